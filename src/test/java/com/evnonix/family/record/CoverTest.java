package com.evnonix.family.record;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.record.RecordFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.model.Image;
import com.evnonix.family.page.video.activity.FaceSelectActivity;
import com.evnonix.family.page.video.activity.FilterActivity;
import com.evnonix.family.page.video.activity.LaunchActivity;
import com.evnonix.family.page.video.activity.VideoThumbnailsActivity;
import com.evnonix.family.qupai.Render.RenderProgressActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4, the cover: the publish form picks a frame of the video, or a gallery image.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverTest extends ServerTest {

    @Before
    public void setUp() {
        RecordFlow.device();
    }

    @Test
    public void pickCoverFrameOrGalleryImage() {
        FilterActivity filter = RecordFlow.recordAndEdit(4000);
        click(filter, R.id.Next);
        RenderProgressActivity render = next(filter, RenderProgressActivity.class);
        idle();
        LaunchActivity launch = next(render, LaunchActivity.class);

        click(launch, R.id.Thumbnail);
        Intent pick = shadowOf(launch).getNextStartedActivity();
        VideoThumbnailsActivity thumbs = Robolectric.buildActivity(VideoThumbnailsActivity.class, pick).setup().get();
        idle();
        RecyclerView frames = (RecyclerView) thumbs.findViewById(R.id.HorizontalListView);
        frames.getChildAt(3).findViewById(R.id.image).performClick();
        click(thumbs, R.id.Next);
        assertEquals(Activity.RESULT_OK, shadowOf(thumbs).getResultCode());
        Intent frame = shadowOf(thumbs).getResultIntent();
        assertEquals(3, frame.getIntExtra("index", -1));
        assertTrue(new File(frame.getStringExtra("thumbnailPath")).isFile());

        // the form keeps the choice: the picker opens on it next time
        shadowOf(launch).receiveResult(pick, Activity.RESULT_OK, frame);
        click(launch, R.id.Thumbnail);
        pick = shadowOf(launch).getNextStartedActivity();
        assertEquals(3, pick.getIntExtra("selected", 0));

        VideoThumbnailsActivity again = Robolectric.buildActivity(VideoThumbnailsActivity.class, pick).setup().get();
        click(again, R.id.OpenSource);
        Intent gallery = shadowOf(again).getNextStartedActivity();
        assertEquals(FaceSelectActivity.class.getName(), gallery.getComponent().getClassName());
        Image image = new Image();
        image.path = "/sdcard/face/cover.jpg";
        shadowOf(again).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("selectFace", image));
        Intent chosen = shadowOf(again).getResultIntent();
        assertEquals(-1, chosen.getIntExtra("index", 0));
        assertEquals(image.path, ((Image) chosen.getSerializableExtra("selectFace")).path);
    }
}
