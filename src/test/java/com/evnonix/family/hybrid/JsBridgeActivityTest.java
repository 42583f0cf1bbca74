/*
 * Robolectric tests of JsBridgeActivity as the app opens it and of how its bridge handles calls it
 * cannot serve. The login screen's agreement link opens the agreement page in the container with
 * an HBToolbarWrapper toolbar. An unknown plugin gets the default handler's text, and an unknown
 * method of a known plugin gets an error with code 1 naming plugin.method. Malformed input is also
 * covered: a payload that is not a list is ignored, non-object data is an error, a broken entry
 * stops the list, and an entry without a callbackId gets no reply.
 */
package com.evnonix.family.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.hybrid.view.HBToolbarWrapper;
import com.evnonix.family.page.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web container as the app opens it, and how its bridge treats calls it cannot serve. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeActivityTest extends ServerTest {

    @Test
    public void agreementLinkOnLoginOpensThePageInTheContainer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView hint = login.findViewById(R.id.HintTextView);
        Spanned text = (Spanned) hint.getText();
        // Clicks the first clickable span in the hint, which is the agreement link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(hint);

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is launched by hand to check which URL the container loads.
        JsBridgeActivity page = Robolectric.buildActivity(JsBridgeActivity.class, intent).setup().get();
        assertEquals("https://h5.appserver.example/agreement.html", shadowOf(Bridge.webView(page)).getLastLoadedUrl());
        assertTrue(page.getToolbarWrapper() instanceof HBToolbarWrapper);
    }

    @Test
    public void unknownPluginGetsTheDefaultAnswerAndUnknownMethodAnError() throws Exception {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/a.html").get();
        String id = Bridge.call(page, "Camera", "shoot", "{}");
        // "Camera" is not a registered plugin, so the default handler answers.
        assertEquals("DefaultHandler response data", Bridge.answer(page, id));

        JSONObject error = Bridge.answerJson(page, Bridge.call(page, "Storage", "drop", "{}"));
        assertEquals(1, error.getInt("code"));
        // The error message names both the plugin and the method that failed.
        assertTrue(error.getString("message").contains("Storage.drop"));
    }

    @Test
    public void malformedMessages() throws Exception {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/a.html").get();
        JSONObject before = Bridge.lastMessage(page);
        Bridge.send(page, "not a list");
        // The messages are compared as text, which also copes with a null message; an unchanged
        // last message means the page got no reply.
        assertEquals(String.valueOf(before), String.valueOf(Bridge.lastMessage(page)));

        // data that is no object counts as empty: no method, so an error
        Bridge.send(page, "[{\"handlerName\":\"UI\",\"callbackId\":\"m1\",\"data\":\"alert\"}]");
        // "UI" is a known plugin, but string data is treated as an empty object, so no method is
        // found.
        assertEquals(1, Bridge.answerJson(page, "m1").getInt("code"));

        // a broken entry ends the list, the entries before it are served
        Bridge.send(page, "[{\"handlerName\":\"Network\",\"callbackId\":\"m2\",\"data\":{\"method\":\"checkNetworkStatus\"}},"
                + "5,{\"handlerName\":\"Network\",\"callbackId\":\"m3\",\"data\":{\"method\":\"checkNetworkStatus\"}}]");
        // The number 5 ends the list, so m2 is answered and m3 is not.
        assertEquals(0, Bridge.answerJson(page, "m2").getInt("result"));

        // without a callbackId nothing goes back
        before = Bridge.lastMessage(page);
        Bridge.send(page, "[{\"handlerName\":\"Network\",\"data\":{\"method\":\"checkNetworkStatus\"}}]");
        assertEquals(String.valueOf(before), String.valueOf(Bridge.lastMessage(page)));
        // The last message is still m2's answer, so m3 never got one.
        assertNull(Bridge.answer(page, "m3"));
    }
}
