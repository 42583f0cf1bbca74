/*
 * Drives the article reading screen under Robolectric against the test server. Each test routes to
 * the screen with an encoded article link, then inspects the loaded WebView, its two clients, the
 * count views, the More dialog and the video full-screen path. The comment count only gets text
 * once the detail response has been applied, so any test that reads counts or opens More first
 * waits on it through waitForCounts. Login state comes from TestSupport.logIn, either before the
 * screen opens or, in the collect test, after the screen has sent the user to the login activity.
 */
package com.evnonix.family.article;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.article.ArticleScreens.article;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.app.AppRouter;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.page.article.activity.CommentListActivity;
import com.evnonix.family.page.article.activity.WebDetailActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading an article (route project/detail): the web page, its links, counts, collect and praise. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailActivityTest extends ServerTest {

    /**
     * Address of article a1 on the running test server; it is rebuilt before each test because the
     * server's base URL is only known then.
     */
    private String link;

    @Before
    public void setUp() {
        link = server.baseUrl() + "/h5/article/a1";
    }

    /**
     * Sends a scheme URI through AppRouter the way an in-app link would, then opens the activity
     * the router started. The url parameter is URL-encoded so its own colon and slashes stay
     * inside one query value. The sn value picks which article detail the screen fetches.
     */
    private WebDetailActivity openArticle(String sn) throws Exception {
        AppRouter.getInstance().open(host(), "xiaohuali:///project/detail?sn=" + sn + "&url=" + URLEncoder.encode(link, "UTF-8"));
        return open(WebDetailActivity.class);
    }

    private static TextView text(WebDetailActivity page, int id) {
        return (TextView) page.findViewById(id);
    }

    /**
     * Waits until the comment count shows any text, which marks the detail as loaded; reading
     * counts or tapping More before this would race the request.
     */
    private static void waitForCounts(WebDetailActivity page) {
        waitFor(() -> text(page, R.id.CommentNum).getText().length() > 0);
    }

    @Test
    public void routeOpensThePageWithTicketUserAgentCountsAndInAppLinks() throws Exception {
        logIn(server, "10001");
        WebDetailActivity page = openArticle("a1");
        WebView web = (WebView) page.findViewById(R.id.ViewEnabledWebView);
        // The logged-in user's H5 ticket is added as a query parameter, so user 10001 loads the
        // link with ticket=h5-10001.
        assertEquals(link + "?ticket=h5-10001", shadowOf(web).getLastLoadedUrl());
        // The app keeps the WebView's default agent and appends its own token with the app version
        // name.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" xiaohuali/" + DeviceInfo.appVersionName));
        assertEquals(View.VISIBLE, web.getVisibility());
        waitForCounts(page);
        // The seed data gives article a1 two comments.
        assertEquals("2", text(page, R.id.CommentNum).getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the app handled the scheme link itself and started a screen instead of
        // letting the WebView navigate.
        assertTrue(client.shouldOverrideUrlLoading(web, "xiaohuali://user/detail?user_id=10002"));
        Intent profile = next();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("user_id"));
        assertTrue(client.shouldOverrideUrlLoading(web, "xiaohuali://comment_list?sn=a1"));
        Intent comments = next();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("a1", comments.getStringExtra("id"));
        // An ordinary http link to another article returns false, so the WebView loads it in
        // place.
        assertFalse(client.shouldOverrideUrlLoading(web, server.baseUrl() + "/h5/article/a2"));
    }

    @Test
    public void shareAndMoreSayLoadingWhileTheDetailIsMissing() throws Exception {
        // An unknown sn makes the detail request fail, so the screen never gets an article detail.
        WebDetailActivity page = openArticle("no-such-article");
        click(page.findViewById(R.id.Share));
        assertEquals("加载中，请稍后", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(page.findViewById(R.id.More));
        assertEquals("加载中，请稍后", ShadowToast.getTextOfLatestToast());
        // Without a detail, More shows only the toast and no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void collectAsksForLoginAndIsDoneAfterItThenPraise() throws Exception {
        WebDetailActivity page = openArticle("a1");
        waitForCounts(page);
        click(page.findViewById(R.id.More));
        Dialog more = ShadowDialog.getLatestDialog();
        click(more.findViewById(R.id.ArticleCollect));
        // Logged out, collecting does not act but opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextClass());

        logIn(server, "10001");
        // Logging in completes the pending collect without another tap. The toast appears at once,
        // while the server state changes later, hence the wait below.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        waitFor(() -> article("a1").isCollected());

        click(page.findViewById(R.id.More));
        // The praise tap goes through the dialog captured on the first More click.
        click(more.findViewById(R.id.ArticlePraise));
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());
        waitFor(() -> article("a1").isPraised());
    }

    @Test
    public void pageVideoGoesFullScreenAndBackEndsItBeforeLeaving() throws Exception {
        WebDetailActivity page = openArticle("a1");
        WebView web = (WebView) page.findViewById(R.id.ViewEnabledWebView);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View video = new View(page);
        boolean[] hidden = {false};
        // Acts as the page asking to play a video full screen; the callback sets the flag once the
        // screen tells the page to leave full screen.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        View videoLayout = page.findViewById(R.id.VideoLayout);
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(videoLayout, video.getParent());
        assertEquals(View.GONE, page.findViewById(R.id.LayoutBottom).getVisibility());
        // Entering full screen puts the video view inside VideoLayout, hides the bottom bar and
        // forces landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While a video is full screen, back only ends full screen: the page is told, the normal
        // layout and bottom bar return, portrait is restored and the activity keeps running.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(hidden[0]);
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.NonVideoLayout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.LayoutBottom).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        // With no video shown, back finishes the activity.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.isFinishing());
    }
}
