/*
 * Scan-complete listener that ignores the result, shared as one instance; the photo album save
 * passes it to MediaScannerConnection.scanFile.
 */
package com.evnonix.family.hybrid.plugin;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class NoopScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String s, Uri uri) {

    }

    private static final NoopScanListener instance = new NoopScanListener();

    private NoopScanListener() {
    }

    public static MediaScannerConnection.OnScanCompletedListener getInstance() {
        return instance;
    }
}
