package com.evnonix.family.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evnonix.family.TTYCApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The app's folders on storage and small file helpers.
 */
public final class StorageUtils {

    /**
     * The app's own folder on external storage, or in internal storage when there is none.
     */
    public static String getRootDir() {
        File dir = TTYCApplication.appContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = TTYCApplication.appContext.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getDraftDir() {
        File dir = new File(getRootDir(), "draft");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getDirSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void deleteDir(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursive(f);
            }
        }
    }

    public static void deleteRecursive(File file) {
        if (file.isDirectory()) {
            deleteDir(file.getAbsolutePath());
        }
        file.delete();
    }

    /**
     * A JPEG thumbnail of at most 120x120 of the image file, for a share card; null without one.
     */
    public static byte[] toThumbBytes(File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, 120f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
