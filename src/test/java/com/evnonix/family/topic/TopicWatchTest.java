/*
 * Drives the plain topic screen for "t1" (router type 2) and its detail card against the
 * ServerTest server. Watch state is read from the header button's text and the count line. It is
 * then checked on the server with TopicApi's blocking detail call, polled by waitFor. Tests start
 * logged out or log in as 10001 or 10002, which fixes the expected numbers: one watcher at first
 * (10002), two after 10001 watches, and none after 10002 unwatches. The last test opens the list
 * of watched topics and checks that the picture and title still lay out after the window is hidden
 * and shown again.
 */
package com.evnonix.family.topic;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.find;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.topic.TopicScreens.api;
import static com.evnonix.family.topic.TopicScreens.texts;
import static com.evnonix.family.topic.TopicScreens.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.MyWatchTopicListActivity;
import com.evnonix.family.page.topic.activity.TopicActivity;
import com.evnonix.family.page.topic.activity.TopicDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Watching and unwatching a topic from its header, and the topic card. */
@RunWith(RobolectricTestRunner.class)
public class TopicWatchTest extends ServerTest {

    /**
     * Type 2 routes to TopicActivity, and the helper waits until the topic's title is shown.
     */
    private static TopicActivity openTopic() {
        return TopicScreens.openTopic(2, "t1", TopicActivity.class, "晒晒你的早餐");
    }

    @Test
    public void watchLogsInFirstThenWatches() {
        TopicActivity topic = openTopic();
        // Logged out, the button shows the not-watching label.
        assertEquals("围观", text(topic, R.id.Watch));
        click(topic.findViewById(R.id.Watch));
        // Watching while logged out opens the login screen instead of sending the watch.
        assertEquals(LoginActivity.class.getName(), nextClass());
        // After login the pending watch goes through: the label changes and the count goes from
        // the one existing watcher to two.
        logIn(server, "10001");
        assertEquals("已围观", text(topic, R.id.Watch));
        assertEquals("围观  •  2人", text(topic, R.id.WatchCount));
        // The watch request may finish after the click returns, so the server's state is polled
        // until it reports this user as watching.
        waitFor(() -> api().getTopicDetail("t1").toBlocking().single().isWatch == 1);
    }

    @Test
    public void unwatchIsConfirmedFirst() {
        // 10002 already watches t1, so the header starts in the watched state.
        logIn(server, "10002");
        TopicActivity topic = openTopic();
        assertEquals("已围观", text(topic, R.id.Watch));
        click(topic.findViewById(R.id.Watch));
        // Unwatching first opens a confirmation dialog, whose title is checked here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消围观此话题?", shadowOf(dialog).getTitle().toString());
        // Item 1 dismisses the dialog without changing anything.
        shadowOf(dialog).clickOnItem(1); // 取消
        assertEquals("已围观", text(topic, R.id.Watch));
        click(topic.findViewById(R.id.Watch));
        // Item 0 confirms, and the label and count update right away.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 取消围观
        assertEquals("围观", text(topic, R.id.Watch));
        // The one watcher has left, so the count drops to zero.
        assertEquals("围观  •  0人", text(topic, R.id.WatchCount));
        waitFor(() -> api().getTopicDetail("t1").toBlocking().single().watchCount == 0);
    }

    @Test
    public void detailOpensTheTopicCard() {
        // The Detail button opens the topic card as its own activity.
        click(openTopic().findViewById(R.id.Detail));
        TopicDetailActivity card = open(TopicDetailActivity.class);
        // A logged-out viewer sees the seeded numbers: two participants and one watcher.
        assertTrue(texts(card).containsAll(Arrays.asList("晒晒你的早餐", "一张图、一句话，分享今天的早餐。",
                "剩余时间 • 5天", "参与 • 2人", "围观 • 1人")));
        click(card.findViewById(R.id.Close));
        // Close finishes the card activity rather than hiding a view.
        assertTrue(card.isFinishing());
    }

    @Test
    public void cardShowsTheCountAfterWatching() {
        logIn(server, "10001");
        TopicActivity topic = openTopic();
        // Already logged in, the click watches directly with no login screen.
        click(topic.findViewById(R.id.Watch));
        click(topic.findViewById(R.id.Detail));
        // The card opened after the watch shows the raised count of two.
        assertTrue(texts(open(TopicDetailActivity.class)).contains("围观 • 2人"));
    }

    @Test
    public void watchedTopicShowsItsPictureAndTitle() {
        logIn(server, "10002");
        MyWatchTopicListActivity.start(host());
        MyWatchTopicListActivity watched = open(MyWatchTopicListActivity.class);
        // The watched list loads asynchronously, so the test waits until the topic's title is
        // among the shown texts.
        waitFor(() -> texts(watched).contains("晒晒你的早餐"));
        // the user leaves the screen and comes back: the system hides and shows its window
        View window = watched.getWindow().getDecorView();
        // Hiding and then showing the decor view walks every child through the visibility change,
        // as the system does.
        window.dispatchWindowVisibilityChanged(View.GONE);
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Asks for a new layout pass so the checks below see the sizes computed after the window
        // is shown again.
        window.requestLayout();
        View face = find(window, v -> v.getId() == R.id.Face);
        int[] title = new int[2];
        viewWithText(watched, "晒晒你的早餐").getLocationInWindow(title);
        // The picture keeps a real width of at most half the list's width, and the title's top
        // still lies inside the window.
        assertTrue(face.getWidth() > 0 && face.getWidth() <= watched.findViewById(R.id.list).getWidth() / 2);
        assertTrue(title[1] < window.getHeight());
    }
}
