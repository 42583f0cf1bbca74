package com.evnonix.family.utils;

import com.evnonix.family.log.EventLog;

/**
 * Counts started activities. When the app comes back to the foreground after all of its screens
 * were stopped, a wake event is logged.
 */
public final class SessionTracker {

    private static SessionTracker instance;

    private int startedCount;
    private boolean wasInBackground;

    public static synchronized SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public void onActivityStarted() {
        if (startedCount == 0 && wasInBackground) {
            EventLog.logAppWake();
        }
        startedCount++;
    }

    public void onActivityStopped() {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            wasInBackground = true;
        }
    }
}
