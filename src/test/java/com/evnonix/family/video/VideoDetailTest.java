/*
 * Tests the video detail screens against the test server. MyVideoDetailActivity, opened through
 * AppRouter with a video sn, keeps one list model whose rows hold the detail, hot comments, latest
 * comments and a related-videos row, and the tests check the index fields that mark where each
 * section starts as comments page in or are added. Tagged rows such as the "empty" row are not
 * counted as comments. The older VideoDetailActivity, reached by the detail_bak route, is checked
 * for its comment list and for when its CustomVideoView player starts: on Wi-Fi, on mobile data
 * after confirming, and after its surface is recreated. Network state and media durations are set
 * through Robolectric shadows.
 */
package com.evnonix.family.video;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.field;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.service;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.video.VideoScreens.open;
import static com.evnonix.family.video.VideoScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppRouter;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.topic.activity.TopicVideoActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.page.video.activity.ShareActivity;
import com.evnonix.family.page.video.activity.VideoDetailActivity;
import com.evnonix.family.view.widget.CustomVideoView;
import com.evnonix.family.view.widget.VideoDetailView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video detail: player, author, praise, topic, hot and latest comments with paging, related videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest extends ServerTest {

    private static ArticleApi api() {
        return service(ArticleApi.class);
    }

    private static MyVideoDetailActivity openDetail(String sn) {
        // The router opens the detail from a URI carrying the sn, and open then builds the
        // MyVideoDetailActivity that it started.
        AppRouter.getInstance().open(host(), "xiaohuali:///video/detail?sn=" + sn);
        return open(MyVideoDetailActivity.class);
    }

    private static List<Comment> rows(MyVideoDetailActivity detail) {
        // The list model is cast to PageRequestModel of Comment, and its items include tagged rows
        // that are not comments.
        return ((PageRequestModel<Comment>) detail.getModel()).getItems();
    }

    private static int comments(MyVideoDetailActivity detail) {
        // Counts only rows whose tag is null, so for v2 the row tagged "empty" at index 3 adds
        // nothing.
        int n = 0;
        for (Comment row : rows(detail)) {
            n += row.tag == null ? 1 : 0;
        }
        return n;
    }

    /** The row views as the list would show them (not to be clicked: they are not attached). */
    private static View row(MyVideoDetailActivity detail, int position) {
        ListView list = detail.findViewById(R.id.list);
        // Passing a null convertView makes the adapter build a fresh row on each call, which can
        // be read but is not in the list.
        return detail.getListAdapter().getView(position, null, list);
    }

    private static void loadMore(MyVideoDetailActivity detail) {
        // footerHint is the list's own footer, and its text is checked before clicking so that a
        // list with no more pages fails here.
        TextView footer = (TextView) field(detail.findViewById(R.id.list), "footerHint");
        assertEquals("加载更多", footer.getText().toString());
        click(footer);
    }

    @Test
    public void detailFollowsPraisesAndLinksTheTopicCommentAndShare() {
        logIn(server, "10004");
        MyVideoDetailActivity detail = openDetail("v2");
        // recommendIndex becomes positive only when the related row is added, so this waits for
        // the whole list.
        waitFor(() -> detail.recommendIndex > 0);
        assertEquals("v2", detail.videoDetail.sn);
        // v2 starts without comments, so its latest section opens at row 2 and its only entry is
        // the row tagged "empty".
        assertEquals(2, detail.latestCommentIndex);
        assertEquals("empty", rows(detail).get(3).tag);

        ListView list = detail.findViewById(R.id.list);
        // The list is laid out first so that the VideoDetailView is an attached child that clicks
        // can reach.
        VideoScreens.layout(list);
        VideoDetailView info = VideoScreens.child(list, VideoDetailView.class);
        assertEquals("西湖清晨", text(info, R.id.TextViewTitle));
        click(info.findViewById(R.id.Follow));
        // The follow state shows only after the server answers, so it is polled.
        waitFor(() -> "已关注".equals(text(info, R.id.Follow)));

        click(info.findViewById(R.id.VideoUsefulImage));
        // The praise count changes on screen at once, while the server's isUseful is polled for
        // separately below.
        assertEquals("1", text(info, R.id.VideoUseful));
        waitFor(() -> api().getVideoDetail("v2").toBlocking().single().isUseful == 1);

        click(info.findViewById(R.id.TextViewTopicTitle));
        assertEquals("t2", started(TopicVideoActivity.class).getStringExtra("sn"));
        click(info.findViewById(R.id.VideoComment));
        assertEquals("v2", started(CommentActivity.class).getStringExtra("sn"));
        // The share button is taken from the player view, not from the info row.
        click(detail.findViewById(R.id.VideoView).findViewById(R.id.Share));
        assertEquals("v2", started(ShareActivity.class).getStringExtra("sn"));
    }

    @Test
    public void hotThenLatestCommentsPageAndEndWithRelatedVideos() {
        logIn(server, "10004");
        // 25 comments are added through the API before the screen opens.
        for (int i = 1; i <= 25; i++) {
            api().commentArticle("v1", "第" + i + "条").toBlocking().single();
        }
        MyVideoDetailActivity detail = openDetail("v1");
        waitFor(() -> comments(detail) == 21);   // one hot comment, 20 latest
        // Hot header at row 2, its one comment at row 3, and the latest header at row 4.
        assertEquals(2, detail.hotCommentIndex);
        assertEquals(4, detail.latestCommentIndex);
        assertEquals("最新评论", text(row(detail, 4), R.id.TextViewTitle));

        loadMore(detail);
        waitFor(() -> comments(detail) == 21 + 7);   // 27 latest in all: 2 seeded, 25 new
        // After the second page every comment is in, yet the related row is still absent (index
        // -1) until one more load.
        assertEquals(-1, detail.recommendIndex);
        loadMore(detail);
        waitFor(() -> detail.recommendIndex > 0);
        // The related-videos row is always the last row.
        assertEquals(rows(detail).size() - 1, detail.recommendIndex);
        // The related row holds its own nested list.
        assertNotNull(row(detail, detail.recommendIndex).findViewById(R.id.list));
    }

    @Test
    public void newCommentKeepsTheRelatedVideosLast() {
        logIn(server, "10004");
        MyVideoDetailActivity detail = openDetail("v2");
        waitFor(() -> detail.recommendIndex > 0);
        // The editor is started from the detail screen, and open returns it.
        CommentActivity.startComment(detail, "v2");
        CommentActivity editor = open(CommentActivity.class);
        ((EditText) editor.findViewById(R.id.Content)).setText("好看");
        click(editor.findViewById(R.id.Send));
        // The new comment reaches the still-open detail, taking v2 from 0 comments to 1.
        waitFor(() -> comments(detail) == 1);
        assertEquals(rows(detail).size() - 1, detail.recommendIndex);
        // The comment takes row 3, where the "empty" row was, and the related row stays last.
        assertEquals("好看", text(row(detail, 3), R.id.Content));
        assertNotNull(row(detail, detail.recommendIndex).findViewById(R.id.list));
    }

    @Test
    public void olderDetailScreenShowsTheVideoAndItsComments() {
        // The detail_bak route opens the older VideoDetailActivity.
        AppRouter.getInstance().open(host(), "xiaohuali:///video/detail_bak?sn=v1");
        VideoDetailActivity detail = open(VideoDetailActivity.class);
        ListView comments = detail.findViewById(R.id.ExpandListView);
        // v1 has two seeded comments, so the adapter is expected to reach 2 rows.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.LayoutDetail).getVisibility());
        click(detail.findViewById(R.id.Comment));
        assertNotNull(started(CommentActivity.class));
        assertTrue(detail.findViewById(R.id.ContentContainer).getVisibility() == View.VISIBLE);
    }

    /** The older detail screen's player for v1, with its surface. */
    private static CustomVideoView olderDetailPlayer() {
        AppRouter.getInstance().open(host(), "xiaohuali:///video/detail_bak?sn=v1");
        VideoDetailActivity detail = open(VideoDetailActivity.class);
        CustomVideoView video = detail.findViewById(R.id.VideoView);
        // the screen's field is set off the main thread before the player gets the detail
        waitFor(() -> field(video, "videoDetail") != null);
        String url = ((VideoDetail) field(detail, "videoDetail")).video.url;
        // Gives the shadow player a duration of 45000 ms for this URL with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(45000, 0));
        // No real window creates the surface, so surfaceCreated is called by hand.
        video.surfaceCreated(surface(video));
        return video;
    }

    private static SurfaceHolder surface(CustomVideoView video) {
        return ((SurfaceView) video.findViewById(R.id.SurfaceView)).getHolder();
    }

    private static MediaPlayer player(CustomVideoView video) {
        return (MediaPlayer) field(video, "mediaPlayer");
    }

    @Test
    public void olderDetailPlayerAsksOnMobileDataUntilWifiReturns() {
        // Mobile data becomes the active network and Wi-Fi is set to disconnected.
        VideoScreens.network(false);
        CustomVideoView video = olderDetailPlayer();
        click(video.findViewById(R.id.VideoStatus));
        // On mobile data the first tap shows the Wi-Fi prompt instead of playing.
        assertEquals(View.VISIBLE, video.findViewById(R.id.LayoutWifiGone).getVisibility());

        VideoScreens.wifi(true);
        click(video.findViewById(R.id.VideoStatus));
        // After the Wi-Fi broadcast, a tap hides the cover, which marks playback starting.
        assertEquals(View.GONE, video.findViewById(R.id.Face).getVisibility());
    }

    /** Continuing on mobile data plays with that one tap. */
    @Test
    public void olderDetailPlaysOnMobileDataOnceContinued() {
        VideoScreens.network(false);
        CustomVideoView video = olderDetailPlayer();
        click(video.findViewById(R.id.VideoStatus));
        // Continuing on the prompt is the only extra tap needed to play.
        click(video.findViewById(R.id.ButtonContinue));
        waitFor(() -> player(video).isPlaying());
    }

    /** With auto-play off, one tap plays; after the app was away, one tap plays on from the same place. */
    @Test
    public void olderDetailPlaysOnFromItsPlaceWhenTheAppComesBack() {
        VideoScreens.network(true);
        // With auto-play off, nothing plays until the first tap.
        AccountManager.getInstance().setAutoPlay(false);
        CustomVideoView video = olderDetailPlayer();
        click(video.findViewById(R.id.VideoStatus));
        waitFor(() -> player(video).isPlaying());
        // Moves the clock 5000 ms on, so the playing position passes 5000.
        advance(5000);
        // Destroying and recreating the surface is how the app leaving and returning is shown to
        // the player, which brings the cover back.
        video.surfaceDestroyed(surface(video));
        video.surfaceCreated(surface(video));
        assertEquals(View.VISIBLE, video.findViewById(R.id.Face).getVisibility());
        click(video.findViewById(R.id.VideoStatus));
        waitFor(() -> player(video).isPlaying());
        assertTrue(player(video).getCurrentPosition() >= 5000);
    }

    @Test
    public void olderDetailAutoPlaysOnWifiWhenItsSurfaceComesFirst() {
        VideoScreens.network(true);
        // The URL is fetched before the screen opens so that the media info is registered before
        // the player needs it.
        String url = api().getVideoDetail("v1").toBlocking().single().video.url;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(45000, 0));
        AppRouter.getInstance().open(host(), "xiaohuali:///video/detail_bak?sn=v1");
        CustomVideoView video;
        synchronized (server) {   // the server answers only after the surface exists
            VideoDetailActivity detail = open(VideoDetailActivity.class);
            video = detail.findViewById(R.id.VideoView);
            video.surfaceCreated(surface(video));
        }
        waitFor(() -> player(video).isPlaying());
    }
}
