/*
 * Runs a started, non-bound service that uploads a cached video and its cover image, then
 * publishes them. onStartCommand reads the cached UploadEvent, posts notification 1 and zips the
 * image upload with the video upload on a new thread. PublishAction runs on the main thread once
 * both URLs arrive, and UploadFailureAction handles an error from either upload. The helper action
 * classes read and write this service's package-level fields, and startTime holds either a start
 * timestamp or an elapsed time depending on whether updateInterval has run.
 */
package com.evnonix.family.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.log.Event;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.model.VideoPublish;
import com.evnonix.family.utils.ImageUploader;
import com.evnonix.family.utils.VideoUploader;

import java.io.File;

import rx.Subscription;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class UploadService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    VideoPublish videoPublish;
    VideoDetail videoDetail;
    UploadEvent uploadEvent;

    /**
     * Seconds supplied by the caller; they are added to any elapsed time before being passed on in
     * the notification intent.
     */
    private float interval;

    String videoUrl = "";
    String faceUrl = "";

    Subscription subscription;

    /**
     * Last upload percentage from UploadProgressListener; a restart copies it into the new intent.
     */
    int tempProgress;

    NotificationManager notificationManager = null;

    NotificationCompat.Builder notificationBuilder;

    String clazzName;
    Intent progressIntent;

    VideoUploader uploader;
    /**
     * True from the notification post until a success or failure action clears it; elapsedSeconds
     * uses it to decide whether to cancel and convert startTime.
     */
    boolean uploading = false;

    /**
     * A wall-clock timestamp while uploading; updateInterval overwrites it with the elapsed
     * milliseconds, so it must be called only once per upload.
     */
    private long startTime = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may restart the service with a null intent; with no caller extras there is
        // nothing to upload.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // Without a cached upload record the service stops instead of building an empty upload.
        uploadEvent = ConfigCache.defaultConfig(UploadEvent.class, false);
        if (uploadEvent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);

        }
        notificationManager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(UploadService.this);
        notificationBuilder.setSmallIcon(R.drawable.icon);
        notificationBuilder.setLargeIcon(
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon));
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText("视频上传中...");
        notificationBuilder.setAutoCancel(true);

        // The intent opens the activity named by the caller's "clazzName" extra when the
        // notification is tapped, carrying progress, interval and the topic sn.
        progressIntent = new Intent();
        clazzName = intent.getStringExtra("clazzName");
        interval = intent.getFloatExtra("interval",0);
        progressIntent.putExtra("progress", tempProgress);
        // When no upload is running this adds 0. If an upload is
        // running, this call cancels it and turns startTime into an elapsed time.
        progressIntent.putExtra("interval",(uploading ? elapsedSeconds() : 0) + interval);
        if (uploadEvent.mVideoPublish != null) {
            progressIntent.putExtra("sn", uploadEvent.mVideoPublish.topic_sn);
        }
        progressIntent.setClassName(this, clazzName);

        // FLAG_UPDATE_CURRENT makes a repeat start update the extras of the existing pending
        // intent.
        PendingIntent contentIntent =
                PendingIntent.getActivity(this, 0,
                        progressIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);

        notificationManager.notify(1, notificationBuilder.build());
        uploading = true;
        // Set after the interval extra is computed, so a restart measures the previous run's time
        // before resetting the clock.
        startTime = System.currentTimeMillis();


        videoPublish = uploadEvent.mVideoPublish;
        //创建并初始化上传对象
        uploader = new VideoUploader(this,
                uploadEvent.mVideoPath);
        uploader.setCancelled(false);
        uploader.setListener(UploadProgressListener.create(this));

        //上传封面拿到url，
        //上传视频拿到url，
        //再发布视频
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // zip emits only after both the cover and the video upload each emit a URL; an error from
        // either goes to UploadFailureAction.
        subscription = rx.Observable.zip(
                ImageUploader.uploadImage(UploadService.this,  Uri.fromFile(new File(uploadEvent.mFaceUrl))),
                uploader.uploadFile(),
                new Func2<String, String, Object>() {
                    @Override
                    public Object call(String s, String s1) {

                        faceUrl = s;
                        videoUrl = s1;
                        Log.e("lihua","zip call mFaceUrl="+ faceUrl+" mVideoUrl="+videoUrl);
                        return "";
                    }
                })
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PublishAction.create(this), UploadFailureAction.create(this));

        return super.onStartCommand(intent, flags, startId);
    }

    final void updateInterval() {
        // E.g. started at 1,000,000 ms and finished at 1,045,000 ms, startTime becomes 45,000.
        startTime = System.currentTimeMillis() - startTime;
        Log.d("lihua", "service interval=" + startTime);
    }

    /**
     * While uploading, cancels the uploader and converts startTime to elapsed milliseconds;
     * otherwise it assumes the conversion already happened. 45,000 ms returns 45.0.
     */
    final float elapsedSeconds() {
        if (uploading) {
            uploader.setCancelled(true);
            updateInterval();
        }
        return startTime / 1000.0f;
    }

    final Event createEvent(String name) {
        // The page label is chosen by whether the caller's activity class name contains "MyVideo";
        // a null clazzName would throw here.
        return new Event(name).addParam("用户ID", AccountManager.getInstance().getUserId())
                .addParam("当前页面", clazzName.contains("MyVideo") ? "我的视频页" : "话题详情(视频)");
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops the upload chain from calling the helper actions after the service
        // is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
