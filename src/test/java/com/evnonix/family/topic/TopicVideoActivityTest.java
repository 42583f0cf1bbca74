/*
 * Checks the video topic screen against the server that ServerTest provides. Each test opens topic
 * "t2" through the router with type 1 and reads the number of loaded videos from the grid's
 * wrapped adapter. The first test follows a tapped video to its detail intent and follows Join to
 * the recorder. The other two tests post nine more videos as user 10003 before opening the topic,
 * so the first page is full and scrolling to the last position asks for the next page. Stopping
 * the server before that scroll makes the load fail; the failure shows a toast, and scrolling
 * again retries.
 */
package com.evnonix.family.topic;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.topic.TopicScreens.openTopic;
import static com.evnonix.family.topic.TopicScreens.settle;
import static com.evnonix.family.topic.TopicScreens.tap;
import static com.evnonix.family.topic.TopicScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.topic.activity.TopicVideoActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.page.video.activity.RecordActivity;
import com.evnonix.family.view.widget.grid.StaggeredGridView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The video topic page: the staggered grid with load-more, recommendations, Join to the recorder. */
@RunWith(RobolectricTestRunner.class)
public class TopicVideoActivityTest extends ServerTest {

    /**
     * Tests count loaded videos through the wrapped adapter but pick the last grid position
     * through getAdapter(), since selection works on the grid's own positions.
     */
    private static StaggeredGridView grid(TopicVideoActivity topic) {
        return (StaggeredGridView) topic.findViewById(R.id.grid_view);
    }

    @Test
    public void showsVideosAndRecommendationsAndJoinOpensTheRecorder() throws Exception {
        // Type 1 routes to TopicVideoActivity, and openTopic returns once the top title shows this
        // text.
        TopicVideoActivity topic = openTopic(1, "t2", TopicVideoActivity.class, "一分钟旅行");
        // The topic already holds two videos before the test posts anything.
        assertEquals(2, grid(topic).getWrappedAdapter().getCount());
        assertTrue(texts(topic).containsAll(java.util.Arrays.asList("西湖清晨", "洱海骑行", "推荐话题", "晒晒你的早餐")));
        // tap climbs from the title text to the nearest clickable parent, which is the video's
        // cell.
        tap(topic, "洱海骑行");
        Intent video = next();
        assertEquals(MyVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The detail intent names the tapped video by its sn.
        assertEquals("v4", video.getStringExtra("sn"));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutJoin).getVisibility());
        click(topic.findViewById(R.id.Join));
        assertEquals(RecordActivity.class.getName(), nextClass());
        // The recorder keeps the topic sn in a static field, so get(null) reads it without an
        // instance.
        Field topicSn = RecordActivity.class.getDeclaredField("topicSn");
        topicSn.setAccessible(true);
        assertEquals("t2", topicSn.get(null));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Nine new posts plus the two existing videos make eleven, one more than the first page
        // holds.
        for (int i = 1; i <= 9; i++) {
            TopicScreens.call(server, "10003", "/article/issue",
                    "{\"title\":\"旅行" + i + "\",\"topic_sn\":\"t2\",\"video\":{\"url\":\"" + server.baseUrl() + "/files/v" + i + ".mp4\"}}");
        }
        TopicVideoActivity topic = openTopic(1, "t2", TopicVideoActivity.class, "一分钟旅行");
        StaggeredGridView grid = grid(topic);
        // The first page stops at ten, which leaves exactly one video for the next page.
        assertEquals(10, grid.getWrappedAdapter().getCount());
        // Lets layout give the grid its children before selecting, or the selection would not
        // reach the load-more check.
        settle();
        grid.setSelection(grid.getAdapter().getCount() - 1);
        // The second page brings only the one remaining video, so the count reaches 11.
        waitFor(() -> grid.getWrappedAdapter().getCount() == 11);
        assertTrue(texts(topic).contains("西湖清晨"));
    }

    @Test
    public void failedNextPageIsShownAndAskedForAgain() {
        // The same nine posts make the topic long enough to need a second page.
        for (int i = 1; i <= 9; i++) {
            TopicScreens.call(server, "10003", "/article/issue",
                    "{\"title\":\"旅行" + i + "\",\"topic_sn\":\"t2\",\"video\":{\"url\":\"" + server.baseUrl() + "/files/v" + i + ".mp4\"}}");
        }
        TopicVideoActivity topic = openTopic(1, "t2", TopicVideoActivity.class, "一分钟旅行");
        StaggeredGridView grid = grid(topic);
        settle();
        // Stops the server after the first page has loaded and settled, so only the next-page
        // request fails.
        server.stop();
        grid.setSelection(grid.getAdapter().getCount() - 1);
        // The failed load shows a network-error toast instead of adding items.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Keeps the current toast count, so the next wait counts only a new toast.
        int shown = ShadowToast.shownToastCount();
        // Scrolling back to the top and then to the end again must ask for the page again; a
        // second toast shows that the retry was sent and failed again.
        grid.setSelection(0);
        grid.setSelection(grid.getAdapter().getCount() - 1);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
    }
}
