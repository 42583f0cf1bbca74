/*
 * Exercises the Navigator and Page plugins' navigation calls under Robolectric. Each test opens a
 * JsBridgeActivity on a list page, sends plugin calls through Bridge.call, and checks either the
 * intent the page starts or the answer it returns. The for-result tests then build the started
 * page themselves and have it close with a result. They feed that result back to the opener with
 * receiveResult, after which the opener's last bridge message must carry the request code and the
 * result.
 */
package com.evnonix.family.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnonix.family.TestSupport.ServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Links opened from the page (plugin "Navigator"), and a page's result (plugin "Page"). */
@RunWith(RobolectricTestRunner.class)
public class NavigatorPluginTest extends ServerTest {

    /**
     * The opening page, made anew before every test by setUp.
     */
    private JsBridgeActivity page;

    @Before
    public void setUp() {
        page = Bridge.open("https://h5.appserver.example/list.html").get();
    }

    @Test
    public void openUrlAndCheckCanOpenUrl() throws Exception {
        Bridge.call(page, "Navigator", "openUrl", "{\"url\":\"https://h5.appserver.example/next.html\"}");
        // openUrl is expected to start another JsBridgeActivity rather than load in place;
        // getNextStartedActivity also takes the intent off the shadow's queue.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.appserver.example/next.html", next.getStringExtra("url"));

        String id = Bridge.call(page, "Navigator", "checkCanOpenUrl", "{\"url\":\"https://h5.appserver.example/x\"}");
        assertTrue(Bridge.answerJson(page, id).getBoolean("result"));
        id = Bridge.call(page, "Navigator", "checkCanOpenUrl", "{\"url\":\"xiaohuali:///no/such/page\"}");
        assertFalse(Bridge.answerJson(page, id).getBoolean("result"));
    }

    @Test
    public void pageOpenedForResultHandsItsResultBack() throws Exception {
        Bridge.call(page, "Navigator", "openUrlForResult", "{\"url\":\"https://h5.appserver.example/pick.html\",\"requestCode\":7}");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // The request code is appended to the page URL as a query parameter, so requestCode 7
        // turns pick.html into pick.html?requestCode=7.
        assertEquals("https://h5.appserver.example/pick.html?requestCode=7", started.intent.getStringExtra("url"));

        // Robolectric does not run a started activity by itself, so the test builds the picker
        // from the captured intent.
        JsBridgeActivity picker = Robolectric.buildActivity(JsBridgeActivity.class, started.intent).setup().get();
        Bridge.call(picker, "Page", "closeWithResult", "{\"result\":{\"city\":\"hz\"}}");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Hands the picker's result intent to the opener as onActivityResult would; the opener is
        // expected to pass it to its page as a fireRequestDataResult message whose data is a JSON
        // string.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        JSONObject event = Bridge.lastMessage(page);
        assertEquals("fireRequestDataResult", event.getString("handlerName"));
        JSONObject data = new JSONObject(event.getString("data"));
        assertEquals(7, data.getInt("requestCode"));
        assertEquals("hz", data.getJSONObject("result").getString("city"));
    }

    @Test
    public void pageClosedWithoutResultStillAnswersTheOpener() throws Exception {
        Bridge.call(page, "Navigator", "openUrlForResult", "{\"url\":\"https://h5.appserver.example/pick.html\",\"requestCode\":8}");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        JsBridgeActivity picker = Robolectric.buildActivity(JsBridgeActivity.class, started.intent).setup().get();
        // Closing with an empty params object still finishes with RESULT_OK, and the opener's
        // event then carries request code 8 with a null result.
        Bridge.call(picker, "Page", "closeWithResult", "{}");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        JSONObject event = Bridge.lastMessage(page);
        assertEquals("fireRequestDataResult", event.getString("handlerName"));
        JSONObject data = new JSONObject(event.getString("data"));
        assertEquals(8, data.getInt("requestCode"));
        assertTrue(data.isNull("result"));
    }
}
