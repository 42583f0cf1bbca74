// Stand-in (stubs/) for the Qiniu SDK's UploadManager: uploads bytes or a file by multipart form POST to the upload host setting.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.persistent.FileRecorder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

/**
 * Each put runs on a worker thread: one POST of multipart/form-data to the URL in the system
 * property {@value #HOST_PROPERTY} (a bare host:port gets "http://"), with the fields "token",
 * "key" (left out when null), any UploadOptions params, then "file" (filename: the file's name,
 * or the key for bytes; Content-Type: the options' MIME type or application/octet-stream). The
 * server answers 200 with {"key":..,"hash":..}; any other status is an error, read from the
 * reply's "error" field or its text. Progress (0..1, per 64 KiB sent) and the completion run on
 * the main thread; the cancellation signal is polled before each chunk and ends the upload with
 * a cancelled ResponseInfo.
 */
public final class UploadManager {
    public static final String HOST_PROPERTY = "qiniu.upload.host";

    private static final int CHUNK = 64 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    /**
     * The record and its name serve resuming a block upload; a form upload sends the file in one
     * request, so there is nothing to record.
     */
    public UploadManager(FileRecorder recorder, KeyGenerator keyGenerator) {
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler completion, UploadOptions options) {
        start(data, null, key, token, completion, options);
    }

    /**
     * Any file goes out here in one form POST, whatever its size; the real SDK sends files above
     * its size threshold as resumable blocks, using the recorder and key generator given to its
     * constructor, which this stub ignores.
     */
    public void put(File file, String key, String token, UpCompletionHandler completion, UploadOptions options) {
        start(null, file, key, token, completion, options);
    }

    private void start(final byte[] data, final File file, final String key, final String token,
                       final UpCompletionHandler completion, final UploadOptions options) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject[] reply = new JSONObject[1];
                try {
                    info = upload(data, file, key, token, options, reply);
                } catch (IOException e) {
                    info = new ResponseInfo(ResponseInfo.NetworkError, e.toString());
                }
                final ResponseInfo result = info;
                final JSONObject response = reply[0];
                final String finalKey = key != null || response == null ? key : response.optString("key", null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        completion.complete(finalKey, result, response);
                    }
                });
            }
        }, "qiniu-upload");
        worker.setDaemon(true);
        worker.start();
    }

    private ResponseInfo upload(byte[] data, File file, final String key, String token, UploadOptions options,
                                JSONObject[] reply) throws IOException {
        // An empty byte array or an empty file passes this check and is posted; the real SDK
        // refuses zero-size input with an error of its own instead of uploading it.
        if (TextUtils.isEmpty(token) || (data == null && (file == null || !file.isFile()))) {
            return new ResponseInfo(ResponseInfo.InvalidArgument, "no token or nothing to upload");
        }
        // The real SDK takes its upload host from its zone configuration; this stub reads only
        // this system property, and without it every upload ends with NetworkError before any
        // connection is made.
        String host = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            return new ResponseInfo(ResponseInfo.NetworkError, "upload host not set (system property " + HOST_PROPERTY + ")");
        }
        if (isCancelled(options)) {
            return cancelled();
        }

        String boundary = "----upload" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        field(head, boundary, "token", token);
        if (key != null) {
            field(head, boundary, "key", key);
        }
        if (options != null && options.params != null) {
            for (Map.Entry<String, String> param : options.params.entrySet()) {
                field(head, boundary, param.getKey(), param.getValue());
            }
        }
        String fileName = file != null ? file.getName() : key != null ? key : "file";
        String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                + fileName + "\"\r\nContent-Type: " + mime + "\r\n\r\n").getBytes(UTF8));
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(UTF8);
        final long size = data != null ? data.length : file.length();

        HttpURLConnection conn = (HttpURLConnection) new URL(host.contains("://") ? host : "http://" + host).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(head.size() + size + tail.length);
            InputStream in = data != null ? new ByteArrayInputStream(data) : new FileInputStream(file);
            try {
                OutputStream out = conn.getOutputStream();
                out.write(head.toByteArray());
                byte[] buffer = new byte[CHUNK];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (isCancelled(options)) {
                        return cancelled();
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    progress(options, key, size == 0 ? 1.0 : (double) sent / size);
                }
                out.write(tail);
                out.close();
            } finally {
                in.close();
            }

            int status = conn.getResponseCode();
            InputStream body = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = body == null ? "" : readAll(body);
            JSONObject json = null;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                // Not JSON: the text itself is the error below.
            }
            reply[0] = json;
            if (status == 200) {
                return json != null ? new ResponseInfo(200, null) : new ResponseInfo(200, "reply is not JSON: " + text);
            }
            String error = json != null && json.has("error") ? json.optString("error") : text;
            return new ResponseInfo(status, TextUtils.isEmpty(error) ? "HTTP " + status : error);
        } finally {
            conn.disconnect();
        }
    }

    private static void field(ByteArrayOutputStream head, String boundary, String name, String value) throws IOException {
        head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n").getBytes(UTF8));
    }

    private static boolean isCancelled(UploadOptions options) {
        return options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled();
    }

    private static ResponseInfo cancelled() {
        return new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user");
    }

    private void progress(UploadOptions options, final String key, final double percent) {
        if (options == null || options.progressHandler == null) {
            return;
        }
        final UpProgressHandler handler = options.progressHandler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.progress(key, percent);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                text.write(buffer, 0, n);
            }
            return new String(text.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }
}
