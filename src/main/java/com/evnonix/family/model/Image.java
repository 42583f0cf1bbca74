package com.evnonix.family.model;

import java.io.Serializable;

/**
 * An image in a post: its uploaded URL and size, and path while it is still a local file.
 */
public class Image implements Serializable {
    public String url;
    public int width;
    public int height;
    public String path;
}
