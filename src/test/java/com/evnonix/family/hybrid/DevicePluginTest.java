/*
 * Robolectric tests of three bridge plugins in a page opened through Bridge in setUp. Device.setup
 * answers with the platform, the OS release and the screen width. Logger.warn writes to the
 * "Hybrid" log tag. After opening, the page receives a resume event, and once it registers for
 * KeyBack, a back key press sends fireKeyBack and the screen finishes because the page does not
 * answer.
 */
package com.evnonix.family.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.KeyEvent;

import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.app.DeviceInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Device and app facts, logging and page events (plugins "Device", "Logger", "Android"). */
@RunWith(RobolectricTestRunner.class)
public class DevicePluginTest extends ServerTest {

    private JsBridgeActivity page;

    @Before
    public void setUp() {
        // Each test starts with a fresh container opened as AppRouter opens a web link.
        page = Bridge.open("https://h5.appserver.example/me.html").get();
    }

    @Test
    public void setupDescribesTheDeviceAndLoggerWritesTheLog() throws Exception {
        JSONObject info = Bridge.answerJson(page, Bridge.call(page, "Device", "setup", "{}"));
        assertEquals("android", info.getString("platform"));
        assertEquals(Build.VERSION.RELEASE, info.getJSONObject("os").getString("version"));
        assertEquals(DeviceInfo.screenWidth, info.getJSONObject("screen").getInt("resolutionWidth"));

        Bridge.call(page, "Logger", "warn", "{\"message\":\"slow page\"}");
        // Takes the newest entry under the "Hybrid" tag, since earlier log lines may already be
        // there.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("Hybrid").get(ShadowLog.getLogsForTag("Hybrid").size() - 1);
        assertEquals("slow page", last.msg);
    }

    @Test
    public void pageHearsResumeAndAnUnansweredBackKeyClosesTheScreen() throws Exception {
        assertNotNull(shadowOf(Bridge.webView(page)).getJavascriptInterface("AndroidApp"));
        // The last message after opening is the resume event, so the page hears resume without
        // making any call.
        assertEquals("fireOnResume", Bridge.lastMessage(page).getString("handlerName"));

        // The page must register for KeyBack first; the back key press is then forwarded to it.
        Bridge.call(page, "Android", "addFireEvent", "{\"event\":\"KeyBack\"}");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("fireKeyBack", Bridge.lastMessage(page).getString("handlerName"));
        // The test never answers fireKeyBack, and the screen is finishing right after the key
        // press.
        assertTrue(page.isFinishing());
    }
}
