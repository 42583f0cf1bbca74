package com.evnonix.family.view.widget;

import com.evnonix.family.utils.VideoUploader;

/**
 * Forwards each upload progress report, together with the uploader that produced it, to
 * VideoUploadView.onUploadProgress without changing the value.
 */
final class VideoUploadProgressListener implements VideoUploader.VideoUploaderListener {

    private final VideoUploadView view;
    private final VideoUploader uploader;

    private VideoUploadProgressListener(VideoUploadView view, VideoUploader uploader) {
        this.view = view;
        this.uploader = uploader;
    }

    public static VideoUploader.VideoUploaderListener create(VideoUploadView view, VideoUploader uploader) {
        return new VideoUploadProgressListener(view, uploader);
    }

    @Override
    public final void onUploadProgress(double progress) {
        VideoUploadView.onUploadProgress(this.view, this.uploader, progress);
    }
}
