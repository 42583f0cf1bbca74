package com.evnonix.family.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import apiserver.ApiServer;

import com.evnonix.family.TestSupport;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing the page to WeChat (plugin "Share"). */
@RunWith(RobolectricTestRunner.class)
public class SharePluginTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shareGoesToWechatOnceItIsInstalled() throws Exception {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/event.html").get();
        assertFalse(Bridge.answerJson(page, Bridge.call(page, "Share", "checkSupportShare", "{}")).getBoolean("result"));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(page.getPackageManager()).installPackage(wechat);
        assertTrue(Bridge.answerJson(page, Bridge.call(page, "Share", "checkSupportShare", "{}")).getBoolean("result"));

        Bridge.call(page, "Share", "share", "{\"type\":2,\"content\":{\"title\":\"T\",\"desc\":\"D\","
                + "\"link\":\"https://h5.appserver.example/event.html\"}}");
        Intent answer = shadowOf(page).getNextStartedActivity();
        assertEquals(page.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        assertEquals("share", answer.getStringExtra(WXAPIFactory.EXTRA_RESP_TYPE));
    }
}
