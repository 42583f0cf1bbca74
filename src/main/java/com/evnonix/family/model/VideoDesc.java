package com.evnonix.family.model;

import java.io.Serializable;

/**
 * Facts about the video being uploaded, for the upload log: length in ms, filter, imported or
 * recorded, mime type and size in bytes.
 */
public class VideoDesc implements Serializable {
    public long duration;
    public boolean hasFilter;
    public boolean isImport;
    public String mineType;
    public long size;
}
