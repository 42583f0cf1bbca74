/*
 * Applies one upload percentage to a VideoUploadView's progress state and bar when run from the
 * view's Handler.
 */
package com.evnonix.family.view.widget;

final class VideoUploadProgressRunnable implements Runnable {
    private final VideoUploadView view;
    private final int progress;

    VideoUploadProgressRunnable(VideoUploadView view, int progress) {
        this.view = view;
        this.progress = progress;
    }

    @Override public final void run() {
        // Only a larger percent is applied, except the first report while mProgress is positive:
        // resumed at 40, a first report of 5 is accepted and later ones must exceed 5.
        if (progress > view.mProgress || (view.mFirstProgress && view.mProgress > 0)) {
            view.mFirstProgress = false;
            view.mProgress = progress;
            // A percent of 100 or more shows as 99.
            view.mProgressBar.setProgress(progress < 100 ? progress : 99);
        }
    }
}
