/*
 * Wraps one VideoUploadView so that any emission on the Rx stream it subscribes to starts
 * publishing that view's video.
 */
package com.evnonix.family.view.widget;

import rx.functions.Action1;

/**
 * Rx callback that ignores the emitted value and triggers VideoUploadView.publishVideo.
 */
final class VideoUploadStartAction implements Action1 {

    private final VideoUploadView view;

    private VideoUploadStartAction(VideoUploadView view) {
        this.view = view;
    }

    public static Action1 create(VideoUploadView view) {
        return new VideoUploadStartAction(view);
    }

    @Override
    public final void call(Object o) {
        // Each emission calls publishVideo again, so a stream that emits more than once publishes
        // more than once.
        VideoUploadView.publishVideo(this.view);
    }
}
