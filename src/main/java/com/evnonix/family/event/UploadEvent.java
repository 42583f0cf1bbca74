/*
 * Event data for an upload, carrying the VideoPublish model, a video path and a faceUrl string.
 * All three stay null when the no-argument constructor is used.
 */
package com.evnonix.family.event;

import com.evnonix.family.model.VideoPublish;

import java.io.Serializable;

public class UploadEvent implements Serializable {
    public VideoPublish mVideoPublish;
    public String mVideoPath;
    public String mFaceUrl;

    public UploadEvent() {
    }

    public UploadEvent(VideoPublish publish, String videoPath, String faceUrl) {
        mVideoPublish = publish;
        mVideoPath = videoPath;
        mFaceUrl = faceUrl;
    }
}
