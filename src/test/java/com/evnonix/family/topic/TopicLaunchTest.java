/*
 * Drives the topic composer for t1 from its send button down to what the server then stores. The
 * helpers open the composer from a host screen and reach its text field and its tile container.
 * The tests check the send guards in order: empty text, login, then length. They also cover images
 * taken with the camera or picked from the gallery, the image limit for a draft loaded from
 * ConfigCache, and a draft that survives a back press until a send clears it. Posts are checked
 * through api() against the server's page 1 of t1 comments, whose element 0 is the newest.
 */
package com.evnonix.family.topic;

import static com.evnonix.family.TestSupport.app;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.topic.TopicScreens.api;
import static com.evnonix.family.topic.TopicScreens.tap;
import static com.evnonix.family.topic.TopicScreens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.Content;
import com.evnonix.family.model.Image;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.topic.activity.TopicActivity;
import com.evnonix.family.page.topic.activity.TopicLaunchActivity;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;

import com.google.common.io.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Posting to a topic: text and images, the send checks, the nine-image limit and the draft. */
@RunWith(RobolectricTestRunner.class)
public class TopicLaunchTest extends ServerTest {

    /**
     * Starts the composer for topic t1 and returns the screen that opened.
     */
    private static TopicLaunchActivity openLaunch() {
        TopicLaunchActivity.start(host(), "t1");
        return open(TopicLaunchActivity.class);
    }

    private static EditText content(TopicLaunchActivity launch) {
        return (EditText) launch.findViewById(R.id.Content);
    }

    /**
     * The tile container holds one child per image plus one more: one image gives 2 children and
     * nine images give 10.
     */
    private static ViewGroup tiles(TopicLaunchActivity launch) {
        return (ViewGroup) launch.findViewById(R.id.MyViewGroupTags);
    }

    @Test
    public void postedTextShowsInTheTopic() {
        // Logging in first makes the send button post at once instead of opening the login screen.
        logIn(server, "10001");
        // Type 2 routes to the image/text topic page, so the composer opens over a live
        // TopicActivity.
        TopicRouterActivity.launchByType(host(), 2, "t1");
        TopicActivity topic = open(TopicActivity.class);
        // Waits for the seeded post, so the order check below compares two loaded rows.
        waitFor(() -> texts(topic).contains("豆浆油条，老三样。"));
        click(topic.findViewById(R.id.Join));
        TopicLaunchActivity launch = open(TopicLaunchActivity.class);
        content(launch).setText("今天喝小米粥");
        tap(launch, "发表");
        waitFor(launch::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The open topic shows the new post first, and the server keeps it.
        List<String> shown = texts(topic);
        assertTrue(shown.contains("今天喝小米粥"));
        // The new post must appear above the seeded post.
        assertTrue(shown.indexOf("今天喝小米粥") < shown.indexOf("豆浆油条，老三样。"));
        Comment newest = api().getTopicComments("t1", 1, 10).toBlocking().single().comments.get(0);
        assertEquals("今天喝小米粥", newest.substance.text);
        assertEquals("10001", newest.user.id);
    }

    @Test
    public void imagesFromCameraAndGalleryAreUploadedAndPosted() throws Exception {
        logIn(server, "10001");
        TopicLaunchActivity launch = openLaunch();
        // Storage is reported as mounted before the camera option is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(launch.findViewById(R.id.ImageAdd));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Acts as the camera app by writing a PNG to the file the composer named in EXTRA_OUTPUT,
        // then returns RESULT_OK with null data, since the picture is delivered in that file.
        writePng(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(launch).receiveResult(camera, Activity.RESULT_OK, null);
        // One image tile plus the extra child makes 2.
        waitFor(() -> tiles(launch).getChildCount() == 2);

        click(launch.findViewById(R.id.ImageAdd));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从手机相册选择
        Intent gallery = next();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(launch.getCacheDir(), "picked.png");
        writePng(picked);
        // The gallery result carries the picked file as a file URI in its data.
        shadowOf(launch).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The second image raises the count to 3.
        waitFor(() -> tiles(launch).getChildCount() == 3);

        tap(launch, "发表");
        waitFor(launch::isFinishing);
        Comment newest = api().getTopicComments("t1", 1, 10).toBlocking().single().comments.get(0);
        assertEquals(2, newest.substance.images.size());
        // Both pictures are served where their URLs point.
        for (Image image : newest.substance.images) {
            // The server file named by the URL's last path segment must match, byte for byte, what
            // that URL returns over HTTP.
            assertArrayEquals(server.file(image.url.substring(image.url.lastIndexOf('/') + 1)),
                    Resources.toByteArray(new URL(image.url)));
        }
    }

    /**
     * Writes a 40x30 ARGB bitmap as a PNG at quality 100; the parent directories are created first
     * because the camera's target folder may not exist.
     */
    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void sendChecksNothingToSendLoginAndLength() {
        TopicLaunchActivity launch = openLaunch();
        // With empty text and no images, sending does nothing: it starts no screen and shows no
        // toast.
        tap(launch, "发表");
        assertNull(app().peekNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        content(launch).setText("早餐");
        tap(launch, "发表");
        // Text but no login sends the user to LoginActivity, and the composer stays open.
        assertEquals(LoginActivity.class.getName(), nextClass());
        assertFalse(launch.isFinishing());

        logIn(server, "10001");
        content(launch).setText(String.join("", Collections.nCopies(2001, "粥")));
        TextView tips = (TextView) launch.findViewById(R.id.Tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The tip shows the limit minus the length: 2000 - 2001 = -1.
        assertEquals("-1", tips.getText().toString());
        tap(launch, "发表");
        // The length check comes after the login check, so it runs only once the user is logged
        // in.
        assertEquals("发表内容不可以超过2000字", ShadowToast.getTextOfLatestToast());
        assertFalse(launch.isFinishing());
        content(launch).setText(String.join("", Collections.nCopies(2000, "粥")));
        // At exactly 2000 characters the text is within the limit and the tip hides.
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void nineImagesHideTheAddButtonUntilOneIsRemoved() {
        // Saving nine images as the draft before opening makes the composer start at the limit.
        Content draft = new Content();
        draft.images = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            Image image = new Image();
            image.url = server.baseUrl() + "/files/seed/c301.png";
            draft.images.add(image);
        }
        ConfigCache.save(draft);
        TopicLaunchActivity launch = openLaunch();
        // Nine tiles plus the extra child make 10; both add controls are hidden at nine images.
        assertEquals(10, tiles(launch).getChildCount());
        assertEquals(View.GONE, launch.findViewById(R.id.ImageAdd).getVisibility());
        assertEquals(View.GONE, launch.findViewById(R.id.LinearAdd).getVisibility());
        // Deleting one image drops the count to 9, and the add button shows again.
        click(tiles(launch).getChildAt(0).findViewById(R.id.view_delete));
        assertEquals(9, tiles(launch).getChildCount());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.ImageAdd).getVisibility());
    }

    @Test
    public void draftIsKeptBetweenOpeningsUntilSent() {
        TopicLaunchActivity first = openLaunch();
        content(first).setText("没写完的早餐");
        // Pressing back while logged out closes the composer but keeps the text as a draft.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());

        logIn(server, "10001");
        TopicLaunchActivity second = openLaunch();
        // The next opening restores the draft text.
        assertEquals("没写完的早餐", content(second).getText().toString());
        tap(second, "发表");
        waitFor(second::isFinishing);
        // A successful send clears the draft, so a fresh opening starts empty.
        assertEquals("", content(openLaunch()).getText().toString());
    }
}
