package com.evnonix.family.model;

import java.io.Serializable;

/**
 * A video cover image with its pixel size.
 */
public class Face implements Serializable {
    public String url;
    public int width;
    public int height;
}
