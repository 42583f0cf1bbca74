// Stand-in (stubs/) for the Qiniu SDK's UpCancellationSignal: polled while uploading; true stops the upload.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
