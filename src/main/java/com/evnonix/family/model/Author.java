package com.evnonix.family.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user as shown beside content, with the viewer's follow state (0 = not following).
 */
public class Author implements Serializable {
    @SerializedName("user_id")
    public String id;
    public String name;
    public String avatar;
    public String intro;
    @SerializedName("follow_status")
    public int followStatus;
    @SerializedName("readable_follow_status")
    public String followStatusReadable;
    @SerializedName("video_count")
    public int videoCount;
}
