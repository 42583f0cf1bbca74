/*
 * Covers the two ways out of the filter editor for a 4 s take: Next, which renders the movie and
 * opens the publish form, and Save, which gets a cover and then, after login, stores a draft. Each
 * test builds its take with RecordFlow.recordAndEdit once setUp has prepared the device. It then
 * uses idle() to drain the queued render and login work before checking what followed. The
 * rendered movie file is read as UTF-8 text, so its checks look for key=value lines.
 */
package com.evnonix.family.record;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.TestSupport.saveLogin;
import static com.evnonix.family.record.RecordFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.model.Draft;
import com.evnonix.family.model.VideoDesc;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.video.activity.FilterActivity;
import com.evnonix.family.page.video.activity.LaunchActivity;
import com.evnonix.family.qupai.Render.RenderProgressActivity;
import com.evnonix.family.utils.DraftManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing: a filter, the render to the publish form, and saving a draft.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTest extends ServerTest {

    /**
     * Runs before each test, so recordAndEdit always starts from the same device setup.
     */
    @Before
    public void setUp() {
        RecordFlow.device();
    }

    /** The chosen filter is rendered into the movie, which opens in the publish form. */
    @Test
    public void filterRendersAndOpensPublishForm() throws IOException {
        FilterActivity filter = RecordFlow.recordAndEdit(4000);
        RecyclerView filters = (RecyclerView) filter.findViewById(R.id.effect_list_filter);
        // Six filters are listed. Child 1 is the one whose name the rendered movie must later
        // carry.
        assertEquals(6, filters.getAdapter().getItemCount());
        filters.getChildAt(1).performClick();
        idle();

        click(filter, R.id.Next);
        RenderProgressActivity render = next(filter, RenderProgressActivity.class);
        idle();
        // The intent is read directly instead of through next(), because its extras carry the
        // movie path, duration and thumbnail.
        Intent publish = shadowOf(render).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), publish.getComponent().getClassName());
        String movie = new String(Files.readAllBytes(new File(publish.getStringExtra("videoPath")).toPath()),
                StandardCharsets.UTF_8);
        long duration = publish.getLongExtra("duration", 0);
        // The rendered length may differ from the 4000 ms take by up to 100 ms.
        assertEquals(4000, duration, 100);
        // The trailing newline makes the duration match a whole line, so for example 400 cannot
        // match inside 4000.
        assertTrue(movie.contains("duration_ms=" + duration + "\n") && movie.contains("filter=黑白\n"));
        assertTrue(new File(publish.getStringExtra("thumbnailPath")).isFile());
        // The VideoDesc saved in the config cache records that the take is filtered and was
        // recorded, not imported.
        VideoDesc desc = ConfigCache.defaultConfig(VideoDesc.class, false);
        assertTrue(desc.hasFilter);
        assertFalse(desc.isImport);
        assertTrue(render.isFinishing());
    }

    /**
     * Save draft renders the cover first, then asks for login; the login saves the draft (movie,
     * project and cover copied).
     */
    @Test
    public void draftSaveNeedsLogin() {
        FilterActivity filter = RecordFlow.recordAndEdit(4000);
        click(filter, R.id.Save);
        // The toast appears straight away. The login screen only follows once idle() lets the
        // cover render complete.
        assertEquals("正在获取封面,请稍后", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());

        saveLogin(server, "10001");
        // Saving the login alone is not enough; idle() runs the pending draft save that the login
        // triggers.
        idle();
        assertEquals("已保存草稿", ShadowToast.getTextOfLatestToast());
        List<Draft> drafts = DraftManager.getInstance().load().getDrafts();
        assertEquals(1, drafts.size());
        Draft draft = drafts.get(0);
        assertEquals(4000, draft.duration, 100);
        // A movie file longer than 4000 bytes shows the movie content was copied, not just an
        // empty file created.
        assertTrue(new File(draft.path).length() > 4000);
        assertTrue(new File(draft.project).isFile());
        assertTrue(new File(draft.face).isFile());
    }
}
