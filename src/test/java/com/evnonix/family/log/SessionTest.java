/*
 * Checks what the session code hands to ZhugeSDK: a page-view event when an activity starts, the
 * activity stack's top, and a wake event when a stopped activity comes back. It also checks that a
 * login-failure event loses its phone number. setUp clears the shared records list so each test
 * sees only its own calls.
 */
package com.evnonix.family.log;

import static com.evnonix.family.TestSupport.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evnonix.family.page.mine.activity.AboutActivity;
import com.evnonix.family.utils.ActivityStack;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Page views, the activity stack and the wake event, as recorded and handed to the Zhuge
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        ZhugeSDK.c().records.clear();
    }

    /**
     * Returns the first "track" record with that event name, or null; the scan holds the list's
     * lock.
     */
    private static ZhugeSDK.Record tracked(String event) {
        synchronized (ZhugeSDK.c().records) {
            for (ZhugeSDK.Record r : ZhugeSDK.c().records) {
                if (r.kind.equals("track") && r.name.equals(event)) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void pageViewStackAndWakeAreTracked() {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        advance(10);
        assertSame(about.get(), ActivityStack.top());
        // The page event's data is a HashMap, and with no calling page its source param is "无来源".
        ZhugeSDK.Record page = tracked("页面[关于]来源");
        assertEquals("无来源", ((HashMap) page.data).get("页面来源"));
        // A first start is not a wake.
        assertNull(tracked("APP唤醒"));

        about.pause().stop();
        about.restart().resume();
        // Stopping and then restarting the same activity counts as a wake.
        assertNotNull(tracked("APP唤醒"));
        about.pause().stop().destroy();
        // Once destroyed, the activity is no longer the stack's top.
        assertNotSame(about.get(), ActivityStack.top());
    }

    @Test
    public void loginPagePhoneNumberStaysOutOfZhuge() {
        EventLog.log(new Event("登录失败").addParam("当前页面", "手机号登录").addParam("手机号", "13800000000"));
        HashMap params = (HashMap) tracked("登录失败").data;
        // The phone number param is removed before tracking, while the current-page param stays.
        assertFalse(params.containsKey("手机号"));
        assertEquals("手机号登录", params.get("当前页面"));
    }
}
