// Stand-in (stubs/) for the Qiniu SDK's UploadOptions: extra form fields, MIME type, progress and cancellation of one upload.
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
    /** Sent as extra form fields; may be null. */
    final Map<String, String> params;
    /** Content type of the file part; null sends application/octet-stream. */
    final String mimeType;
    /** Not used: the stand-in server does not check a CRC. */
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
