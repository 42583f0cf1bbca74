package com.evnonix.family.topic;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.topic.TopicScreens.api;
import static com.evnonix.family.topic.TopicScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.login.LoginActivity;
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

    private static TopicActivity openTopic() {
        return TopicScreens.openTopic(2, "t1", TopicActivity.class, "晒晒你的早餐");
    }

    @Test
    public void watchLogsInFirstThenWatches() {
        TopicActivity topic = openTopic();
        assertEquals("围观", text(topic, R.id.Watch));
        click(topic.findViewById(R.id.Watch));
        assertEquals(LoginActivity.class.getName(), nextClass());
        logIn(server, "10001");
        assertEquals("已围观", text(topic, R.id.Watch));
        assertEquals("围观  •  2人", text(topic, R.id.WatchCount));
        waitFor(() -> api().getTopicDetail("t1").toBlocking().single().isWatch == 1);
    }

    @Test
    public void unwatchIsConfirmedFirst() {
        logIn(server, "10002");
        TopicActivity topic = openTopic();
        assertEquals("已围观", text(topic, R.id.Watch));
        click(topic.findViewById(R.id.Watch));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消围观此话题?", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(1); // 取消
        assertEquals("已围观", text(topic, R.id.Watch));
        click(topic.findViewById(R.id.Watch));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 取消围观
        assertEquals("围观", text(topic, R.id.Watch));
        assertEquals("围观  •  0人", text(topic, R.id.WatchCount));
        waitFor(() -> api().getTopicDetail("t1").toBlocking().single().watchCount == 0);
    }

    @Test
    public void detailOpensTheTopicCard() {
        click(openTopic().findViewById(R.id.Detail));
        TopicDetailActivity card = open(TopicDetailActivity.class);
        assertTrue(texts(card).containsAll(Arrays.asList("晒晒你的早餐", "一张图、一句话，分享今天的早餐。",
                "剩余时间 • 5天", "参与 • 2人", "围观 • 1人")));
        click(card.findViewById(R.id.Close));
        assertTrue(card.isFinishing());
    }
}
