package com.evnonix.family.model;

import java.io.Serializable;
import java.util.List;

/**
 * The publish form of a video, sent as the /article/issue body. cacheCategory and selectFace only
 * keep the chosen tags and local cover file while the form is cached.
 */
public class VideoPublish implements Serializable {
    public String title;
    public String intro;
    public List<Content> content;
    public List<Integer> tag_ids;
    public String topic_sn;
    public String face_url;
    public Face face;
    public Video video;
    public List<Category> cacheCategory;
    public String selectFace;
}
