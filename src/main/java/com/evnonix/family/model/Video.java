package com.evnonix.family.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video file: its URL, pixel size, length in ms and play count.
 */
public class Video implements Serializable {
    public String url;
    public int width;
    public int height;
    public long time;
    @SerializedName("play_count")
    public int playCount;
}
