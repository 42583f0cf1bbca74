/*
 * Covers the Messages tab of HomeActivity for the seeded user 10001 against the test server.
 * HomeActivity polls for notices and caches the NoticeResponse through ConfigCache, and the red
 * dot on the fourth tab stays lit while any count is non-zero. Tests open rows and lists by
 * building the activity the next started intent names, then check each list's item count. They
 * also check that opening a row or the messages list clears its count in the view and in the
 * cache. The first three tests build HomeActivity through home(), and tearDown destroys it so its
 * polling does not run on.
 */
package com.evnonix.family.message;

import static com.evnonix.family.TestSupport.clearStarted;
import static com.evnonix.family.TestSupport.saveLogin;
import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.app.AppRouter;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.message.AtMeListActivity;
import com.evnonix.family.page.message.NewCommentListActivity;
import com.evnonix.family.page.message.NewFanListActivity;
import com.evnonix.family.page.message.NoticeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Messages tab with its four lists, notice polling with its red dots, and the messages list.
 * The seeded user 10001 has 2 new fans, 3 new comments, 1 @ and 4 new messages (2 notices, 2
 * messages).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ServerTest {
    /**
     * Kept so tearDown can destroy the activity; null in a test that never calls home().
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // Stores a login for user 10001 before each test so the tab shows its lists;
        // messagesTabAsksToLogInFirst logs out again.
        saveLogin(server, "10001");
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.destroy();   // stops polling
        }
    }

    /** HomeActivity as the app starts it; it starts polling for notices. */
    private HomeActivity home() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    /**
     * Tabs are the indicator's children in order; index 3 is the Messages tab.
     */
    private static View tab(HomeActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.TabPageIndicator)).getChildAt(index);
    }

    /**
     * The red dot is the marker image inside the Messages tab.
     */
    private static boolean redDot(HomeActivity activity) {
        return tab(activity, 3).findViewById(R.id.MarkerImageView).getVisibility() == View.VISIBLE;
    }

    /**
     * Asserts that the intent names the expected class, then builds and runs that activity from
     * it.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Takes the next intent started through the application's shadow off its queue.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pollingLightsTheRedDot() {
        HomeActivity activity = home();
        waitFor(() -> redDot(activity));
        // Once the dot is lit, the cached NoticeResponse holds the polled counts: 4 new messages
        // and 2 new fans.
        NoticeApi.NoticeResponse cached = ConfigCache.defaultConfig(NoticeApi.NoticeResponse.class);
        assertEquals(4, cached.newMsg);
        assertEquals(2, cached.newFanCount);
    }

    @Test
    public void messagesTabAsksToLogInFirst() {
        AccountManager.getInstance().logout();
        HomeActivity activity = home();
        clearStarted();   // what the start opened
        // Tapping the tab while logged out opens LoginActivity and never inflates the messages
        // view, so FanContainer stays absent.
        tab(activity, 3).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(activity.findViewById(R.id.FanContainer));
    }

    @Test
    public void eachRowOpensItsListAndClearsItsCount() {
        HomeActivity activity = home();
        waitFor(() -> redDot(activity));
        tab(activity, 3).performClick();
        waitFor(() -> activity.findViewById(R.id.FanContainer) != null);

        // The five arrays line up by index: row, count view, shown count, target screen and list
        // size. Notices show a count of 4, but their list holds 2 items.
        int[] rows = {R.id.FanContainer, R.id.CommentContainer, R.id.MyContainer, R.id.NoticeContainer};
        int[] counts = {R.id.TextViewFanCount, R.id.TextViewCommentCount, R.id.TextViewMyCount, R.id.TextViewNoticeCount};
        String[] shown = {"2", "3", "1", "4"};
        Class<?>[] screens = {NewFanListActivity.class, NewCommentListActivity.class, AtMeListActivity.class, NoticeListActivity.class};
        int[] items = {2, 3, 1, 2};
        for (int i = 0; i < rows.length; i++) {
            TextView count = activity.findViewById(counts[i]);
            assertEquals(shown[i], count.getText().toString());
            assertEquals(View.VISIBLE, count.getVisibility());
            // The dot stays while another row still has a count.
            assertTrue(redDot(activity));

            activity.findViewById(rows[i]).performClick();
            waitFor(() -> true);
            // Clicking a row hides its count before its list is opened.
            assertEquals(View.GONE, count.getVisibility());
            BaseListViewActivity list = (BaseListViewActivity) open(next(), screens[i].asSubclass(Activity.class));
            int expected = items[i];
            waitFor(() -> list.getListAdapter().getCount() == expected);
        }
        // With all four counts cleared, the dot goes out.
        assertFalse(redDot(activity));
    }

    @Test
    public void messagesListClearsTheCachedNewMsg() {
        NoticeApi.NoticeResponse cached = new NoticeApi.NoticeResponse();
        cached.newMsg = 4;
        cached.newFanCount = 2;
        ConfigCache.save(cached);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.getInstance().open(from, "xiaohuali:///mine/message");
        BaseListViewActivity list = open(next(), com.evnonix.family.page.mine.activity.MessageListActivity.class);
        waitFor(() -> list.getListAdapter().getCount() == 2);
        // Loading the messages list clears newMsg in the cache but leaves newFanCount at 2.
        assertEquals(0, ConfigCache.defaultConfig(NoticeApi.NoticeResponse.class).newMsg);
        assertEquals(2, ConfigCache.defaultConfig(NoticeApi.NoticeResponse.class).newFanCount);
    }
}
