/*
 * Exercises the home follow tab (index 1) and AddFollowActivity against the seed data. followTab
 * switches to the tab and waits until its fragment has a view and more than one data row, because
 * a prompt row alone does not mean loading finished. The tests cover the logged-out and
 * nobody-followed prompts and the tab refreshing after a follow from a profile. They also cover
 * following from the recommended-people grid in the home feed, which first sends a logged-out user
 * to login.
 */
package com.evnonix.family.home;

import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.home.HomeScreens.home;
import static com.evnonix.family.home.HomeScreens.list;
import static com.evnonix.family.home.HomeScreens.row;
import static com.evnonix.family.home.HomeScreens.rows;
import static com.evnonix.family.home.HomeScreens.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.follow.activity.AddFollowActivity;
import com.evnonix.family.page.follow.view.VipItemView;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.page.video.view.VideoItemView;
import com.evnonix.family.view.widget.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The follow tab, AddFollowActivity, following from a recommended-people card.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest extends ServerTest {

    private static ListView followTab(HomeActivity home) {
        ((TabPageIndicator) home.findViewById(R.id.TabPageIndicator)).getChildAt(1).performClick();
        waitRunning(() -> home.getFragment(1).getView() != null);
        ListView list = list(home.getFragment(1).getView());
        // Row 0 may be a prompt; waiting for more rows lets the videos below it load too.
        waitRunning(() -> rows(list) > 1);
        return list;
    }

    @Test
    public void loggedOutSeesPromptAndRecommendedVideos() {
        ListView list = followTab(home(null));
        // Logged out, row 0 is the login prompt.
        assertEquals("你还没有登录", text(row(list, 0), R.id.TextViewTitle));
        // the newest video of each of the three authors
        assertEquals(4, rows(list));
        // Row 1 onward are videos, one per seed author, three in all.
        assertTrue(row(list, 1) instanceof VideoItemView);
    }

    @Test
    public void nobodyFollowedPromptOpensAddFollow() {
        // User 10004 follows nobody, so the tab shows the nobody-followed prompt.
        logIn(server, "10004");
        ListView list = followTab(home(null));
        View prompt = row(list, 0);
        assertEquals("你还没有关注的人", text(prompt, R.id.TextViewTitle));
        // The LayoutMaybe area inside the prompt queues AddFollowActivity, which open then starts
        // from that intent.
        prompt.findViewById(R.id.LayoutMaybe).performClick();
        Activity add = open(next());
        assertTrue(add instanceof AddFollowActivity);
        ListView recommended = list(add.getWindow().getDecorView());
        // Three recommended rows, each shown as a video item.
        waitRunning(() -> rows(recommended) == 3);
        assertTrue(row(recommended, 0) instanceof VideoItemView);
    }

    @Test
    public void followingFromUserDetailRefreshesTheFollowTab() {
        logIn(server, "10004");
        HomeActivity home = home(null);
        ListView list = followTab(home);
        Intent profile = new Intent(home, UserDetailActivity.class).putExtra("user_id", "10002");
        Activity detail = open(profile);
        // The follow button is shown only once the profile has loaded.
        waitRunning(() -> detail.findViewById(R.id.FollowButton).isShown());
        detail.findViewById(R.id.FollowButton).performClick();
        // FollowChangeEvent: the tab reloads with the followed user's videos and no prompt
        waitRunning(() -> rows(list) == 2 && row(list, 0) instanceof VideoItemView);
        assertEquals("洱海骑行", text(row(list, 0), R.id.Title));
    }

    @Test
    public void followFromRecommendedCardAsksLoginFirst() {
        HomeActivity home = home(null);
        ListView feed = list(home.getFragment(0).getView());
        // The seed home feed has seven rows; row 1 is the recommended-people card.
        waitRunning(() -> rows(feed) == 7);
        // The grid is taken from a laid-out row, so its cards are attached and can take clicks.
        GridView grid = (GridView) HomeScreens.shown(feed, 1).findViewById(R.id.MyGridView);
        waitRunning(() -> grid.getChildCount() == 3);
        VipItemView card = (VipItemView) grid.getChildAt(0);
        assertEquals("小花厨房", text(card, R.id.Name));
        card.findViewById(R.id.Focus).performClick();
        // Logged out, following opens the login screen first.
        assertEquals(LoginActivity.class.getName(), nextClass());
        logIn(server, "10004");
        // After login the pending follow completes and the card's label changes without another
        // tap.
        waitRunning(() -> "已关注".equals(text(card, R.id.Focus)));
    }
}
