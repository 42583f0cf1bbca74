package com.evnonix.family.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reply under a comment, from srcUser to dstUser. Its id is a comment id; status 1 means the
 * viewer wrote it.
 */
public class Reply implements Serializable {
    @SerializedName("comment_id")
    public String id;
    public String content;
    @SerializedName("create_time")
    public long createTime;
    public int status;
    @SerializedName("src_user")
    public Author srcUser;
    @SerializedName("dst_user")
    public Author dstUser;
}
