/*
 * Bridge plugin named Image that lets the page pick or photograph an image, save one to the photo
 * album, upload one, or download one into the image loader's disk cache. Pick settings are kept on
 * the instance and in SharedPreferences, and the picker or camera starts with request code 10002
 * or 10001. onActivityResult reads those settings, loads the image resized to the stored maximums,
 * writes it as a JPEG under the app's private hybrid/image folder and fires an event with the
 * marked file URI.
 */
package com.evnonix.family.hybrid.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnonix.family.hybrid.JsBridgeActivity;
import com.evnonix.family.hybrid.activity.ActivityStateListener;
import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.BridgeWebView;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.utils.ImageUploader;
import com.evnonix.family.utils.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ImagePlugin implements ActivityStateListener, JsPlugin {

    /**
     * Package visible because ImageLoadOnSubscribe reads it for Picasso; pick casts it to
     * JsBridgeActivity, so it must be that activity for pick.
     */
    Context context = null;

    /**
     * Restores the settings saved by the last pick, so onActivityResult has them even in an
     * instance created after the pick began; with nothing saved the file name stays null.
     */
    public ImagePlugin(Context context) {
        this.context = context;
        SharedPreferences preferences = this.context.getSharedPreferences("hybrid_image_cache", Context.MODE_PRIVATE);
        fileName = preferences.getString("filename", null);
        clipEnabled = preferences.getBoolean("clip", false);
        maxWidth = preferences.getInt("max-width", 1024);
        maxHeight = preferences.getInt("max-height", 1024);
    }

    /**
     * Settings of the last pick: output name without extension, clip flag, and the size the image
     * is scaled to.
     */
    private String fileName;
    private boolean clipEnabled;
    private int maxWidth;
    private int maxHeight;

    @Override
    public String getName() {
        return "Image";
    }

    @Override
    public void release() {

    }

    @Override
    public boolean handleCall(String method, JSONObject parameters, ResponseCallback responseCallback) {
        // Missing fields default to file name temp, source 2, no clip and 1024 by 1024.
        if ("pick".equals(method)) {
            JSONObject option = parameters.optJSONObject("option");
            // without an option object every setting takes its default
            if (option == null) {
                option = new JSONObject();
            }
            String fileName = option.optString("filename", "temp");
            int source = option.optInt("source", 2);
            boolean clipEnabled = option.optBoolean("clip", false);
            int maxWidth = option.optInt("max-width", 1024);
            int maxHeight = option.optInt("max-height", 1024);

            this.fileName = fileName;
            this.clipEnabled = clipEnabled;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;

            // Persisted under the same keys the constructor reads back.
            SharedPreferences preferences = context.getSharedPreferences("hybrid_image_cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("filename", this.fileName);
            editor.putBoolean("clip", this.clipEnabled);
            editor.putInt("max-width", this.maxWidth);
            editor.putInt("max-height", this.maxHeight);
            PrefsUtils.apply(editor);

            // Source 2 opens the content picker and 1 the camera; any other source saves the
            // settings, starts nothing and still returns true.
            if (source == 2) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                ((JsBridgeActivity) context).startActivityForResult(intent, 10002);
            } else if (source == 1) {
                // Makes sure the pictures folder exists before the capture intent is built.
                getCameraImageUri();
                // The camera writes its photo to the fixed file, which onActivityResult reads
                // back.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraImageUri());
                ((JsBridgeActivity) context).startActivityForResult(intent, 10001);
            }
        } else if ("saveToPhotoAlbum".equals(method)) {
            String uri = parameters.optString("filePath");
            if (TextUtils.isEmpty(uri)) {
                BridgeResponses.respondWithError(responseCallback, 1, "");
            } else {
                String path = uri.contains("**injection**") ? uri.substring(uri.indexOf("**injection**") + 13) : uri;
                try {
                    File image = new File(Uri.parse(path).getPath());
                    // insertImage copies the file into the media store and returns the new content
                    // URI as a string, which is then scanned; any throwable answers error code 1.
                    String resultPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), image.getAbsolutePath(), "", "");
                    MediaScannerConnection.scanFile(context, new String[]{resultPath}, null, NoopScanListener.getInstance());
                    BridgeResponses.respondJson(responseCallback, new JSONObject());
                } catch (Throwable t) {
                    t.printStackTrace();
                    BridgeResponses.respondWithError(responseCallback, 1, "");
                }
            }
        } else if ("uploadImage".equals(method)) {
            String uri = parameters.optString("filePath");
            if (TextUtils.isEmpty(uri)) {
                BridgeResponses.respondWithError(responseCallback, 1, "");
            } else {
                String path = uri.contains("**injection**") ? uri.substring(uri.indexOf("**injection**") + 13) : uri;
                // The same marker is stripped; the upload result is handled on the main thread,
                // giving the string on success and error code 1 on failure.
                ImageUploader.uploadImage(context, Uri.parse(path))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(StringResultAction.create(responseCallback), FailureAction.create(responseCallback));
            }
        } else if ("downloadImage".equals(method)) {
            String url = parameters.optString("url");
            if (TextUtils.isEmpty(url)) {
                BridgeResponses.respondWithError(responseCallback, 1, "");
            } else {
                // Disk caching is switched on so the loaded image can be answered as a cached file
                // URI.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
                ImageLoader.getInstance().loadImage(url, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        // Error code 2 means the download itself failed.
                        BridgeResponses.respondWithError(responseCallback, 2, "");
                    }

                    @Override
                    public void onLoadingComplete(String uri, android.view.View view, Bitmap bitmap) {
                        File cachedFile = ImageLoader.getInstance().getDiskCache().get(uri);
                        if (cachedFile == null) {
                            // The cache file may not be written yet; look again shortly.
                            rx.Observable.create(new rx.Observable.OnSubscribe<Bitmap>() {
                                @Override
                                public void call(Subscriber<? super Bitmap> subscriber) {
                                    // One null item starts the single delayed retry; after 500 ms
                                    // CachedImageAction looks once more and gives error code 3 if
                                    // the file is still absent.
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(CachedImageAction.create(uri, responseCallback));
                        } else {
                            BridgeResponses.respondResult(responseCallback, Uri.fromFile(cachedFile).toString());
                        }
                    }
                });
            }
        } else {
            return false;
        }
        // True only means the call was taken; the answer may come later from a callback.
        return true;
    }

    @Override
    public boolean onActivityResult(BridgeWebView webView, int requestCode, int resultCode, Intent data) {
        // Only the two codes set by pick are handled; a cancelled result or any other code returns
        // false.
        if (requestCode == 10002 || requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri;

                if (requestCode == 10002) {
                    // The picker returns the chosen URI in the intent; the camera result is read
                    // from the fixed file it was told to write.
                    uri = data.getData();
                } else {
                    uri = getCameraImageUri();
                }

                String filename = fileName;
                File dir = context.getDir("hybrid", Context.MODE_PRIVATE);
                File imageFolder = new File(dir.getAbsolutePath() + File.separator + "image");
                imageFolder.mkdirs();
                // With file name temp the target is temp.jpg in the image folder under the app's
                // private hybrid directory.
                File destFile = new File(imageFolder.getAbsolutePath() + File.separator + filename + ".jpg");
                // A name resolving outside the image folder, such as ../x, ends handling here:
                // nothing is saved, no event fires, yet true is returned.
                if (!isInsideFolder(imageFolder, destFile)) {
                    return true;
                }
                String destPath = destFile.getAbsolutePath();

                // Load and resize run on the io scheduler, flatMap writes the JPEG in the same
                // chain, and the event fires on the main thread; errors are only printed, so the
                // page hears nothing on failure.
                Observable.create(ImageLoadOnSubscribe.create(ImagePlugin.this, uri, maxWidth, maxHeight))
                        .flatMap(BitmapSaveMapper.create(ImagePlugin.this, destPath))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ImageResultNotifier.create(destPath, requestCode, webView), ErrorPrinter.getInstance());
                return true;
            }
        }
        return false;
    }

    /**
     * Compares canonical paths, so ../ parts and links are resolved first; the trailing separator
     * keeps a sibling such as image2 from matching image. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gives a file URI for one fixed file in the public Pictures directory, creating the directory
     * if needed; null only when it is missing and cannot be created.
     */
    private static Uri getCameraImageUri() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return null;
            }
        }
        return Uri.fromFile(new File(folder.getPath() + File.separator + "ttyc_temp_camera.jpg"));
    }
}
