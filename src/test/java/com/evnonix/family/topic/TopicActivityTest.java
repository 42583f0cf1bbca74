package com.evnonix.family.topic;

import static com.evnonix.family.topic.TopicScreens.click;
import static com.evnonix.family.topic.TopicScreens.host;
import static com.evnonix.family.topic.TopicScreens.next;
import static com.evnonix.family.topic.TopicScreens.open;
import static com.evnonix.family.topic.TopicScreens.tap;
import static com.evnonix.family.topic.TopicScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport;
import com.evnonix.family.page.topic.activity.TopicActivity;
import com.evnonix.family.page.topic.activity.TopicLaunchActivity;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.evnonix.family.page.topic.activity.TopicVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image/text topic page: header, posts with load-more, recommendations, the empty state, Join. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TopicActivity openTopic(String sn, String title) {
        TopicRouterActivity.launchByType(host(), 2, sn);
        TopicActivity topic = open(TopicActivity.class);
        TestSupport.waitFor(() -> title.equals(((TextView) topic.findViewById(R.id.TopTitle)).getText().toString()));
        return topic;
    }

    private static int posts(TopicActivity topic) {
        return ((ListView) topic.findViewById(R.id.ExpandListView)).getAdapter().getCount();
    }

    @Test
    public void showsHeaderPostsRecommendationsAndJoin() {
        TopicActivity topic = openTopic("t1", "晒晒你的早餐");
        assertTrue(texts(topic).contains("一张图、一句话，分享今天的早餐。"));
        assertTrue(texts(topic).contains("豆浆油条，老三样。"));
        assertEquals(1, posts(topic));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutJoin).getVisibility());
        // A recommended topic opens by its type (t2 is a video topic).
        tap(topic, "一分钟旅行");
        Intent recommended = next();
        assertEquals(TopicVideoActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals("t2", recommended.getStringExtra("sn"));
        click(topic.findViewById(R.id.Join));
        Intent join = next();
        assertEquals(TopicLaunchActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("t1", join.getStringExtra("sn"));
    }

    @Test
    public void footerLoadsTheNextPageThenShowsRecommendations() {
        for (int i = 1; i <= 10; i++) {
            TopicScreens.call(server, "10002", "/topic/comment_add",
                    "{\"sn\":\"t1\",\"substance\":{\"text\":\"第" + i + "份早餐\",\"images\":[]}}");
        }
        TopicActivity topic = openTopic("t1", "晒晒你的早餐");
        assertEquals(10, posts(topic));
        assertEquals(View.GONE, topic.findViewById(R.id.TopicRecommendView).getVisibility());
        ViewGroup pull = (ViewGroup) topic.findViewById(R.id.PullToRefreshView);
        TextView footer = (TextView) pull.getChildAt(pull.getChildCount() - 1);
        assertEquals("加载更多", footer.getText().toString());
        click(footer);
        TestSupport.waitFor(() -> posts(topic) == 11);
        assertTrue(texts(topic).contains("豆浆油条，老三样。"));
        assertEquals("没有更多了", footer.getText().toString());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.TopicRecommendView).getVisibility());
    }

    @Test
    public void offlineTopicSaysSoAndOffersNoJoin() {
        TopicScreens.takeOffline(server, "t1");
        TopicScreens.call(server, "10001", "/topic/comment_del", "{\"sn\":\"t1\",\"comment_id\":\"301\"}");
        TopicActivity topic = openTopic("t1", "晒晒你的早餐");
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutEmpty).getVisibility());
        assertEquals("话题已下线", ((TextView) topic.findViewById(R.id.text_empty_up)).getText().toString());
        assertEquals(View.GONE, topic.findViewById(R.id.LayoutJoin).getVisibility());
    }

    @Test
    public void topicWithoutPostsAsksForTheSofa() {
        TopicScreens.call(server, "10001", "/topic/comment_del", "{\"sn\":\"t1\",\"comment_id\":\"301\"}");
        TopicActivity topic = openTopic("t1", "晒晒你的早餐");
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutEmpty).getVisibility());
        assertEquals("快来抢沙发", ((TextView) topic.findViewById(R.id.text_empty_up)).getText().toString());
        assertEquals(View.GONE, topic.findViewById(R.id.ContentContainer).getVisibility());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutJoin).getVisibility());
    }
}
