/*
 * Opens three of the user's list screens directly by class as user 10001. Each test waits until
 * the expected number of data rows from the seed data is present. It then checks that tapping the
 * first row queues a WebDetailActivity intent for the right sn. The comment list test also checks
 * the three texts a row builds from the reply, the comment it answers and the article it belongs
 * to.
 */
package com.evnonix.family.home;

import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.home.HomeScreens.list;
import static com.evnonix.family.home.HomeScreens.row;
import static com.evnonix.family.home.HomeScreens.rows;
import static com.evnonix.family.home.HomeScreens.waitRunning;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.article.activity.WebDetailActivity;
import com.evnonix.family.page.mine.activity.ArticleListActivity;
import com.evnonix.family.page.mine.activity.CollectArticleListActivity;
import com.evnonix.family.page.mine.activity.UserCommentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article, collection and comment lists no screen opens, started by their class.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest extends ServerTest {

    @Before
    public void setUp() {
        // All of these lists belong to the logged-in user, so every test starts as 10001.
        logIn(server, "10001");
    }

    /**
     * Starts the screen from an explicit intent and finds its list under the decor view. It then
     * advances the clock until the data row count, without headers and footers, equals count.
     */
    private static ListView open(Class<? extends Activity> cls, int count) {
        Activity screen = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), cls));
        ListView list = list(screen.getWindow().getDecorView());
        waitRunning(() -> rows(list) == count);
        return list;
    }

    /**
     * Taps data row 0 and checks that the next started intent targets WebDetailActivity and
     * carries this sn as its "sn" extra.
     */
    private static void tapOpensWebDetail(ListView list, String sn) {
        HomeScreens.tapRow(list, 0);
        Intent detail = next();
        assertEquals(WebDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sn, detail.getStringExtra("sn"));
    }

    @Test
    public void ownArticlesAndCollections() {
        tapOpensWebDetail(open(ArticleListActivity.class, 1), "a1");
        tapOpensWebDetail(open(CollectArticleListActivity.class, 1), "a2");
    }

    @Test
    public void ownCommentsShowTheCommentTheyAnswer() {
        // User 10001 has two comments in the seed data.
        ListView comments = open(UserCommentListActivity.class, 2);
        // newest first: the reply on video v1
        assertEquals("谢谢，快去试试", text(row(comments, 0), R.id.TextViewComment));
        assertEquals("旅行的阿梁 的评论: 看着就香！", text(row(comments, 0), R.id.TextVieSrcComment));
        assertEquals("文章: 三分钟番茄炒蛋", text(row(comments, 0), R.id.TextViewArticle));
        // Tapping a comment opens the article it was posted on, here video v1 rather than anything
        // of the comment's own.
        tapOpensWebDetail(comments, "v1");
    }
}
