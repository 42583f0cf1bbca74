/*
 * Exercises the comment editor end to end against the test server. The cases are: posting a
 * comment from an article page and seeing its count and list grow, and replying to an article
 * comment and to a topic comment. They also cover blank and over-long input, a post held until
 * login, and draft text kept across reopenings. Every successful post is also observed as a
 * CommentCompleteEvent on the app's Otto bus, and this test object collects the events in order.
 */
package com.evnonix.family.article;

import static com.evnonix.family.TestSupport.app;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.service;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.article.ArticleScreens.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.Reply;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.article.activity.CommentListActivity;
import com.evnonix.family.page.article.activity.WebDetailActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Writing a comment or a reply (CommentActivity) and the screens that show it afterwards. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends ServerTest {

    /**
     * Filled in posting order, so events.get(1) is the second post within a test.
     */
    private final List<CommentCompleteEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Registering on the shared bus is what lets onCommentComplete receive events. Without it
        // the list stays empty and every event assertion fails.
        AppComponents.getInstance().getBus().register(this);
    }

    @Subscribe
    public void onCommentComplete(CommentCompleteEvent event) {
        events.add(event);
    }

    /**
     * Types the text and taps send the way a user would, so the editor's own trimming and checks
     * apply, as the padded and blank inputs show.
     */
    private static void send(CommentActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.Content)).setText(text);
        click(editor.findViewById(R.id.Send));
    }

    private static List<Comment> commentsOn(String sn) {
        // Page 1 with a page size of 50 holds every comment in these tests. Index 0 is the newest,
        // which the post assertions rely on.
        return api().getComments(sn, 1, 50).toBlocking().single().comments;
    }

    @Test
    public void newCommentOnAnArticleIsPostedAndUpdatesTheArticleAndItsList() {
        logIn(server, "10001");
        WebDetailActivity.launch(host(), "a1", server.baseUrl() + "/h5/article/a1");
        WebDetailActivity page = open(WebDetailActivity.class);
        // The page shows 2 before posting and 3 after. Meanwhile the list goes from one comment
        // row to two, between its header and footer.
        waitFor(() -> "2".equals(text(page, R.id.CommentNum)));
        click(page.findViewById(R.id.CommentList));
        CommentListActivity list = open(CommentListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter().getCount() == 3);   // header, 1 comment, footer

        click(page.findViewById(R.id.TextComment));
        CommentActivity editor = open(CommentActivity.class);
        assertEquals("写评论", ((EditText) editor.findViewById(R.id.Content)).getHint().toString());
        // The surrounding spaces are trimmed before posting, so both the server and the event
        // carry the bare text.
        send(editor, "  好文章  ");
        waitFor(editor::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals("好文章", commentsOn("a1").get(0).content);
        assertEquals("a1", events.get(0).sn);
        assertEquals("好文章", events.get(0).mComment.content);

        // Neither the article page nor the list is reopened, yet both reflect the new comment.
        waitFor(() -> "3".equals(text(page, R.id.CommentNum)));
        waitFor(() -> rows.getAdapter().getCount() == 4);
    }

    @Test
    public void repliesGoToTheArticleOrTopicComment() {
        logIn(server, "10001");
        // The boolean selects topic (true) or article (false). It is followed by the comment id,
        // the name shown in the hint, that user's id, and the article or topic sn.
        CommentActivity.startReply(host(), false, "201", "旅行的阿梁", "10002", "a1");
        CommentActivity editor = open(CommentActivity.class);
        assertEquals("回复旅行的阿梁", ((EditText) editor.findViewById(R.id.Content)).getHint().toString());
        send(editor, "同意");
        waitFor(editor::isFinishing);
        // The reply is appended to the comment's reply list, so the last element is the one
        // checked.
        List<Reply> replies = api().getCommentDetail("201").toBlocking().single().replyList;
        assertEquals("同意", replies.get(replies.size() - 1).content);
        assertEquals("201", events.get(0).mCommentId);
        assertEquals("旅行的阿梁", events.get(0).mReply.dstUser.name);

        CommentActivity.startReply(host(), true, "301", "小花厨房", "10001", "t1");
        editor = open(CommentActivity.class);
        send(editor, "早上好");
        waitFor(editor::isFinishing);
        TopicApi topics = service(TopicApi.class);
        // Topic replies are read back through the topic API, on the first comment of page 1.
        Comment topicComment = topics.getTopicComments("t1", 1, 10).toBlocking().single().comments.get(0);
        assertEquals("早上好", topicComment.replyList.get(topicComment.replyList.size() - 1).content);
        assertEquals("t1", events.get(1).sn);
    }

    @Test
    public void emptyDoesNothingOverTwoThousandIsRefusedAndLoggedOutPostsAfterLogin() {
        // The user is left logged out here so that the blank and too-long cases are shown to stop
        // before any login screen.
        CommentActivity.startComment(host(), "a1");
        CommentActivity editor = open(CommentActivity.class);
        // A whitespace-only body produces no toast, starts nothing and keeps the editor open.
        send(editor, "   ");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(app().getNextStartedActivity());
        assertFalse(editor.isFinishing());

        StringBuilder text = new StringBuilder();
        // Builds exactly 2000 characters. One more character is refused with a toast and starts no
        // login screen.
        for (int i = 0; i < 2000; i++) {
            text.append(i % 10);
        }
        send(editor, text + "x");
        assertEquals("发表内容不可以超过2000字", ShadowToast.getTextOfLatestToast());
        assertNull(app().getNextStartedActivity());

        // At exactly 2000 characters the text passes the checks and, because the user is logged
        // out, opens login. The server still holds its single comment.
        send(editor, text.toString());
        assertEquals(LoginActivity.class.getName(), nextClass());
        assertEquals(1, commentsOn("a1").size());
        // Logging in while the editor waits completes the pending post without another tap.
        logIn(server, "10001");
        waitFor(editor::isFinishing);
        assertEquals(text.toString(), commentsOn("a1").get(0).content);
    }

    @Test
    public void unsentTextIsKeptForTheNextOpenUntilItIsSent() {
        logIn(server, "10001");
        CommentActivity.startComment(host(), "a1");
        CommentActivity editor = open(CommentActivity.class);
        ((EditText) editor.findViewById(R.id.Content)).setText("写到一半");
        // Back with unsent text finishes the editor, and the text comes back on the next open for
        // the same article.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());

        CommentActivity.startComment(host(), "a1");
        editor = open(CommentActivity.class);
        assertEquals("写到一半", text(editor, R.id.Content));
        send(editor, "写到一半，写完了");
        waitFor(editor::isFinishing);

        // Once the draft is sent it is cleared, so a fresh editor for the same article starts
        // empty.
        CommentActivity.startComment(host(), "a1");
        assertEquals("", text(open(CommentActivity.class), R.id.Content));
    }
}
