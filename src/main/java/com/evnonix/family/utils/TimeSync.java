/*
 * Keeps a process-wide correction between the device clock and network time. syncTime first
 * restores the last stored offset from the "status" preferences. Unless a sync is already running,
 * it then starts a background task that tries each entry of NTP_SERVERS in order with SntpClient
 * and stops at the first success. On the main thread, that offset is written to the static field
 * and saved to preferences. getCorrectedTimeMillis adds the offset to the current wall time.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

public final class TimeSync {

    /**
     * Tried in array order; a later entry is used only when every earlier one fails.
     */
    public static final String[] NTP_SERVERS = {
            "",
            "",
            "",
            "",
            ""
    };

    /**
     * Stays 0 until a stored or fresh offset is loaded, so the corrected time equals device time
     * until then.
     */
    public static long timeOffset;

    /**
     * Non-null while a sync runs, which stops syncTime from starting a second one.
     */
    private static AsyncTask<Void, Void, Object[]> syncTask;

    public static long getCorrectedTimeMillis() {
        return System.currentTimeMillis() + TimeSync.timeOffset;
    }

    public static void syncTime(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("status",
                Context.MODE_PRIVATE);
        if (prefs.contains("time_offset")) {
            TimeSync.timeOffset = prefs.getLong("time_offset", 0);
        }
        if (TimeSync.syncTask == null) {
            TimeSync.syncTask = new AsyncTask<Void, Void, Object[]>() {

                @Override
                protected final Object[] doInBackground(Void... params) {
                    Object[] result = null;
                    for (String server : NTP_SERVERS) {
                        final SntpClient client = new SntpClient();
                        if (client.requestTime(server)) {
                            // Pairs the server with the boxed offset; only index 1 is read later.
                            result = new Object[] { server, client.getClockOffset() };
                            break;
                        }
                    }
                    // Null when every server fails, so the previous offset is kept.
                    return result;
                }

                @Override
                protected final void onPostExecute(Object[] result) {
                    final Object[] response = result;
                    super.onPostExecute(response);
                    if (response != null) {
                        TimeSync.timeOffset = (Long) response[1];
                        PrefsUtils.apply(prefs.edit().putLong("time_offset",
                                (Long) response[1]));
                    }
                    // Cleared even after a failure so the next syncTime call can try again.
                    TimeSync.syncTask = null;
                }
            };
            // Above API level 10 the task runs on the shared thread pool, so it is not queued
            // behind other AsyncTasks on the serial executor.
            if (Build.VERSION.SDK_INT > 10) {
                TimeSync.syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new Void[] {});
            } else {
                TimeSync.syncTask.execute(new Void[] {});
            }
        }
    }
}
