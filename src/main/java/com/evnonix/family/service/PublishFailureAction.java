/*
 * Handles an error from the publish request. It clears the uploading flag and swaps notification 1
 * to a failure text. It logs the error's message to the event log and drops the cached
 * UploadEvent.
 */
package com.evnonix.family.service;

import android.app.Notification;
import android.util.Log;

import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.log.EventLog;

import rx.functions.Action1;

final class PublishFailureAction implements Action1 {

    private final UploadService service;

    private PublishFailureAction(UploadService service) {
        this.service = service;
    }

    public static Action1 create(UploadService service) {
        return new PublishFailureAction(service);
    }

    @Override
    public final void call(Object o) {
        service.uploading = false;
        service.notificationBuilder.setContentText("上传失败");
        Notification notification = service.notificationBuilder.build();
        // Reusing id 1 replaces the service's in-progress notification instead of adding a second
        // one.
        service.notificationManager.notify(1, notification);
        Log.e("lihua", "最终上传失败");
        ((Throwable) o).printStackTrace();
        Log.d("lihua", "最终 e.getMessage()=" + ((Throwable) o).getMessage());
        EventLog.log(
                service.createEvent("发布失败").addParam("失败的原因", ((Throwable) o).getMessage()));
        // Removes the cached upload record that UploadService.onStartCommand reads, so a later
        // start does not re-publish it.
        ConfigCache.deleteConfig(UploadEvent.class);
    }
}
