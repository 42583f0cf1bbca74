/*
 * Handles an error from either the cover or the video upload, which reaches here through the zip
 * in UploadService. It marks the service idle, shows the failure text on notification 1 and drops
 * the cached UploadEvent, without the event logging that a publish failure records.
 */
package com.evnonix.family.service;

import android.app.Notification;
import android.util.Log;

import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.UploadEvent;

import rx.functions.Action1;

final class UploadFailureAction implements Action1 {

    private final UploadService service;

    private UploadFailureAction(UploadService service) {
        this.service = service;
    }

    public static Action1 create(UploadService service) {
        return new UploadFailureAction(service);
    }

    @Override
    public final void call(Object o) {
        // Clearing the flag keeps a later onStartCommand from cancelling the uploader and treating
        // startTime as a running timer.
        service.uploading = false;
        service.notificationBuilder.setContentText("上传失败");
        Notification notification = service.notificationBuilder.build();
        service.notificationManager.notify(1, notification);
        Log.e("lihua", "上传失败");
        ((Throwable) o).printStackTrace();
        ConfigCache.deleteConfig(UploadEvent.class);
    }
}
