/*
 * Tests sharing from an article page's share sheet and from the video ShareActivity. For each
 * channel it checks the link sent and the success or error toast. Links gain a laiyuan=app query,
 * and most channels add a tag after an encoded pipe; the test reads these links from the share
 * helpers' private fields. WeChat and Weibo replies are simulated by building the activity that
 * the share intent starts, and the copy channel is checked on the clipboard.
 */
package com.evnonix.family.article;

import static com.evnonix.family.TestSupport.app;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.field;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.installWeChat;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.article.ArticleScreens.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.model.Share;
import com.evnonix.family.page.article.activity.QQShareActivity;
import com.evnonix.family.page.article.activity.SinaShareActivity;
import com.evnonix.family.page.article.activity.WebDetailActivity;
import com.evnonix.family.page.video.activity.ShareActivity;
import com.evnonix.family.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing an article (its share sheet) or a video (ShareActivity): each channel and its link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends ServerTest {

    private WebDetailActivity openArticle() {
        WebDetailActivity.launch(host(), "a1", server.baseUrl() + "/h5/article/a1");
        WebDetailActivity page = open(WebDetailActivity.class);
        // A filled-in comment count is taken as the sign that the article has loaded before its
        // share button is used.
        waitFor(() -> ((TextView) page.findViewById(R.id.CommentNum)).getText().length() > 0);
        return page;
    }

    /** Opens the article's share sheet and taps one channel. */
    private static void shareArticle(WebDetailActivity page, int channel) {
        // Toasts are reset so that each channel's check sees only its own toast.
        ShadowToast.reset();
        click(page.findViewById(R.id.Share));
        // The share sheet is the latest dialog, and channel is the view id of the button tapped in
        // it.
        click(ShadowDialog.getLatestDialog().findViewById(channel));
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getText().toString();
    }

    /** The link a share helper last sent. */
    private static String sentLink(Object helper) {
        // Reads the helper's private shareUrl field through reflection.
        return (String) field(helper, "shareUrl");
    }

    private static void wechatAnswered() {
        // The share ends with an intent to WXEntryActivity. Building that activity plays WeChat's
        // reply and must show the success toast.
        Intent answer = next();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleGoesToEachChannelWithItsLinkSuffix() {
        WebDetailActivity page = openArticle();
        // %7C is the URL-encoded pipe. The friend, circle, QQ and copy channels append zhy, pyq,
        // qq and fuzhi after it.
        String link = server.baseUrl() + "/h5/article/a1?laiyuan=app";
        Object sheet = field(page, "shareHelper");
        // WeChat must be installed before the first WeChat share, or the sheet refuses, as the
        // next test shows.
        installWeChat();

        shareArticle(page, R.id.ShareWxFriend);
        wechatAnswered();
        assertEquals(link + "%7Czhy", sentLink(sheet));
        shareArticle(page, R.id.ShareWxCircle);
        wechatAnswered();
        assertEquals(link + "%7Cpyq", sentLink(sheet));

        shareArticle(page, R.id.ShareQQ);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(link + "%7Cqq", sentLink(sheet));

        shareArticle(page, R.id.ShareLink);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(link + "%7Cfuzhi", clipboard());

        // The Weibo channel starts an activity carrying a Share whose link is the bare article
        // URL, with no laiyuan query and no tag.
        shareArticle(page, R.id.ShareSina);
        Share sent = (Share) next().getSerializableExtra("share");
        assertEquals(server.baseUrl() + "/h5/article/a1", sent.link);
    }

    @Test
    public void wechatMissingIsSaidAndNothingIsSent() {
        WebDetailActivity page = openArticle();
        // WeChat is not installed in this test, so the channel shows the not-installed toast and
        // starts no activity.
        shareArticle(page, R.id.ShareWxCircle);
        assertEquals("您还没有安装微信哦！", ShadowToast.getTextOfLatestToast());
        assertNull(app().getNextStartedActivity());
    }

    private ShareActivity openVideoShare(Share share) {
        ShadowToast.reset();
        ShareActivity.start(host(), share, "v1");
        return open(ShareActivity.class);
    }

    @Test
    public void videoShareSheetSendsToWechatQqWeiboAndClipboard() {
        Share share = api().getShare("v1").toBlocking().single();
        // Video links also get laiyuan=app, but the WeChat friend share sends them with no channel
        // tag, unlike the article sheet.
        String link = share.link + "?laiyuan=app";
        installWeChat();

        ShareActivity sheet = openVideoShare(share);
        click(sheet.findViewById(R.id.ShareWxFriend));
        // The video sheet finishes as soon as a channel is tapped.
        assertTrue(sheet.isFinishing());
        wechatAnswered();
        assertEquals(link, sentLink(field(sheet, "shareHelper")));

        sheet = openVideoShare(share);
        click(sheet.findViewById(R.id.ShareQQ));
        QQShareActivity qq = open(QQShareActivity.class);
        waitFor(qq::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // QQ sharing goes through QQShareActivity, which finishes after the success toast and
        // holds the tagged link in targetUrl.
        assertEquals(link + "%7Cqq", field(qq, "targetUrl"));

        sheet = openVideoShare(share);
        click(sheet.findViewById(R.id.ShareSina));
        // The Weibo activity starts itself again with an answer intent. Feeding that intent back
        // through newIntent completes the share and finishes the activity.
        ActivityController<SinaShareActivity> weibo = Robolectric.buildActivity(SinaShareActivity.class, next()).setup();
        Intent answer = next();
        assertEquals(SinaShareActivity.class.getName(), answer.getComponent().getClassName());
        weibo.newIntent(answer);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.get().isFinishing());
        b post = (b) field(weibo.get(), "multiMessage");
        // The Weibo post text is the title, a fixed phrase and the bare share link, with no
        // laiyuan query.
        assertEquals(share.title + " (通过 ＃小花狸＃拍摄) -- " + share.link, post.a.text);

        sheet = openVideoShare(share);
        click(sheet.findViewById(R.id.ShareLink));
        assertEquals(link + "%7Cfuzhi", clipboard());
        assertTrue(sheet.isFinishing());
    }
}
