/*
 * Checks HomeActivity's tab bar, started through HomeScreens.home with or without a params JSON
 * extra. Tabs are read and clicked through the TabPageIndicator, and fragments are fetched from
 * the activity by index. The tests cover the tab chosen by params and tab 4 needing login, then
 * switching once login succeeds. They also cover the message dot on tab 3, driven by ConfigCache
 * and NewMessageEvent on the app bus, and the back key's exit confirmation.
 */
package com.evnonix.family.home;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.home.HomeScreens.home;
import static com.evnonix.family.home.HomeScreens.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.NewMessageEvent;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.home.fragment.FollowFragment;
import com.evnonix.family.page.home.fragment.MyFragmentTab;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.view.widget.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * HomeActivity's tabs, login gate, red dot and double back to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTest {

    private static TabPageIndicator tabs(HomeActivity home) {
        return (TabPageIndicator) home.findViewById(R.id.TabPageIndicator);
    }

    @Test
    public void paramsTabIsSelectedAndTabsSwitch() {
        // The "tab" value in params selects the starting tab, here 1, backed by FollowFragment.
        HomeActivity home = home("{\"tab\":\"1\"}");
        assertEquals(1, tabs(home).getSelectedIndex());
        assertTrue(home.getFragment(1) instanceof FollowFragment);
        waitRunning(() -> home.getFragment(1).isVisible());
        assertFalse(home.getFragment(0).isVisible());
        tabs(home).getChildAt(0).performClick();
        // Switching tabs hides the previous fragment rather than removing it.
        waitRunning(() -> home.getFragment(0).isVisible() && home.getFragment(1).isHidden());
    }

    @Test
    public void loginOnlyTabSwitchesAfterLogin() {
        HomeActivity home = home(null);
        tabs(home).getChildAt(4).performClick();
        // Logged out, tapping tab 4 opens login and leaves tab 0 selected.
        assertEquals(LoginActivity.class.getName(), nextClass());
        assertEquals(0, tabs(home).getSelectedIndex());
        logIn(server, "10001");
        // The successful login completes the pending switch to tab 4.
        assertEquals(4, tabs(home).getSelectedIndex());
        waitRunning(() -> home.getFragment(4) instanceof MyFragmentTab && home.getFragment(4).isVisible());
        // a later login does not switch again
        tabs(home).getChildAt(0).performClick();
        logIn(server, "10002");
        // The pending switch is used up by the first login, so logging in again leaves tab 0
        // selected.
        assertEquals(0, tabs(home).getSelectedIndex());
    }

    @Test
    public void messageRedDotFollowsCachedCountsAndEvents() {
        NoticeApi.NoticeResponse counts = new NoticeApi.NoticeResponse();
        counts.newMsg = 2;
        // Counts cached before the activity starts set the dot's first state: two new messages
        // make it visible.
        ConfigCache.save(counts);
        HomeActivity home = home(null);
        View dot = tabs(home).getChildAt(3).findViewById(R.id.MarkerImageView);
        assertEquals(View.VISIBLE, dot.getVisibility());
        AppComponents.getInstance().getBus().post(new NewMessageEvent(new NoticeApi.NoticeResponse()));
        // An event whose counts are all zero hides the dot.
        assertEquals(View.GONE, dot.getVisibility());
        NoticeApi.NoticeResponse fans = new NoticeApi.NoticeResponse();
        fans.newFanCount = 1;
        AppComponents.getInstance().getBus().post(new NewMessageEvent(fans));
        // A new fan count alone is enough to show the dot again.
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void secondBackWithin800msExits() {
        HomeActivity home = home(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed, shows the exit toast and does not finish the activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        // 900 ms is past the 800 ms window, so the next press counts as a first press again.
        advance(900);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        // This press falls within 800 ms of the previous one, so the activity finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
