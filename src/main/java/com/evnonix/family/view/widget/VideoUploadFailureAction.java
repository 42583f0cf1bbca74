package com.evnonix.family.view.widget;

import rx.functions.Action1;

/**
 * Rx error callback that casts the emitted value to Throwable for VideoUploadView.onPublishFailed.
 */
final class VideoUploadFailureAction implements Action1 {

    private final VideoUploadView view;

    private VideoUploadFailureAction(VideoUploadView view) {
        this.view = view;
    }

    public static Action1 create(VideoUploadView view) {
        return new VideoUploadFailureAction(view);
    }

    @Override
    public final void call(Object o) {
        VideoUploadView.onPublishFailed(this.view, (Throwable) o);
    }
}
