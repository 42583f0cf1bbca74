package com.evnonix.family.model;

import java.io.Serializable;
import java.util.List;

/**
 * A locally saved, unpublished video: the rendered file, its editor project, covers, size, length
 * in ms, save time in ms and the publish form filled so far. from is 0 when saved from the editor
 * and 1 from the publish screen. A draft is identified by its project file.
 */
public class Draft implements Serializable {
    public String path;
    public String project;
    public String face;
    public String defaultThumbnail;
    public List<String> thumbnails;
    public int from;
    public long duration;
    public long date;
    public String topicSn;
    public int videoWidth;
    public int videoHeight;
    public VideoPublish videoPublish;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof Draft && project != null && project.equals(((Draft) o).project);
    }

    @Override
    public int hashCode() {
        return project == null ? 0 : project.hashCode();
    }
}
