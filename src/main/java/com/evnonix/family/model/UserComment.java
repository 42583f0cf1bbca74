package com.evnonix.family.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the user's own comments with the article it is on and the comment it answers, if any.
 * status 1 means the article is offline.
 */
public class UserComment implements Serializable {
    public String sn;
    public String title;
    public String link;
    public int status;
    public Comment comment;
    @SerializedName("src_comment")
    public Comment srcComment;
}
