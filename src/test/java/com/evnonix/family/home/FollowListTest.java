/*
 * Covers FollowListActivity in its four statuses. Status 0 and 1 are the logged-in user's own
 * follows and fans; status 2 and 3 are another user's. Each list is reached by clicking a follow
 * or fan count on a profile header. fromHeader clicks the count, checks the status extra and opens
 * the queued intent. ownList reaches the Mine tab on home as user 10004, who has no follows or
 * fans, and waits for the empty state's action button. otherProfile opens user 10001's profile and
 * waits for its header.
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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.follow.activity.AddFollowActivity;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.mine.activity.FollowListActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.page.video.activity.RecordActivity;
import com.evnonix.family.view.widget.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The follow and fan lists in their four statuses, opened from the profile headers.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest extends ServerTest {

    /** Opens the list a profile header's follow or fan count leads to. */
    private static Activity fromHeader(Activity screen, int countId, int status) {
        screen.findViewById(countId).performClick();
        Intent intent = next();
        assertEquals(FollowListActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing status extra fail instead of matching status 0.
        assertEquals(status, intent.getIntExtra("status", -1));
        return open(intent);
    }

    /** The logged-in user's own (empty) follow or fan list, opened from the Mine tab's header. */
    private Activity ownList(int countId, int status) {
        logIn(server, "10004");
        // No params extra, so home starts on tab 0.
        HomeActivity home = home(null);
        ((TabPageIndicator) home.findViewById(R.id.TabPageIndicator)).getChildAt(4).performClick();
        // Tab 4 is the Mine tab; its fragment must be visible before its header counts can be
        // clicked.
        waitRunning(() -> home.getFragment(4).isVisible());
        Activity list = fromHeader(home, countId, status);
        // The empty-state button joins the window only after the empty list has loaded, so wait
        // until it is shown.
        waitRunning(() -> HomeScreens.shows(list, R.id.ButtonAction));
        return list;
    }

    private static Activity otherProfile() {
        Activity detail = open(new Intent(home(null), UserDetailActivity.class).putExtra("user_id", "10001"));
        // The profile header becomes visible only once the user's data has loaded.
        waitRunning(() -> detail.findViewById(R.id.UserHeaderView).isShown());
        return detail;
    }

    @Test
    public void ownEmptyFollowsOfferAddFollow() {
        Activity follows = ownList(R.id.LinearLayoutFollow, 0);
        View button = follows.findViewById(R.id.ButtonAction);
        assertEquals("你还没有关注任何人", text(follows, R.id.TextViewInfo));
        button.performClick();
        // The empty follows button leads to adding follows.
        assertEquals(AddFollowActivity.class.getName(), nextClass());
    }

    @Test
    public void ownEmptyFansOfferRecording() {
        Activity fans = ownList(R.id.LinearLayoutFan, 1);
        View button = fans.findViewById(R.id.ButtonAction);
        assertEquals("暂无粉丝", text(fans, R.id.TextViewInfo));
        assertEquals("创建你的视频", text(fans, R.id.ButtonAction));
        button.performClick();
        // The empty fans button leads to recording a video instead.
        assertEquals(RecordActivity.class.getName(), nextClass());
    }

    @Test
    public void anotherUsersFollowsAndFans() {
        Activity detail = otherProfile();
        // Status 2 lists the people 10001 follows, one in the seed data.
        ListView follows = list(fromHeader(detail, R.id.LinearLayoutFollow, 2).getWindow().getDecorView());
        waitRunning(() -> rows(follows) == 1);
        assertEquals("旅行的阿梁", text(row(follows, 0), R.id.Name));
        // Status 3 lists 10001's fans, two in the seed data.
        ListView fans = list(fromHeader(detail, R.id.LinearLayoutFan, 3).getWindow().getDecorView());
        waitRunning(() -> rows(fans) == 2);
        assertEquals("手工阿木", text(row(fans, 0), R.id.Name));
    }

    @Test
    public void followingFromARowUpdatesTheList() {
        logIn(server, "10004");
        // As user 10004, open 10001's fans, where each row carries a follow button for the viewer.
        Activity fansList = fromHeader(otherProfile(), R.id.LinearLayoutFan, 3);
        ListView fans = list(fansList.getWindow().getDecorView());
        waitRunning(() -> rows(fans) == 2);
        // The click has to go to a laid-out row, because the click guard only re-arms once the
        // view is attached.
        View first = HomeScreens.shown(fans, 0);
        assertEquals("关注", text(first, R.id.Follow));
        first.findViewById(R.id.Follow).performClick();
        // FollowChangeEvent updates the row's author, so a fresh bind shows the new state
        waitRunning(() -> "已关注".equals(text(row(fans, 0), R.id.Follow)));
    }
}
