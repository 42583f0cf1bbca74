package com.evnonix.family.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An article opened in the web view, with its counters and the viewer's collect and praise state
 * (1 = yes). layoutType picks the list row (1 and 3 large, 2 normal); status 1 means offline.
 */
public class ArticleDetail implements Serializable {
    public String sn;
    public String title;
    public String link;
    public String face;
    public int status;
    @SerializedName("layout_type")
    public int layoutType;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("collect_count")
    public int collecCount;
    @SerializedName("praise_count")
    public int praiseCount;
    @SerializedName("is_collected")
    public int isCollected;
    @SerializedName("is_praised")
    public int isPraised;
    public Share share;
    public Author author;

    public boolean isCollected() {
        return isCollected == 1;
    }

    public boolean isPraised() {
        return isPraised == 1;
    }
}
