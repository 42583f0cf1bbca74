/*
 * Runs the image/text topic page for t1 against the seeded test server, usually opened through
 * openTopic with type 2. Server state is changed first through TopicScreens.call as a given user,
 * with posts added, deleted, replied to, or the topic taken offline. The tests then assert on the
 * visible texts, the size of the post list and the visibility of the page's sections. The seed
 * gives t1 a single post, comment 301, which the delete calls remove to reach the empty states.
 */
package com.evnonix.family.topic;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.topic.TopicScreens.openTopic;
import static com.evnonix.family.topic.TopicScreens.tap;
import static com.evnonix.family.topic.TopicScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.topic.activity.TopicActivity;
import com.evnonix.family.page.topic.activity.TopicLaunchActivity;
import com.evnonix.family.page.topic.activity.TopicVideoActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The image/text topic page: header, posts with load-more, recommendations, the empty state, Join. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest extends ServerTest {

    /**
     * Uses the post list's adapter count as the number of posts shown.
     */
    private static int posts(TopicActivity topic) {
        return ((ListView) topic.findViewById(R.id.ExpandListView)).getAdapter().getCount();
    }

    @Test
    public void showsHeaderPostsRecommendationsAndJoin() {
        TopicActivity topic = openTopic(2, "t1", TopicActivity.class, "晒晒你的早餐");
        assertTrue(texts(topic).contains("一张图、一句话，分享今天的早餐。"));
        assertTrue(texts(topic).contains("豆浆油条，老三样。"));
        // Before any changes, the seeded topic has exactly one post.
        assertEquals(1, posts(topic));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutJoin).getVisibility());
        // A recommended topic opens by its type (t2 is a video topic).
        tap(topic, "一分钟旅行");
        // next() returns the intent that the tap started; the page itself stays open.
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
        // Ten new posts plus the seeded one make 11; the first page holds only 10, so a second
        // page remains to load.
        for (int i = 1; i <= 10; i++) {
            TopicScreens.call(server, "10002", "/topic/comment_add",
                    "{\"sn\":\"t1\",\"substance\":{\"text\":\"第" + i + "份早餐\",\"images\":[]}}");
        }
        TopicActivity topic = openTopic(2, "t1", TopicActivity.class, "晒晒你的早餐");
        assertEquals(10, posts(topic));
        // Recommendations stay hidden while more pages can still be loaded.
        assertEquals(View.GONE, topic.findViewById(R.id.TopicRecommendView).getVisibility());
        ViewGroup pull = (ViewGroup) topic.findViewById(R.id.PullToRefreshView);
        // The footer is taken as the last child of the pull-to-refresh container.
        TextView footer = (TextView) pull.getChildAt(pull.getChildCount() - 1);
        assertEquals("加载更多", footer.getText().toString());
        click(footer);
        // The second page holds only the oldest post, the seeded one, bringing the list to 11.
        waitFor(() -> posts(topic) == 11);
        assertTrue(texts(topic).contains("豆浆油条，老三样。"));
        // Once the last page is in, the footer changes its text and the recommendations appear.
        assertEquals("没有更多了", footer.getText().toString());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.TopicRecommendView).getVisibility());
    }

    @Test
    public void offlineTopicSaysSoAndOffersNoJoin() {
        // The topic goes offline and its only post is deleted, so the empty layout must show the
        // offline text and not the empty-topic text checked below.
        TopicScreens.takeOffline(server, "t1");
        TopicScreens.call(server, "10001", "/topic/comment_del", "{\"sn\":\"t1\",\"comment_id\":\"301\"}");
        TopicActivity topic = openTopic(2, "t1", TopicActivity.class, "晒晒你的早餐");
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutEmpty).getVisibility());
        assertEquals("话题已下线", text(topic, R.id.text_empty_up));
        assertEquals(View.GONE, topic.findViewById(R.id.LayoutJoin).getVisibility());
    }

    @Test
    public void topicWithoutPostsAsksForTheSofa() {
        // With the topic still online and its only post deleted, the empty text differs from the
        // offline case and Join stays visible.
        TopicScreens.call(server, "10001", "/topic/comment_del", "{\"sn\":\"t1\",\"comment_id\":\"301\"}");
        TopicActivity topic = openTopic(2, "t1", TopicActivity.class, "晒晒你的早餐");
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutEmpty).getVisibility());
        assertEquals("快来抢沙发", text(topic, R.id.text_empty_up));
        assertEquals(View.GONE, topic.findViewById(R.id.ContentContainer).getVisibility());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.LayoutJoin).getVisibility());
    }

    @Test
    public void replyToAPostStaysOnceAfterDeletingAnotherPost() {
        // Logged in as 10001, who deleted post 301 in the tests above, so that older post offers
        // Delete.
        logIn(server, "10001");
        TopicScreens.call(server, "10003", "/topic/comment_add", "{\"sn\":\"t1\",\"substance\":{\"text\":\"白粥小菜\",\"images\":[]}}");
        // Page 1 is newest first, so element 0 is the post that 10003 just added.
        String post = TopicScreens.api().getTopicComments("t1", 1, 10).toBlocking().single().comments.get(0).commentId;
        // 10002 replies to that post before the page opens, so its row already shows one reply.
        TopicScreens.call(server, "10002", "/topic/comment_reply", "{\"comment_id\":\"" + post + "\",\"content\":\"看着不错\"}");
        TopicActivity topic = openTopic(2, "t1", TopicActivity.class, "晒晒你的早餐");
        ListView list = (ListView) topic.findViewById(R.id.ExpandListView);
        assertEquals(2, posts(topic));
        // reply to the newest post (it already has a reply), from its row
        click(list.getChildAt(0).findViewById(R.id.ReplyComment));
        CommentActivity editor = open(CommentActivity.class);
        ((EditText) editor.findViewById(R.id.Content)).setText("早上好");
        click(editor.findViewById(R.id.Send));
        // The editor finishes once the reply is sent.
        waitFor(editor::isFinishing);
        // then delete one's own older post, which rebinds the rows
        click(list.getChildAt(1).findViewById(R.id.Delete));
        // The first dialog item confirms the delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> posts(topic) == 1);
        // After the delete rebinds the rows, the new reply must appear exactly once, not repeated
        // from the reply shown before it.
        assertEquals(1, Collections.frequency(texts(topic), "小花厨房 回复 手工阿木: 早上好"));
    }
}
