/*
 * Writes a bitmap to the given path as a JPEG at quality 80 and returns the File. Returns null,
 * with nothing written, when the bitmap is null.
 */
package com.evnonix.family.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapFileWriter {
    public static File saveJpeg(final Bitmap bitmap, final String to) throws IOException {
        File saved = null;
        if (bitmap != null) {
            BufferedOutputStream destStream = null;
            try {
                saved = new File(to);
                destStream = new BufferedOutputStream(new FileOutputStream(saved));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, destStream);
                destStream.flush();
            } finally {
                // Closes the stream even when compress or flush throws; the IOException still
                // reaches the caller. destStream stays null if opening the file failed.
                if (destStream != null) {
                    destStream.close();
                }
            }
        }
        return saved;
    }
}
