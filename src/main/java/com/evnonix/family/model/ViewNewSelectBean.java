/*
 * Holds the media facts of one import candidate in final fields. They are set once by the
 * constructor and read only through getters. Nothing is checked, so nulls, zero sizes and any
 * rotation are kept as given.
 */
package com.evnonix.family.model;

import java.io.Serializable;

/**
 * A video on the device offered for import: file, thumbnail, mime type, length in ms, size in
 * bytes, pixel size and rotation in degrees.
 */
public class ViewNewSelectBean implements Serializable {
    private final String path;
    private final String thumbPath;
    private final String mimeType;
    private final long duration;
    private final long size;
    private final int width;
    private final int height;
    private final int rotation;

    /**
     * Several arguments share a type (two Strings for the paths, two longs for duration and size,
     * three ints for the dimensions and rotation), so swapping two of them still compiles.
     */
    public ViewNewSelectBean(String path, String thumbPath, String mimeType, long duration, long size,
                             int width, int height, int rotation) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.mimeType = mimeType;
        this.duration = duration;
        this.size = size;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returned as given; width and height are not swapped here for a 90 or 270 degree rotation.
     */
    public int getRotation() {
        return rotation;
    }
}
