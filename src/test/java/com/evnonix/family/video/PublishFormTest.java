/*
 * Tests LaunchActivity, the publish form, which openForm opens with a movie file, a cover picture
 * and a 15000 ms length. Launch first checks for a title, then a two-second lock against quick
 * repeats, and then login. A Launch that passes starts MyVideoListActivity with an UploadEvent
 * extra, stores the same event in ConfigCache, and finishes the form. The tag, cover and gallery
 * pickers are answered by passing receiveResult the request that forResult captured. Save writes a
 * draft through DraftManager, and DraftTest reuses openForm to reopen that draft.
 */
package com.evnonix.family.video;

import static com.evnonix.family.TestSupport.app;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.TestSupport.withText;
import static com.evnonix.family.video.VideoScreens.forResult;
import static com.evnonix.family.video.VideoScreens.movie;
import static com.evnonix.family.video.VideoScreens.open;
import static com.evnonix.family.video.VideoScreens.picture;
import static com.evnonix.family.video.VideoScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.model.Category;
import com.evnonix.family.model.Content;
import com.evnonix.family.model.Draft;
import com.evnonix.family.model.Image;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.MyVideoListActivity;
import com.evnonix.family.page.video.activity.LaunchActivity;
import com.evnonix.family.page.video.activity.TagsActivity;
import com.evnonix.family.page.video.activity.VideoThumbnailsActivity;
import com.evnonix.family.utils.DraftManager;
import com.evnonix.family.view.widget.VideoImageTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The publish form: title check, login first, debounce, tags (three at most), blocks, draft. */
@RunWith(RobolectricTestRunner.class)
public class PublishFormTest extends ServerTest {

    /** The form as the renderer opens it for a recorded movie. */
    static LaunchActivity openForm(String topicSn) {
        // movie and picture supply the files the form reads; 15000 becomes the uploaded video's
        // time, and a null topicSn opens the form without a topic.
        LaunchActivity.start(host(), null, null, "/qupai/project-1.json", movie("movie.mp4", 4096), null,
                picture("face.png"), 15000, 640, 360, topicSn, null);
        return open(LaunchActivity.class);
    }

    /** Past the form's two-second lock on Save and Launch (it reads the wall clock). */
    private static void later() {
        // 2100 ms is 100 ms past the lock. Because the lock reads System.currentTimeMillis,
        // advancing the looper's clock would not free it, so the test waits for real time to pass.
        long until = System.currentTimeMillis() + 2100;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void publishNeedsTitleThenLoginAndIgnoresQuickRepeats() {
        LaunchActivity form = openForm(null);
        View launch = form.findViewById(R.id.Launch);
        click(launch);
        // With an empty title the form only shows a toast and caches no upload event.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertNull(ConfigCache.defaultConfig(UploadEvent.class, false));

        ((EditText) form.findViewById(R.id.Title)).setText("周末早餐");
        ((EditText) form.findViewById(R.id.Desc)).setText("煎蛋和吐司");
        // The failed tap without a title already started the lock, so this second tap does
        // nothing.
        click(launch);   // within two seconds of the last tap: ignored
        assertNull(app().peekNextStartedActivity());

        later();
        // The lock has passed, but while logged out Launch opens login and caches nothing.
        click(launch);   // logged out: login first
        assertNotNull(started(LoginActivity.class));
        assertNull(ConfigCache.defaultConfig(UploadEvent.class, false));

        logIn(server, "10001");
        // The logged-out tap restarted the lock, so the test waits again before the tap that
        // publishes.
        later();
        click(launch);
        Intent list = started(MyVideoListActivity.class);
        // The upload event travels as a serializable extra and carries the title, intro, the time
        // from openForm and the movie's path.
        UploadEvent event = (UploadEvent) list.getSerializableExtra("uploadEvent");
        assertEquals("周末早餐", event.mVideoPublish.title);
        assertEquals("煎蛋和吐司", event.mVideoPublish.intro);
        assertEquals(15000, event.mVideoPublish.video.time);
        assertTrue(event.mVideoPath.endsWith("movie.mp4"));
        // The same event is also stored in ConfigCache, where it can be read back after the form
        // finishes.
        assertEquals("周末早餐", ConfigCache.defaultConfig(UploadEvent.class, false).mVideoPublish.title);
        assertTrue(form.isFinishing());
    }

    @Test
    public void tagsComeFromTheConfigAndAtMostThreeArePicked() {
        // Tags are fetched asynchronously, and the form needs all four categories before it opens.
        RemoteConfigManager.getInstance().fetchTags();
        waitFor(() -> RemoteConfigManager.getInstance().getCategories().size() == 4);
        LaunchActivity form = openForm(null);
        click(form.findViewById(R.id.SelectedTags));
        ShadowActivity.IntentForResult request = forResult(form);
        // The tag picker is requested with code 101, and its result is handed back under that
        // code.
        assertEquals(101, request.requestCode);

        // Robolectric does not start the requested activity, so the picker is built from the
        // captured intent.
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, request.intent).setup().get();
        View group = tags.findViewById(R.id.MultipleTextViewGroup);
        // The tag texts in the group end in a space, so the lookups must match that exactly.
        for (String name : new String[]{"美食 ", "旅行 ", "手工 "}) {
            click(withText(group, name));
        }
        // A fourth pick is refused with a toast while three are selected.
        click(withText(group, "生活 "));
        assertEquals("最多可选3个标签", ShadowToast.getTextOfLatestToast());
        // Tapping a picked tag again unselects it, which frees room for the fourth.
        click(withText(group, "旅行 "));   // a second tap drops a tag, then another fits
        click(withText(group, "生活 "));
        click(tags.findViewById(R.id.Complete));
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        Intent result = shadowOf(tags).getResultIntent();
        // The picker returns its selected categories as a serializable list under
        // "selectCategory".
        List<Category> picked = (List<Category>) result.getSerializableExtra("selectCategory");
        assertEquals(3, picked.size());

        // Passes the result to the form as the system would, and the picked tags then appear on
        // the form.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertNotNull(withText(form.findViewById(R.id.SelectedTags), "生活 "));
        logIn(server, "10001");
        ((EditText) form.findViewById(R.id.Title)).setText("三样小菜");
        click(form.findViewById(R.id.Launch));
        UploadEvent event = (UploadEvent) started(MyVideoListActivity.class).getSerializableExtra("uploadEvent");
        List<Integer> ids = new ArrayList<>(event.mVideoPublish.tag_ids);
        assertEquals(3, ids.size());
        // The three kept tags arrive as ids 1, 3 and 4, and the dropped tag is not sent.
        assertTrue(ids.contains(1) && ids.contains(3) && ids.contains(4));
    }

    @Test
    public void coverFromThePickerIsTheOneUploaded() {
        logIn(server, "10001");
        LaunchActivity form = openForm(null);
        click(form.findViewById(R.id.Thumbnail));
        ShadowActivity.IntentForResult request = forResult(form);
        // The cover picker is requested with code 100.
        assertEquals(100, request.requestCode);
        assertEquals(VideoThumbnailsActivity.class.getName(), request.intent.getComponent().getClassName());
        Image cropped = new Image();
        cropped.path = picture("cropped.png");
        // The result carries index -1 and the cropped image as selectFace.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("index", -1).putExtra("selectFace", cropped));

        ((EditText) form.findViewById(R.id.Title)).setText("换了封面");
        click(form.findViewById(R.id.Launch));
        // The uploaded face is the path of the image that came back from the picker.
        assertEquals(cropped.path, ((UploadEvent) started(MyVideoListActivity.class).getSerializableExtra("uploadEvent")).mFaceUrl);
    }

    @Test
    public void textAndImageBlocksAreUploadedAndSavedAsDraft() {
        logIn(server, "10001");
        LaunchActivity form = openForm(null);
        // Adding a text-and-image block inserts one block and hides the add button.
        click(form.findViewById(R.id.AddImageText));
        LinearLayout blocks = form.findViewById(R.id.ContentContainer);
        assertEquals(1, blocks.getChildCount());
        assertEquals(View.GONE, form.findViewById(R.id.AddImageText).getVisibility());
        VideoImageTextView block = (VideoImageTextView) blocks.getChildAt(0);
        ((EditText) block.findViewById(R.id.VideoText)).setText("先把蛋打散");

        click(block.findViewById(R.id.ImageAdd));
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sources).clickOnItem(0);   // 从手机相册选择
        ShadowActivity.IntentForResult gallery = forResult(form);
        // The gallery is asked for with code 103 and the GET_CONTENT action.
        assertEquals(103, gallery.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri image = Uri.fromFile(new File(picture("step.png")));
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The block uploads the picked image, and the image appears in buildContent only after the
        // upload, so the test polls.
        waitFor(() -> block.buildContent().images.size() == 1);
        String url = block.buildContent().images.get(0).url;
        // The server stored a file under the last path segment of the image's URL.
        assertNotNull(server.file(url.substring(url.lastIndexOf('/') + 1)));

        ((EditText) form.findViewById(R.id.Title)).setText("蛋炒饭");
        click(form.findViewById(R.id.Save));
        assertEquals("已保存草稿", ShadowToast.getTextOfLatestToast());
        // Save wrote one draft that keeps the block's text, the uploaded image URL and the title.
        List<Draft> drafts = DraftManager.getInstance().load().getDrafts();
        assertEquals(1, drafts.size());
        Content saved = drafts.get(0).videoPublish.content.get(0);
        assertEquals("先把蛋打散", saved.text);
        assertEquals(url, saved.images.get(0).url);
        assertEquals("蛋炒饭", drafts.get(0).videoPublish.title);

        // The block's delete control removes its image, so the block's content has no images left.
        click(block.findViewById(R.id.view_delete));
        assertTrue(block.buildContent().images.isEmpty());
    }
}
