/*
 * Wraps UserDetailActivity.access$5500 in a Runnable for the held activity, so it runs on
 * whichever thread or handler executes the task.
 */
package com.evnonix.family.page.mine.activity;

final class UserDetailRefreshTask implements Runnable {
    private final UserDetailActivity activity;

    private UserDetailRefreshTask(UserDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(UserDetailActivity activity) {
        return new UserDetailRefreshTask(activity);
    }

    @Override
    public final void run() {
        UserDetailActivity.access$5500(this.activity);
    }
}
