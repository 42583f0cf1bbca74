/*
 * Decodes an image file at a reduced size that fits the screen, turns it upright by its EXIF
 * orientation and scales it to exactly the screen width. decodeScaledBitmap reads only the bounds
 * first. calculateSampleSize then picks a power-of-two sample size against getScreenSize's
 * dimensions, swapping width and height for 90 and 270 degree images. readExifRotation supplies
 * the angle both for that swap and for the rotation matrix.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.view.Display;
import android.view.WindowManager;

final class BitmapUtils {

    public static Bitmap decodeScaledBitmap(Context context, String fileName) {
        Point point = getScreenSize(context);
        int maxWidth = point.x;
        int maxHeight = point.y;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 先获取大小
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight but allocates no
        // pixels; the flag must be cleared before the real decode or no bitmap comes back.
        BitmapFactory.decodeFile(fileName, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(fileName,
                options.outWidth, options.outHeight, maxWidth, maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);

        // decodeFile yields null when the file can't be decoded, and the method then returns null.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postRotate(readExifRotation(fileName));
            Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            int desWidth = maxWidth;
            // Height keeps the rotated aspect ratio: a 750x1000 rotated bitmap on a 1080 wide
            // screen gives round(1080 / 750 * 1000) = 1440.
            int desHeight = Math.round((float) desWidth / temp.getWidth() * temp.getHeight());
            return Bitmap.createScaledBitmap(temp, desWidth, desHeight, true);
        }

        return null;
    }
    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        return point;
    }
    // 获取旋转角度
    private static int readExifRotation(String fileName) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(fileName);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle; normal, flipped, transposed or
            // missing orientations, and any exception while reading, leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }
    // 获取默认压缩比例
    private static int calculateSampleSize(String fileName, int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 2;
        int rotation = readExifRotation(fileName);
        if (rotation == 90 || rotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }

        // Doubles until both sides fit: a 4000x3000 image at 90 degrees on a 1080x1920 screen
        // becomes 3000x4000; at 2 it is 1500 wide, too wide, so 4 gives 750x1000 and is returned.
        while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
            sampleSize *= 2;
        }

        return sampleSize;
    }
}
