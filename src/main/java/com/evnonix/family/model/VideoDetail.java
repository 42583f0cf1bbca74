package com.evnonix.family.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A feed item: a video (type 1 or 5), a row of recommended users (type 2) or a topic post
 * (type 3 or 4), with its author, counters and the viewer's state (isUseful 1 = marked useful).
 */
public class VideoDetail implements Serializable {
    public String sn;
    public int type;
    public int status;
    @SerializedName("readable_status")
    public String readableStatus;
    public String title;
    public String intro;
    public List<Content> content;
    public Author author;
    public Face face;
    @SerializedName("face_url")
    public String faceUrl;
    public Video video;
    public Comment comment;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("praise_count")
    public int praiseCount;
    @SerializedName("useful_count")
    public int usefulCount;
    @SerializedName("is_useful")
    public int isUseful;
    @SerializedName("is_display")
    public int isDisplay;
    @SerializedName("publish_time_readable")
    public String publishTimeReadable;
    public Topic topic;
    public List<Author> users;
    public Share share;
    public List<VideoDetail> recommend_list;

    /**
     * True when the video may not be shown (isDisplay other than 0); readableStatus says why.
     */
    public boolean hasError() {
        return isDisplay != 0;
    }
}
