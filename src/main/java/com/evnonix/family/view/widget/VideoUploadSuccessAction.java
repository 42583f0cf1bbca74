/*
 * Rx success callback for publishing a video. It casts the emitted value to VideoDetail and hands
 * it, with the captured upload view, to the static VideoUploadView.onPublished.
 */
package com.evnonix.family.view.widget;

import com.evnonix.family.model.VideoDetail;

import rx.functions.Action1;

final class VideoUploadSuccessAction implements Action1 {

    private final VideoUploadView view;

    private VideoUploadSuccessAction(VideoUploadView view) {
        this.view = view;
    }

    public static Action1 create(VideoUploadView view) {
        return new VideoUploadSuccessAction(view);
    }

    @Override
    public final void call(Object o) {
        VideoUploadView.onPublished(this.view, (VideoDetail) o);
    }
}
