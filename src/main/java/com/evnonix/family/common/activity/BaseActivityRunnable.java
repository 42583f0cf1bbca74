/*
 * Wraps a BaseActivity as a Runnable whose run calls respondHandshakeTimeOut, so the call can be
 * posted or scheduled wherever a Runnable is accepted.
 */
package com.evnonix.family.common.activity;

final class BaseActivityRunnable implements Runnable {
    public static Runnable create(BaseActivity target) {
        return new BaseActivityRunnable(target);
    }

    private BaseActivityRunnable(BaseActivity target) {
        this.activity = target;
    }

    private final BaseActivity activity;

    @Override
    public final void run() {
        activity.respondHandshakeTimeOut();
    }
}
