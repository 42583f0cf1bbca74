/*
 * Drives a 4 s recorded take through the filter editor and the render into the publish form, then
 * checks the cover picker two ways: by choosing a frame from the thumbnail strip, and by going on
 * to the gallery for a device image. The steps depend on each other through the publish form. The
 * frame result fed back to it is what makes the second picker open with "selected" set to 3. The
 * gallery half borrows the media store provider from ImportTrimTest, and native graphics mode lets
 * the bitmaps be drawn, compressed and decoded for real.
 */
package com.evnonix.family.record;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.field;
import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.record.RecordFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.model.Image;
import com.evnonix.family.page.video.activity.FaceSelectActivity;
import com.evnonix.family.page.video.activity.FilterActivity;
import com.evnonix.family.page.video.activity.LaunchActivity;
import com.evnonix.family.page.video.activity.VideoThumbnailsActivity;
import com.evnonix.family.qupai.Render.RenderProgressActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cover: the publish form picks a frame of the video, or a gallery image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverTest extends ServerTest {

    /**
     * Runs before each test, so the record helpers below always start from the same device setup.
     */
    @Before
    public void setUp() {
        RecordFlow.device();
    }

    @Test
    public void pickCoverFrameOrGalleryImage() throws Exception {
        // A 4000 ms take, already recorded and handed to the filter editor.
        FilterActivity filter = RecordFlow.recordAndEdit(4000);
        click(filter, R.id.Next);
        RenderProgressActivity render = next(filter, RenderProgressActivity.class);
        // Lets the queued render finish; without this, LaunchActivity would not yet have been
        // started.
        idle();
        LaunchActivity launch = next(render, LaunchActivity.class);

        click(launch, R.id.Thumbnail);
        // Robolectric only records the started intent, so the picker is built by hand from that
        // intent, which keeps whatever extras the form put in it.
        Intent pick = shadowOf(launch).getNextStartedActivity();
        VideoThumbnailsActivity thumbs = Robolectric.buildActivity(VideoThumbnailsActivity.class, pick).setup().get();
        idle();
        // Child 3 is the fourth cell of the strip, and its index is the one the result must carry.
        RecyclerView frames = (RecyclerView) thumbs.findViewById(R.id.HorizontalListView);
        // the strip draws the frames of the form's project
        assertNotNull(((BitmapDrawable) ((ImageView) frames.getChildAt(3).findViewById(R.id.image)).getDrawable()).getBitmap());
        frames.getChildAt(3).findViewById(R.id.image).performClick();
        click(thumbs, R.id.Next);
        // Next returns RESULT_OK with the chosen index and the path of a thumbnail file that
        // exists on disk.
        assertEquals(Activity.RESULT_OK, shadowOf(thumbs).getResultCode());
        Intent frame = shadowOf(thumbs).getResultIntent();
        assertEquals(3, frame.getIntExtra("index", -1));
        assertTrue(new File(frame.getStringExtra("thumbnailPath")).isFile());

        // the form keeps the choice: the picker opens on it next time
        shadowOf(launch).receiveResult(pick, Activity.RESULT_OK, frame);
        // The frame result has been delivered to the form, so reopening the picker must pass back
        // index 3 as "selected" rather than the default of 0.
        click(launch, R.id.Thumbnail);
        pick = shadowOf(launch).getNextStartedActivity();
        assertEquals(3, pick.getIntExtra("selected", 0));

        VideoThumbnailsActivity again = Robolectric.buildActivity(VideoThumbnailsActivity.class, pick).setup().get();
        // OpenSource in the second picker opens the gallery, and that gallery's result is later
        // relayed through this picker.
        click(again, R.id.OpenSource);
        Intent gallery = shadowOf(again).getNextStartedActivity();
        assertEquals(FaceSelectActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery lists the device's pictures, the newest chosen; 完成 saves its crop.
        Robolectric.setupContentProvider(ImportTrimTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A 300x200 image filled with solid red and saved as PNG at quality 100, so the crop's
        // centre pixel should still decode as red.
        File photo = new File(again.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The values follow IMAGE_COLUMNS: id, path, display name, date added, MIME type and size
        // in bytes.
        ImportTrimTest.MediaStoreProvider.images.add(new Object[]{1L, photo.getPath(), "photo.png", 1L, "image/png", photo.length()});
        FaceSelectActivity select = Robolectric.buildActivity(FaceSelectActivity.class, gallery).setup().get();
        // The gallery loads and picks its image asynchronously, so the test waits until
        // selectedImage is set before pressing Next.
        waitFor(() -> field(select, "selectedImage") != null);
        click(select, R.id.Next);
        Image image = (Image) shadowOf(select).getResultIntent().getSerializableExtra("selectFace");
        Bitmap cover = BitmapFactory.decodeFile(image.path);
        // A red channel above 0xf0 (240) at the centre shows the saved crop came from the red
        // photo, with some room for encoding error.
        assertTrue(Color.red(cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2)) > 0xf0);

        // The gallery's result is fed back to the picker, which answers its own caller with index
        // -1 in place of a frame index, plus the same image path.
        shadowOf(again).receiveResult(gallery, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Intent chosen = shadowOf(again).getResultIntent();
        assertEquals(-1, chosen.getIntExtra("index", 0));
        assertEquals(image.path, ((Image) chosen.getSerializableExtra("selectFace")).path);
    }
}
