/*
 * Uploads one local file through the Qiniu UploadManager and reports the resulting URL through an
 * Observable. uploadFile first asks CommonApi for an upload token. For each subscriber it then
 * creates the UploadManager if needed, generates a random key and starts put. Progress goes to the
 * current listener, and the library polls the cancelled flag. Completion emits the file host URL
 * plus the key, or a QiniuUploadException, so setListener and setCancelled must be called on the
 * instance that is uploading.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.AsyncRun;
import com.qiniu.android.utils.UrlSafeBase64;
import com.evnonix.family.api.CommonApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.utils.exception.QiniuUploadException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public final class VideoUploader {
	/**
	 * Read by the UpCancellationSignal during an upload; setting it to true asks the library to
	 * stop.
	 */
	boolean cancelled;
	Context context;
	String filePath;
	/**
	 * Created on the first upload and reused by later uploads from this instance.
	 */
	UploadManager uploadManager;
    private VideoUploaderListener listener;
    long startTime;
    long uploadedBytes;
    long fileSize;

    public VideoUploader(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    public VideoUploaderListener getListener() {
		return listener;
	}

    public void setListener(VideoUploaderListener listener) {
		this.listener = listener;
	}

	public Observable<String> uploadFile() {
        // Nothing runs until the returned Observable is subscribed; the token request comes first,
        // and the upload starts only when its response arrives.
        return AppComponents.getInstance().getHttpClient().getService(CommonApi.class)
                .getUploadToken(3).flatMap(new Func1<CommonApi.UploadTokenResponse, Observable<String>>() {
                    @Override
                    public Observable<String> call(CommonApi.UploadTokenResponse response) {
                    	final String uploadToken = response.uploadToken;
                        Log.d("QiniuLab", "getUploadToken received");
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(final Subscriber<? super String> s) {
                                // Skips the upload when the subscriber has already unsubscribed.
                                if (!s.isUnsubscribed()) {
                                    Log.d("devuser", "uploadManager=" + uploadManager);
                                    if (uploadManager == null) {
                                        try {
                                            // The FileRecorder keeps resume records under the app
                                            // files directory, named by the KeyGenerator below.
                                            uploadManager = new UploadManager(new FileRecorder(context.getFilesDir() + "/QiniuAndroid"), new KeyGenerator() {
                                                @Override
                                                public String gen(String key, File file) {
                                                    // Falls back to a timestamp name if hashing fails,
                                                    // so a name is always returned.
                                                    String recorderName = System.currentTimeMillis() + ".progress";
                                                    try {
                                                        // SHA-1 over key, path and modification time maps
                                                        // the same file and key to the same record name, so
                                                        // an interrupted upload can resume; a modified file
                                                        // gets a new name.
                                                        byte[] bytes = (key + ":" + file.getAbsolutePath() + ":" + file.lastModified()).getBytes("utf-8");
                                                        bytes = MessageDigest.getInstance("sha1").digest(bytes);
                                                        recorderName = UrlSafeBase64.encodeToString(bytes) + ".progress";
                                                    } catch (NoSuchAlgorithmException ne) {
                                                        Log.e("QiniuLab", ne.getMessage());
                                                    } catch (UnsupportedEncodingException ne) {
                                                        Log.e("QiniuLab", ne.getMessage());
                                                    }
                                                    Log.d("QiniuLab", "recorderName=" + recorderName);
                                                    return recorderName;
                                                }
                                            });
                                        } catch (IOException e) {
                                            Log.e("QiniuLab", e.getMessage());
                                        }
                                    }

                                    File file = new File(filePath);
                                    // The key is a dashless random UUID followed by the MD5 hex of
                                    // the current time, so each subscription uploads under a new
                                    // key.
                                    String key = UUID.randomUUID().toString().replace("-", "") + CodecUtils.md5Hex(System.currentTimeMillis() + "");
                                    UploadOptions options = new UploadOptions(null, null, false,
                                            new UpProgressHandler() {
                                                 public void progress(String key, double percent) {
                                                    // The listener is read on each callback, so one set
                                                    // after the upload started still receives progress.
                                                    if (getListener() != null) {
                                                        getListener().onUploadProgress(percent);
                                                    }
                                                }
                                            }, new UpCancellationSignal() {
                                                public boolean isCancelled() {
                                                    return cancelled;
                                                }
                                            });

                                    startTime = System.currentTimeMillis();
                                    fileSize = file.length();
                                    uploadedBytes = 0;
                                    uploadManager.put(file, key, uploadToken, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo respInfo, JSONObject response) {
                                            AsyncRun.run(new Runnable() {
                                                public void run() {
                                                }
                                            });
                                            long endTime = System.currentTimeMillis();
                                            // The URL joins the configured file host and the key,
                                            // and is built for both outcomes.
                                            String url = AppComponents.getInstance().getAppConfig().getFileHostUrl("http://media1.videohost.example/") + key;
                                            Log.d("QiniuLab", "complete respInfo.isOK()=" + respInfo.isOK());
                                            if (respInfo.isOK()) {
                                                try {
                                                    // getString throws if the response lacks key or
                                                    // hash, which turns an OK status into an error.
                                                    String videoKey = response.getString("key");
                                                    String videoHash = response.getString("hash");
                                                    s.onNext(url);
                                                    s.onCompleted();
                                                } catch (JSONException e) {
                                                	s.onError(new QiniuUploadException(respInfo.statusCode, respInfo.error, url));
                                                }
                                            } else {
                                                // Failed uploads are both logged and sent to the
                                                // subscriber; a malformed success response is only
                                                // sent.
                                                EventLog.logException(new QiniuUploadException(respInfo.statusCode, respInfo.error, url));
                                                s.onError(new QiniuUploadException(respInfo.statusCode, respInfo.error, url));
                                            }
                                        }
                                    }, options);
                                }
                            }
                        });
                    }
                });
    }

	public interface VideoUploaderListener {
		void onUploadProgress(double percent);
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
