/*
 * Exercises the video upload flow against the test server, in which a movie and its cover are
 * uploaded and then published. One path runs from the publish form into the upload view of the
 * list screen, and another runs through UploadService and its notification. The event helper saves
 * the pending upload in ConfigCache, and every test checks that the saved UploadEvent is gone once
 * the upload ends, whether it succeeded or failed. The screens the app starts are picked up with
 * VideoScreens.open, and the published video is read back through ArticleApi to check what the
 * server stored.
 */
package com.evnonix.family.video;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.field;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.service;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.video.VideoScreens.movie;
import static com.evnonix.family.video.VideoScreens.open;
import static com.evnonix.family.video.VideoScreens.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.model.Face;
import com.evnonix.family.model.Video;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.model.VideoPublish;
import com.evnonix.family.page.mine.activity.MyVideoListActivity;
import com.evnonix.family.page.video.activity.LaunchActivity;
import com.evnonix.family.service.UploadService;
import com.evnonix.family.view.widget.VideoUploadView;

import com.google.common.io.Resources;

import java.net.URL;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** Uploading the cover and the movie, then publishing: in the upload view, in the service, failures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest extends ServerTest {

    @Before
    public void setUp() {
        // Every test in this class runs as account 10001 on the server inherited from ServerTest.
        logIn(server, "10001");
    }

    /** An upload as the publish form leaves it. */
    private static UploadEvent event(String title, String topicSn, String moviePath) {
        // Tag and content lists, Face and Video are set to empty objects rather than left null,
        // and the movie is given a 15000 duration.
        VideoPublish publish = new VideoPublish();
        publish.title = title;
        publish.topic_sn = topicSn;
        publish.tag_ids = new ArrayList<>();
        publish.content = new ArrayList<>();
        publish.face = new Face();
        publish.video = new Video();
        publish.video.time = 15000;
        UploadEvent event = new UploadEvent(publish, moviePath, picture("face.png"));
        // The service test starts UploadService without handing it this event, so it relies on
        // this saved copy.
        ConfigCache.save(event);
        return event;
    }

    private static VideoUploadView uploadView(MyVideoListActivity list) {
        return list.findViewById(R.id.VideoUploadView);
    }

    private static String tips(VideoUploadView view) {
        return TestSupport.text(view, R.id.Tips);
    }

    @Test
    public void publishedVideoUploadsWithProgressAndOpensInItsList() throws Exception {
        LaunchActivity form = PublishFormTest.openForm(null);
        ((EditText) form.findViewById(R.id.Title)).setText("晚饭");
        click(form.findViewById(R.id.Launch));
        MyVideoListActivity list = open(MyVideoListActivity.class);
        VideoUploadView upload = uploadView(list);
        // waitFor polls until the tip shows the success text, and the later checks read the
        // finished state.
        waitFor(() -> "上传成功!".equals(tips(upload)));
        assertEquals(99, ((ProgressBar) upload.findViewById(R.id.ProgressBar)).getProgress());   // the bar stops at 99
        assertEquals(View.GONE, upload.findViewById(R.id.LayoutProgress).getVisibility());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.LayoutShare).getVisibility());
        // After a success, no pending upload is left in the cache.
        assertNull(ConfigCache.defaultConfig(UploadEvent.class, false));
        // The published detail is read from the view's mVideoDetail field, and its sn is used to
        // fetch the server's own copy.
        VideoDetail published = (VideoDetail) field(upload, "mVideoDetail");
        VideoDetail stored = service(ArticleApi.class).getVideoDetail(published.sn).toBlocking().single();
        assertEquals("晚饭", stored.title);
        // The movie and its cover are served where their URLs point.
        assertEquals(4096, Resources.toByteArray(new URL(stored.video.url)).length);
        // The cover key is the last path segment of its URL, so ".../x/abc.png" gives "abc.png",
        // and server.file returns the bytes stored under that key for comparison with what the URL
        // serves.
        String faceKey = stored.face.url.substring(stored.face.url.lastIndexOf('/') + 1);
        assertArrayEquals(server.file(faceKey), Resources.toByteArray(new URL(stored.face.url)));
    }

    @Test
    public void failedUploadOrPublishEndsTheUpload() {
        // The movie is gone: the storage refuses the upload, which must reach the upload view.
        MyVideoListActivity.start(host(), event("丢失的视频", null, "/nowhere/movie.mp4"));
        // open takes the next MyVideoListActivity that start launched from the host.
        MyVideoListActivity list = open(MyVideoListActivity.class);
        // Waiting on the cache to empty marks the end of the failed upload, after which the
        // failure tip is checked once.
        waitFor(() -> ConfigCache.defaultConfig(UploadEvent.class, false) == null);
        assertEquals("上传失败!", tips(uploadView(list)));

        // Both files upload but the server refuses to publish (the topic does not exist).
        MyVideoListActivity.start(host(), event("没有话题", "t404", movie("movie.mp4", 2048)));
        MyVideoListActivity again = open(MyVideoListActivity.class);
        waitFor(() -> "上传失败!".equals(tips(uploadView(again))));
        // Unlike the success case, a refused publish leaves the share layout hidden.
        assertEquals(View.GONE, uploadView(again).findViewById(R.id.LayoutShare).getVisibility());
        assertNull(ConfigCache.defaultConfig(UploadEvent.class, false));
    }

    @Test
    public void serviceUploadsAndPublishesWithItsNotification() {
        event("后台上传", null, movie("movie.mp4", 3000));
        // The clazzName extra names the screen that the finished notification opens, which is
        // checked at the end of the test.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UploadService.class)
                .putExtra("clazzName", MyVideoListActivity.class.getName()).putExtra("interval", 2.5f);
        // Starts the service with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The in-progress text is expected on notification 1 straight after the start command,
        // before any waiting.
        assertEquals("视频上传中...", text(manager));
        waitFor(() -> "上传成功，点击查看".equals(text(manager)));
        assertNull(ConfigCache.defaultConfig(UploadEvent.class, false));
        // The notification's PendingIntent is unwrapped through its shadow to get the Intent a tap
        // would start.
        Intent tap = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(MyVideoListActivity.class.getName(), tap.getComponent().getClassName());
    }

    private static String text(NotificationManager manager) {
        // Always reads notification id 1, and String.valueOf turns a missing text into "null" so
        // that the comparisons in waitFor simply fail.
        Notification notification = shadowOf(manager).getNotification(1);
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
