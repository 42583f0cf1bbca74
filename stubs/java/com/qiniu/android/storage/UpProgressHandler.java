// Stand-in (stubs/) for the Qiniu SDK's UpProgressHandler: share of the file sent so far, on the main thread.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    /** percent runs from 0 to 1. */
    void progress(String key, double percent);
}
