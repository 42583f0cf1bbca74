/*
 * Reads the home tab's feed (fragment 0) built from the seed data. It checks row views by item
 * kind, tapping a video, paging and pull to refresh, and the cached feed shown once the server is
 * gone. feed waits until the list has at least one data row before anything is read.
 */
package com.evnonix.family.home;

import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.home.HomeScreens.home;
import static com.evnonix.family.home.HomeScreens.list;
import static com.evnonix.family.home.HomeScreens.row;
import static com.evnonix.family.home.HomeScreens.rows;
import static com.evnonix.family.home.HomeScreens.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.follow.view.RecommendItemView;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.topic.view.TopicHomeItemView;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.page.video.view.VideoHomeItemView;
import com.evnonix.family.view.widget.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab's video feed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends ServerTest {

    private static ListView feed(HomeActivity home) {
        ListView list = list(home.getFragment(0).getView());
        waitRunning(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void rowsByTypeAndTapOpensVideoDetail() {
        ListView list = feed(home(null));
        // seed feed, newest first: v5, r1 (recommended people), p1 (topic post), v4, v3, v2, v1
        assertEquals(7, rows(list));
        assertTrue(row(list, 0) instanceof VideoHomeItemView);
        assertEquals("做一把小板凳", text(row(list, 0), R.id.Title));
        assertTrue(row(list, 1) instanceof RecommendItemView);
        assertTrue(row(list, 2) instanceof TopicHomeItemView);
        // Row 3 is v4, the first video after the people and topic rows; tapping it starts the
        // video detail with that sn.
        HomeScreens.tapRow(list, 3);
        Intent detail = next();
        assertEquals(MyVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v4", detail.getStringExtra("sn"));
    }

    @Test
    public void pullToRefreshAndLoadMoreFollowFullPages() {
        logIn(server, "10003");
        // Fourteen new videos on top of the seven seed items make 21, one more than a page of 20.
        HomeScreens.publish("新视频", 14);
        ListView list = feed(home(null));
        // a full page of 20 offers more; the short second page ends the feed
        assertEquals(20, rows(list));
        // Taps the first child of the footer row to request the next page.
        HomeScreens.loadMore(list);
        waitRunning(() -> rows(list) == 21);
        // The one-row second page holds the oldest item, v1.
        assertEquals("三分钟番茄炒蛋", text(row(list, 20), R.id.Title));
        HomeScreens.publish("刷新", 1);
        ((RefreshListView) list).refresh();
        // Refresh replaces the list with the first page again: still 20 rows, now headed by the
        // video just published.
        waitRunning(() -> rows(list) == 20 && "刷新0".equals(text(row(list, 0), R.id.Title)));
    }

    @Test
    public void serverFailureShowsTheCachedFeed() {
        feed(home(null));
        // With the server stopped, a new home screen has only the feed cached by the first load to
        // show.
        server.stop();
        server = null;
        ListView list = list(home(null).getFragment(0).getView());
        // The list itself must be shown, not hidden behind an error state.
        waitRunning(() -> rows(list) == 7 && list.isShown());
        assertEquals("做一把小板凳", text(row(list, 0), R.id.Title));
    }
}
