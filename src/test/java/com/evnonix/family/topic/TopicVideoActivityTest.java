package com.evnonix.family.topic;

import static com.evnonix.family.topic.TopicScreens.click;
import static com.evnonix.family.topic.TopicScreens.host;
import static com.evnonix.family.topic.TopicScreens.next;
import static com.evnonix.family.topic.TopicScreens.open;
import static com.evnonix.family.topic.TopicScreens.settle;
import static com.evnonix.family.topic.TopicScreens.tap;
import static com.evnonix.family.topic.TopicScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.evnonix.family.page.topic.activity.TopicVideoActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.page.video.activity.RecordActivity;
import com.evnonix.family.view.widget.grid.StaggeredGridView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video topic page: the staggered grid with load-more, recommendations, Join to the recorder. */
@RunWith(RobolectricTestRunner.class)
public class TopicVideoActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TopicVideoActivity openTopic(String sn, String title) {
        TopicRouterActivity.launchByType(host(), 1, sn);
        TopicVideoActivity topic = open(TopicVideoActivity.class);
        TestSupport.waitFor(() -> title.equals(((TextView) topic.findViewById(R.id.TopTitle)).getText().toString()));
        return topic;
    }

    private static StaggeredGridView grid(TopicVideoActivity topic) {
        return (StaggeredGridView) topic.findViewById(R.id.grid_view);
    }

    @Test
    public void showsVideosAndRecommendationsAndJoinOpensTheRecorder() throws Exception {
        TopicVideoActivity topic = openTopic("t2", "一分钟旅行");
        assertEquals(2, grid(topic).getWrappedAdapter().getCount());
        assertTrue(texts(topic).containsAll(java.util.Arrays.asList("西湖清晨", "洱海骑行", "推荐话题", "晒晒你的早餐")));
        tap(topic, "洱海骑行");
        Intent video = next();
        assertEquals(MyVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v4", video.getStringExtra("sn"));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutJoin).getVisibility());
        click(topic.findViewById(R.id.Join));
        assertEquals(RecordActivity.class.getName(), next().getComponent().getClassName());
        Field topicSn = RecordActivity.class.getDeclaredField("topicSn");
        topicSn.setAccessible(true);
        assertEquals("t2", topicSn.get(null));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        for (int i = 1; i <= 9; i++) {
            TopicScreens.call(server, "10003", "/article/issue",
                    "{\"title\":\"旅行" + i + "\",\"topic_sn\":\"t2\",\"video\":{\"url\":\"" + server.baseUrl() + "/files/v" + i + ".mp4\"}}");
        }
        TopicVideoActivity topic = openTopic("t2", "一分钟旅行");
        StaggeredGridView grid = grid(topic);
        assertEquals(10, grid.getWrappedAdapter().getCount());
        settle();
        grid.setSelection(grid.getAdapter().getCount() - 1);
        TestSupport.waitFor(() -> grid.getWrappedAdapter().getCount() == 11);
        assertTrue(texts(topic).contains("西湖清晨"));
    }
}
