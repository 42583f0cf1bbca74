/*
 * Checks the Share plugin: checkSupportShare answers false until WeChat is installed, and a share
 * of type 2 fetches the page icon from the test server. The WeChat SDK's reply then shows up as a
 * started WXEntryActivity.
 */
package com.evnonix.family.hybrid;

import static com.evnonix.family.TestSupport.installWeChat;
import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.evnonix.family.TestSupport.ServerTest;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Sharing the page to WeChat (plugin "Share"). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePluginTest extends ServerTest {

    @Test
    public void shareGoesToWechatOnceItIsInstalled() throws Exception {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/event.html").get();
        assertFalse(Bridge.answerJson(page, Bridge.call(page, "Share", "checkSupportShare", "{}")).getBoolean("result"));

        // After installWeChat the same query answers true, so support is checked on each call
        // rather than kept from the first.
        installWeChat();
        assertTrue(Bridge.answerJson(page, Bridge.call(page, "Share", "checkSupportShare", "{}")).getBoolean("result"));

        // The page's icon is fetched and made the thumbnail.
        ByteArrayOutputStream icon = new ByteArrayOutputStream();
        // The class runs with native graphics, so the blank 60 by 60 bitmap compresses to real PNG
        // bytes, served as files/icon.png.
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
        server.putFile("icon.png", icon.toByteArray());
        Bridge.call(page, "Share", "share", "{\"type\":2,\"content\":{\"title\":\"T\",\"desc\":\"D\","
                + "\"link\":\"https://h5.appserver.example/event.html\",\"icon\":\"" + server.baseUrl() + "/files/icon.png\"}}");
        // The icon download is asynchronous, so the test waits until some activity has been
        // started before taking it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent answer = shadowOf(page).getNextStartedActivity();
        // The reply targets the app's own wxapi.WXEntryActivity and carries the response type
        // "share".
        assertEquals(page.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        assertEquals("share", answer.getStringExtra(WXAPIFactory.EXTRA_RESP_TYPE));
    }
}
