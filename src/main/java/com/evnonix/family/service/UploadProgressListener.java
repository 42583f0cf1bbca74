/*
 * Receives progress updates from VideoUploader and stores them on the service as a whole
 * percentage. It also writes that percentage into the "progress" extra of the service's shared
 * progressIntent.
 */
package com.evnonix.family.service;

import android.util.Log;

import com.evnonix.family.utils.VideoUploader;

final class UploadProgressListener implements VideoUploader.VideoUploaderListener {

    private final UploadService service;

    private UploadProgressListener(UploadService service) {
        this.service = service;
    }

    public static VideoUploader.VideoUploaderListener create(UploadService service) {
        return new UploadProgressListener(service);
    }

    @Override
    public final void onUploadProgress(double progress) {
        // The fraction is truncated to a percentage, e.g. 0.456 gives 45.
        service.tempProgress = (int) (progress * 100);
        service.progressIntent.putExtra("progress",service.tempProgress);

        Log.d("lihua", "service mTempProgress=" + service.tempProgress);
    }
}
