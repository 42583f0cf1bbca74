/*
 * Checks that the page's callApi requests go through the app's client to the test server, and that
 * replies, API errors and unsupported methods come back as bridge answers.
 */
package com.evnonix.family.hybrid;

import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.evnonix.family.TestSupport.ServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's API calls through the app's signed client (plugin "Network"). */
@RunWith(RobolectricTestRunner.class)
public class NetworkPluginTest extends ServerTest {

    private JsBridgeActivity page;

    @Before
    public void setUp() {
        page = Bridge.open("https://h5.appserver.example/article.html").get();
    }

    /**
     * The request completes asynchronously, so this blocks in waitFor until an answer for the
     * call's id exists, then returns that answer parsed as JSON.
     */
    private JSONObject callApi(String params) throws Exception {
        String id = Bridge.call(page, "Network", "callApi", params);
        waitFor(() -> Bridge.answer(page, id) != null);
        return Bridge.answerJson(page, id);
    }

    @Test
    public void getAndPostAreAnsweredWithTheServersReply() throws Exception {
        // Method names are accepted in either case: both "get" and "POST" reach the server.
        JSONObject article = callApi("{\"method\":\"get\",\"path\":\"article/detail\",\"params\":{\"sn\":\"a1\"}}");
        assertEquals("a1", article.getJSONObject("result").getString("sn"));

        JSONObject echo = callApi("{\"method\":\"POST\",\"path\":\"test\",\"params\":{\"k\":\"v\"}}");
        assertEquals("v", echo.getJSONObject("result").getString("k"));
    }

    @Test
    public void apiErrorAndUnsupportedMethod() throws Exception {
        JSONObject error = callApi("{\"method\":\"post\",\"path\":\"user/detail\"}");
        // user/detail sent with no params is expected to give API error code 10008, reported with
        // errorType 2.
        assertEquals(10008, error.getInt("code"));
        assertEquals(2, error.getInt("errorType"));

        // A put is rejected without a request, so its answer is read at once without waiting and
        // carries code 1.
        String id = Bridge.call(page, "Network", "callApi", "{\"method\":\"put\",\"path\":\"test\"}");
        assertEquals(1, Bridge.answerJson(page, id).getInt("code"));
    }
}
