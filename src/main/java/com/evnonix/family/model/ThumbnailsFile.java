package com.evnonix.family.model;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * The frame files made for picking a cover, deleted when the publish screen closes.
 */
public class ThumbnailsFile implements Serializable {
    public List<File> allFiles;
}
