package com.evnonix.family.model;

import java.io.Serializable;
import java.util.List;

/**
 * One block of a post: text and the images below it.
 */
public class Content implements Serializable {
    public String text;
    public List<Image> images;
}
