package com.evnonix.family.log;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evnonix.family.utils.TimeSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offset saved by an earlier sync corrects the clock as soon as a sync starts.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    @Test
    public void savedOffsetCorrectsTime() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("status", Context.MODE_PRIVATE).edit().putLong("time_offset", 3600000L).commit();
        try {
            TimeSync.syncTime(app); // as TTYCApplication.onCreate starts it
            long offset = TimeSync.getCorrectedTimeMillis() - System.currentTimeMillis();
            assertTrue(String.valueOf(offset), Math.abs(offset - 3600000L) < 1000);
        } finally {
            TimeSync.timeOffset = 0;
        }
    }
}
