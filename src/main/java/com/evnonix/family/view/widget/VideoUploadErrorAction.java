package com.evnonix.family.view.widget;

import rx.functions.Action1;

/**
 * Rx error callback that casts the emitted value to Throwable for VideoUploadView.onUploadFailed.
 */
final class VideoUploadErrorAction implements Action1 {

    private final VideoUploadView view;

    private VideoUploadErrorAction(VideoUploadView view) {
        this.view = view;
    }

    public static Action1 create(VideoUploadView view) {
        return new VideoUploadErrorAction(view);
    }

    @Override
    public final void call(Object o) {
        VideoUploadView.onUploadFailed(this.view, (Throwable) o);
    }
}
