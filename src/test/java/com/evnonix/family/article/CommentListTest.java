/*
 * Covers the comment list screen and the single comment row it is built from. List tests post
 * through the app's API, open CommentListActivity and wait for adapter counts that include a
 * header and a footer row. Row tests build a Comment locally and show it in CommentDetailActivity,
 * which hosts one CommentDetailView. Together they check paging by 20, praise and delete held by
 * login and ownership, and topic rows with pictures. They also check the 100-character cut with a
 * show-all switch and replies collapsed after five.
 */
package com.evnonix.family.article;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.service;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.TestSupport.withText;
import static com.evnonix.family.article.ArticleScreens.api;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.model.Author;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.Reply;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.article.activity.CommentDetailActivity;
import com.evnonix.family.page.article.activity.CommentListActivity;
import com.evnonix.family.page.article.view.CommentDetailView;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.topic.activity.ScanImagesActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Comment lists and rows: paging, praise, delete, long text, collapsed replies, pictures. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest extends ServerTest {

    /**
     * Cycles a to z, so texts of different lengths share a prefix: chars(101) begins with
     * chars(100).
     */
    private static String chars(int n) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < n; i++) {
            text.append((char) ('a' + i % 26));
        }
        return text.toString();
    }

    /** A comment row shown on its own screen (CommentDetailActivity, as the app would start it). */
    private static CommentDetailView showRow(Comment comment) {
        // The comment travels as an intent extra under the key comment, so Comment must be
        // Serializable or Parcelable for this putExtra call.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("comment", comment);
        Activity screen = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        return (CommentDetailView) screen.findViewById(R.id.CommentDetail);
    }

    private static Comment comment(String content, int replies) {
        Comment c = new Comment();
        // Every local comment has id 9 and author 甲. Reply i gets id 9 followed by i, from 乙 to 甲,
        // which gives the reply text prefix checked below.
        c.commentId = "9";
        c.content = content;
        c.user = author("甲");
        for (int i = 0; i < replies; i++) {
            Reply r = new Reply();
            r.id = "9" + i;
            r.content = "回复" + i;
            r.srcUser = author("乙");
            r.dstUser = author("甲");
            c.replyList.add(r);
        }
        return c;
    }

    private static Author author(String name) {
        Author a = new Author();
        a.id = "1";
        a.name = name;
        return a;
    }

    @Test
    public void listPagesThroughCommentsAndOpensTheEditor() {
        logIn(server, "10001");
        // The 25 new comments plus the seeded one make 26. The first page shows 20 between header
        // and footer (22 rows), and loading more adds the remaining 6 (28).
        for (int i = 0; i < 25; i++) {
            api().commentArticle("a1", "第" + i + "条").toBlocking().single();
        }
        CommentListActivity.start(host(), "a1");
        CommentListActivity list = open(CommentListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter().getCount() == 22);   // header, 20 comments, footer
        // Position 21 is the footer at this point, and it holds the load-more text that is tapped.
        click(withText(rows.getAdapter().getView(21, null, rows), "加载更多"));
        waitFor(() -> rows.getAdapter().getCount() == 28);

        click(list.findViewById(R.id.Comment));
        Intent editor = next();
        assertEquals(CommentActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is started with the article sn under the id extra.
        assertEquals("a1", editor.getStringExtra("id"));
    }

    /** The row the list shows for an adapter position (header at 0). */
    private static View row(ListView list, int position) {
        // ListView children are only the laid-out rows, so the adapter position is shifted by the
        // first visible position. getChildAt returns null for a row that is not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void praiseWaitsForLoginAndOwnCommentIsDeletedAfterConfirming() {
        logIn(server, "10001");
        api().commentArticle("a1", "要删的").toBlocking().single();
        // The comment belongs to 10001, but the list opens logged out, so that row must hide its
        // delete button.
        AccountManager.getInstance().logout();
        CommentListActivity.start(host(), "a1");
        CommentListActivity list = open(CommentListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.list);
        // The wait covers the adapter (header, 2 comments, footer) and at least three laid-out
        // children, because row() reads views rather than adapter items.
        waitFor(() -> rows.getAdapter().getCount() == 4 && rows.getChildCount() > 2);
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.Delete).getVisibility());
        // Row 2 is the seeded comment 201. Praising it while logged out opens login instead.
        click(row(rows, 2).findViewById(R.id.ReplyPraise));
        assertEquals(LoginActivity.class.getName(), nextClass());

        // After login the pending praise goes through without another tap, and the delete button
        // on the user's own comment appears.
        logIn(server, "10001");
        waitFor(() -> api().getCommentDetail("201").toBlocking().single().isPraised());
        waitFor(() -> row(rows, 1).findViewById(R.id.Delete).getVisibility() == View.VISIBLE);

        click(row(rows, 1).findViewById(R.id.Delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除此条评论?", shadowOf(confirm).getTitle().toString());
        // Item 0 of the confirm dialog is the confirming choice. Afterwards only comment 201
        // remains.
        shadowOf(confirm).clickOnItem(0);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Comment> left = api().getComments("a1", 1, 50).toBlocking().single().comments;
        assertEquals(1, left.size());
        assertEquals("201", left.get(0).commentId);
    }

    @Test
    public void topicRowOpensItsPicturesPraisesAndDeletes() {
        logIn(server, "10001");
        TopicApi topics = service(TopicApi.class);
        Comment post = topics.getTopicComments("t1", 1, 10).toBlocking().single().comments.get(0);
        CommentDetailView row = showRow(post);
        // The shown row is given the topic sn t1 through setData, so its praise and delete act on
        // the topic comment.
        row.setData(CommentDetailView.CommentItem.itemFromComment(post), false, null, "t1", true);
        ViewGroup pictures = (ViewGroup) row.findViewById(R.id.MyViewGroupTags);
        assertEquals(1, pictures.getChildCount());
        // The single picture opens the image viewer at index 0. The default of -1 would expose a
        // missing extra.
        click(pictures.getChildAt(0).findViewById(R.id.view_img));
        Intent viewer = next();
        assertEquals(ScanImagesActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("index", -1));

        click(row.findViewById(R.id.ReplyPraise));
        waitFor(() -> topics.getTopicComments("t1", 1, 10).toBlocking().single().comments.get(0).isPraised());
        click(row.findViewById(R.id.Delete));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> topics.getTopicComments("t1", 1, 10).toBlocking().single().comments.isEmpty());
    }

    @Test
    public void textOverHundredCharactersIsCutUntilShowAll() {
        // 100 characters show in full with the show-all layout hidden. 101 characters show the
        // first 100 plus an ellipsis until ShowDetailAll expands them.
        CommentDetailView row = showRow(comment(chars(100), 0));
        assertEquals(chars(100), text(row, R.id.Content));
        assertEquals(View.GONE, row.findViewById(R.id.LayoutAll).getVisibility());

        row = showRow(comment(chars(101), 0));
        assertEquals(chars(100) + "...", text(row, R.id.Content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.LayoutAll).getVisibility());
        click(row.findViewById(R.id.ShowDetailAll));
        assertEquals(chars(101), text(row, R.id.Content));
    }

    @Test
    public void repliesPastFiveAreCollapsedAndLongRepliesCut() {
        // With six replies the adapter shows five and the more layout appears. Each reply reads
        // source, 回复, destination and colon before its text, and uses the same 100-character cut.
        Comment c = comment("有回复", 6);
        c.replyList.get(0).content = chars(100);
        c.replyList.get(1).content = chars(101);
        CommentDetailView row = showRow(c);
        ListView replies = (ListView) row.findViewById(R.id.ReplyList);
        assertEquals(5, replies.getAdapter().getCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.LayoutMore).getVisibility());

        View exact = replies.getAdapter().getView(0, null, replies);
        assertEquals("乙 回复 甲: " + chars(100), text(exact, R.id.ReplyDetail));
        assertEquals(View.GONE, exact.findViewById(R.id.ShowReplyAll).getVisibility());
        View longer = replies.getAdapter().getView(1, null, replies);
        assertEquals("乙 回复 甲: " + chars(100) + "...", text(longer, R.id.ReplyDetail));
        click(longer.findViewById(R.id.ShowReplyAll));
        assertEquals("乙 回复 甲: " + chars(101), text(longer, R.id.ReplyDetail));

        // ShowMore expands the adapter to all six replies.
        click(row.findViewById(R.id.ShowMore));
        assertEquals(6, replies.getAdapter().getCount());

        // Exactly five replies need no collapsing, so the more layout stays hidden.
        row = showRow(comment("五条", 5));
        assertEquals(View.GONE, row.findViewById(R.id.LayoutMore).getVisibility());
    }
}
