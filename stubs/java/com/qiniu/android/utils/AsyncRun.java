// Stand-in (stubs/) for the Qiniu SDK's AsyncRun: runs a task on the main thread.
package com.qiniu.android.utils;

import android.os.Handler;
import android.os.Looper;

public final class AsyncRun {

    private AsyncRun() {
    }

    public static void run(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
