package com.evnonix.family.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A topic users join with videos or image/text posts. status 0 means open to posts, topicStatus 2
 * means offline, isWatch 1 means the viewer watches it.
 */
public class Topic implements Serializable {
    public String sn;
    public String title;
    public int type;
    public int status;
    @SerializedName("topic_status")
    public int topicStatus;
    public String intro;
    @SerializedName("face_url")
    public String faceUrl;
    @SerializedName("is_watch")
    public int isWatch;
    @SerializedName("watch_count")
    public int watchCount;
    @SerializedName("participant_count")
    public int participantCount;
    @SerializedName("remaining_time")
    public String remainingTime;
    public Content substance;
}
