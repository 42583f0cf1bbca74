/*
 * Robolectric tests of UserDetailActivity, the profile screen for a user id. profile() opens the
 * screen with a "user_id" extra and waits for its header to show. tab() waits for the fragment at
 * an index to exist and be visible, then for its list to have more than its two spacer rows. The
 * tests cover opening a profile from a feed avatar and switching between its three tabs, following
 * and unfollowing with the fan count changing, being sent to login when logged out, refreshing an
 * empty video tab, and the follow button being hidden on the user's own profile.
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.page.video.view.VideoItemView;
import com.evnonix.family.view.widget.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Another user's profile, its follow button and its three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest extends ServerTest {

    private static Activity profile(String userId) {
        // The home activity serves only as the Context that the Intent is built from.
        Activity detail = open(new Intent(HomeScreens.home(null), UserDetailActivity.class)
                .putExtra("user_id", userId));
        waitRunning(() -> detail.findViewById(R.id.UserHeaderView).isShown());
        return detail;
    }

    private static ListView tab(Activity detail, int index) {
        UserDetailActivity activity = (UserDetailActivity) detail;
        // Checking the size first keeps get(index) from failing before the tab's fragment has been
        // added.
        waitRunning(() -> activity.getSupportFragmentManager().getFragments().size() > index
                && activity.getSupportFragmentManager().getFragments().get(index).isVisible());
        ListView list = list(activity.getSupportFragmentManager().getFragments().get(index).getView());
        // More than two rows means the tab has loaded past its spacers; an empty tab has three
        // rows, the two spacers and the empty-state row.
        waitRunning(() -> rows(list) > 2);
        return list;
    }

    @Test
    public void avatarInFeedOpensProfileWithTabs() {
        HomeActivity home = home(null);
        ListView feed = list(home.getFragment(0).getView());
        // The logged-out feed fixture has seven rows; the avatar in the fourth row belongs to the
        // user checked below.
        waitRunning(() -> rows(feed) == 7);
        HomeScreens.shown(feed, 3).findViewById(R.id.Avatar).performClick();
        Activity detail = open(next());
        waitRunning(() -> detail.findViewById(R.id.UserHeaderView).isShown());
        assertEquals("旅行的阿梁", text(detail, R.id.UserName));
        assertEquals("关注", text(detail, R.id.FollowButton));
        // each tab: two spacer rows, then the user's items
        assertEquals(4, rows(tab(detail, 0)));
        detail.findViewById(R.id.TextViewTopic).performClick();
        // Tapping the topic label switches to the fragment at index 1; row 2 is its first item
        // after the spacers.
        ListView topics = tab(detail, 1);
        assertEquals(4, rows(topics));
        assertTrue(row(topics, 2) instanceof VideoItemView);
        detail.findViewById(R.id.TextViewGrass).performClick();
        ListView useful = tab(detail, 2);
        assertEquals("三分钟番茄炒蛋", text(row(useful, 2), R.id.Title));
    }

    @Test
    public void followAndConfirmedUnfollowUpdateButtonAndFans() {
        logIn(server, "10004");
        Activity detail = profile("10001");
        // User 10001 starts with two fans. Following adds one (3) and a confirmed unfollow takes
        // it back to 2.
        assertEquals("2", text(detail, R.id.TextViewFan));
        detail.findViewById(R.id.FollowButton).performClick();
        waitRunning(() -> "已关注".equals(text(detail, R.id.FollowButton)));
        assertEquals("3", text(detail, R.id.TextViewFan));
        detail.findViewById(R.id.FollowButton).performClick();
        // Unfollowing asks for confirmation first; the count changes only after the positive
        // button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitRunning(() -> "关注".equals(text(detail, R.id.FollowButton)));
        assertEquals("2", text(detail, R.id.TextViewFan));
    }

    @Test
    public void followWhileLoggedOutLogsInFirst() {
        Activity detail = profile("10001");
        detail.findViewById(R.id.FollowButton).performClick();
        // Tapping follow while logged out starts login instead of following.
        assertEquals(LoginActivity.class.getName(), nextClass());
        logIn(server, "10002");
        // 10001 follows 10002, so the follow is mutual
        waitRunning(() -> "互相关注".equals(text(detail, R.id.FollowButton)));
    }

    @Test
    public void emptyVideoTabShowsRowsAfterRefresh() {
        logIn(server, "10004");
        // User 10004 views their own profile, which has no videos yet.
        ListView videos = tab(profile("10004"), 0);
        // two spacers and the empty-state row
        assertEquals(3, rows(videos));
        // Publishes one video with the given prefix; the expected title "第一条0" shows that the
        // index 0 is appended to the prefix.
        HomeScreens.publish("第一条", 1);
        ((RefreshListView) videos).refresh();
        // The refresh reloads the tab, and row 2 turns from the empty-state row into a video item.
        waitRunning(() -> row(videos, 2) instanceof VideoItemView);
        View shown = HomeScreens.shown(videos, 2);
        assertTrue(shown instanceof VideoItemView);
        assertEquals("第一条0", text(shown, R.id.Title));
    }

    @Test
    public void ownProfileHasNoFollowButton() {
        logIn(server, "10001");
        Activity detail = profile("10001");
        assertEquals(View.GONE, detail.findViewById(R.id.FollowButton).getVisibility());
    }
}
