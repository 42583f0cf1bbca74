/*
 * Handles a successful publish. It stores the returned VideoDetail, marks the service idle and
 * changes notification 1 to a tap-to-view text. It logs an upload-time event built from the cached
 * VideoDesc and a publish-success event, then drops the cached VideoDesc and UploadEvent.
 */
package com.evnonix.family.service;

import android.app.Notification;

import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.VideoDesc;
import com.evnonix.family.model.VideoDetail;

import rx.functions.Action1;

final class UploadSuccessAction implements Action1 {

    private final UploadService service;

    private UploadSuccessAction(UploadService service) {
        this.service = service;
    }

    public static Action1 create(UploadService service) {
        return new UploadSuccessAction(service);
    }

    @Override
    public final void call(Object o) {
        service.uploading = false;
        // The publish response is expected to be a VideoDetail; any other type throws here.
        service.videoDetail = (VideoDetail) o;
        service.notificationBuilder.setContentText("上传成功，点击查看");
        Notification notification = service.notificationBuilder.build();
        service.notificationManager.notify(1, notification);

        // Turns startTime into elapsed milliseconds; because uploading is already false,
        // elapsedSeconds below only divides it, so the upload is not cancelled or measured twice.
        service.updateInterval();
        VideoDesc desc = ConfigCache.defaultConfig(VideoDesc.class, true);
        EventLog.log(
                service.createEvent("视频上传时间").addParam("视频ID", service.videoDetail.sn)
                        .addParam("秒数", service.elapsedSeconds())
                        .addParam("视频时长", desc.duration / 1000.0f)
                        .addParam("是否加滤镜", desc.hasFilter ? "加滤镜" : "无滤镜")
                        .addParam("是否是导入的视频", desc.isImport ? "导入视频" : "拍摄视频")
                        .addParam("视频格式", desc.mineType)
                        .addParam("文件大小", desc.size));

        EventLog.log(service.createEvent("发布成功").addParam("视频ID", service.videoDetail.sn));
        // Cleared only after both events are logged, since the first event reads the VideoDesc.
        ConfigCache.deleteConfig(VideoDesc.class);
        ConfigCache.deleteConfig(UploadEvent.class);
    }
}
