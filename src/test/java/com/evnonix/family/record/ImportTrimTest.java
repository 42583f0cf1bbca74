/*
 * Feeds fake device videos through a stub media store and checks the import and trim pages that
 * read them. addVideo writes a small file and appends its row to MediaStoreProvider.videos, and
 * setUp registers that provider under the MediaStore authority. Queries return rows newest first,
 * so the import page describes the video added last. Tests reach the trim page from Home's import
 * tab or from the recorder's Import button, steer it with synthetic drags, and read the resulting
 * project back from FilterActivity's intent. CoverTest uses the same provider for its image rows.
 */
package com.evnonix.family.record;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.field;
import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.record.RecordFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.project.Clip;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.project.ProjectUtil;
import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.home.fragment.ImportFragment;
import com.evnonix.family.page.video.activity.FilterActivity;
import com.evnonix.family.page.video.activity.ImportActivity;
import com.evnonix.family.page.video.activity.RecordActivity;
import com.evnonix.family.qupai.trim.TrimActivity;
import com.evnonix.family.view.widget.CustomVideoView;
import com.evnonix.family.view.widget.TabPageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Import: the device's videos in the import page, trimmed to a range and a crop, then
 * edited as a recording is.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportTrimTest extends ServerTest {

    @Before
    public void setUp() {
        // Runs before each test, so the recorder and import pages always start from the same
        // device setup.
        RecordFlow.device();
        // Registering the provider calls its onCreate, which clears both static lists, so rows
        // left over from an earlier test are gone.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Home's import tab; the range and the crop chosen on the trim page make the new project. */
    @Test
    public void importFromHomeTabTrimsAndCrops() throws IOException {
        // A 10 s portrait video, 720 wide and 1280 tall.
        File video = addVideo("trip.mp4", 10000, 720, 1280);
        HomeActivity home = homeOnImportTab("00:10  720x1280");
        View page = importPage(home);
        // Next on the import page opens the trim page for the video it describes.
        page.findViewById(R.id.Next).performClick();
        idle();
        TrimActivity trim = next(home, TrimActivity.class);

        // the player reports a portrait video: the square frame shows its middle part
        trim.onVideoSizeChanged(new SizedPlayer(720, 1280), 720, 1280);
        idle();
        // Dragging the right handle from full width to half width keeps the first 5 s of 10 s.
        // This is checked below as start 0 and duration 5000 ms.
        View seekBar = trim.findViewById(R.id.seek_bar);
        float y = seekBar.getHeight() / 2f;
        drag(seekBar, seekBar.getWidth(), y, seekBar.getWidth() * 0.5f, y);
        View frame = trim.findViewById(R.id.video_surfaceLayout);
        // An upward drag of 100 px on the frame; the crop check below expects the crop to move
        // down by more than that.
        drag(frame, frame.getWidth() / 2f, 200, frame.getWidth() / 2f, 100);
        click(trim, R.id.Next);
        idle();

        FilterActivity filter = next(trim, FilterActivity.class);
        // The new project's path arrives as the data URI of FilterActivity's intent.
        Project project = ProjectUtil.readProject(new File(filter.getIntent().getData().getPath()), new JSONSupport());
        Clip clip = project._TrackList.get(0);
        assertEquals(video.getAbsolutePath(), clip.getPath());
        assertEquals(0, clip.getStartNano());
        // Nanoseconds divided by 1000000 give milliseconds: 5000.
        assertEquals(5000, clip.getDurationNano() / 1000000L);
        // The crop is read as left, top, right and bottom. Its width is the full 720 and its
        // height about 720, which makes a square.
        int[] crop = clip.getCrop();
        assertEquals(720, crop[2] - crop[0]);
        assertEquals(720, crop[3] - crop[1], 2);
        // A centred square would have its top at (1280 - 720) / 2 = 280, so a top above 380 shows
        // the drag moved it down.
        assertTrue("dragged up, the crop moves down: " + crop[1], crop[1] > (1280 - 720) / 2 + 100);
        // The project canvas takes the width of the crop, 720 here.
        assertEquals(crop[2] - crop[0], project.getCanvasWidth());
    }

    /** The picked video goes to the import page's player, whose surface comes after it. */
    @Test
    public void importPageHandsThePickedVideoToItsPlayer() throws IOException {
        File video = addVideo("trip.mp4", 10000, 720, 1280);
        View page = importPage(homeOnImportTab("00:10"));
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        // ShadowMediaPlayer only plays sources with registered media info: a duration of 10000 ms
        // and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(10000, 0));
        CustomVideoView player = page.findViewById(R.id.VideoView);
        // The surface is created by hand and only after the page has picked its video. The player
        // needs the holder before VideoStatus can start it.
        player.surfaceCreated(((SurfaceView) player.findViewById(R.id.SurfaceView)).getHolder());
        click(player.findViewById(R.id.VideoStatus));
        // The player is a private field of the view, so it is read by reflection.
        ShadowMediaPlayer shadow = shadowOf((MediaPlayer) field(player, "mediaPlayer"));
        assertEquals(source, shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        // Advancing the clock 10 s runs playback to the end of the registered 10000 ms duration.
        advance(10000);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadow.getState());
    }

    /** The trim page refuses a range under the remote minimum (3 s): 2.9 s is refused, 3.0 s taken. */
    @Test
    public void trimShorterThanMinimumRefused() throws IOException {
        addVideo("clip.mp4", 10000, 1280, 720);
        RecordActivity record = RecordFlow.openRecorder();
        click(record, R.id.Import);
        ImportActivity importer = next(record, ImportActivity.class);
        // The page's text starts with 00:10 only once the provider's row has been loaded.
        waitFor(() -> text(importer.getWindow().getDecorView(), R.id.Desc).startsWith("00:10"));
        click(importer, R.id.Next);
        TrimActivity trim = next(importer, TrimActivity.class);

        View seekBar = trim.findViewById(R.id.seek_bar);
        float width = seekBar.getWidth();
        float y = seekBar.getHeight() / 2f;
        // Moving the right handle to 29% of the width leaves 0.29 × 10 s = 2.9 s, under the 3 s
        // minimum.
        drag(seekBar, width, y, width * 0.29f, y);
        click(trim, R.id.Next);
        assertEquals("仅支持大于3秒视频", ShadowToast.getTextOfLatestToast());
        // Draining the queue makes sure no screen is started late after the refusal.
        idle();
        assertNull(shadowOf(trim).getNextStartedActivity());

        // Moving the handle from 29% to 30% leaves exactly 3.0 s, which is accepted.
        drag(seekBar, width * 0.29f, y, width * 0.30f, y);
        click(trim, R.id.Next);
        idle();
        next(trim, FilterActivity.class);
    }

    /** A clip under a second is too short to trim: the trim page closes itself and goes away cleanly. */
    @Test
    public void clipUnderOneSecondClosesTrim() throws IOException {
        // A 600 ms landscape clip, under one second.
        addVideo("blink.mp4", 600, 1280, 720);
        RecordActivity record = RecordFlow.openRecorder();
        click(record, R.id.Import);
        ImportActivity importer = next(record, ImportActivity.class);
        waitFor(() -> text(importer.getWindow().getDecorView(), R.id.Desc).contains("1280x720"));
        click(importer, R.id.Next);
        // The intent is captured instead of using next(), so the test can drive the trim page's
        // lifecycle itself.
        Intent intent = shadowOf(importer).getNextStartedActivity();
        assertEquals(TrimActivity.class.getName(), intent.getComponent().getClassName());

        // The trim page is already finishing right after setup. The pause, stop and destroy that
        // follow must still complete without error.
        ActivityController<TrimActivity> trim = Robolectric.buildActivity(TrimActivity.class, intent).setup();
        assertTrue(trim.get().isFinishing());
        trim.pause().stop().destroy();
        assertTrue(trim.get().isDestroyed());
    }

    /** A video file of the device, listed in the media store. */
    private static File addVideo(String name, long durationMs, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 4096 zero bytes are enough. The duration and size the pages show are the ones in the
            // provider row, not anything read from these bytes.
            out.write(new byte[4096]);
        }
        // Each id is the list size plus one, so ids start at 1 and grow. The values follow the
        // order of COLUMNS.
        MediaStoreProvider.videos.add(new Object[]{(long) MediaStoreProvider.videos.size() + 1, file.getAbsolutePath(),
                durationMs, "video/mp4", width, height, file.length()});
        return file;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Down, move and up share one down time and are 50 ms apart, so the view sees one
        // continuous drag that ends at the target point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** Home with its import tab shown, once the page describes the newest video as desc begins. */
    private static HomeActivity homeOnImportTab(String desc) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabPageIndicator) home.findViewById(R.id.TabPageIndicator)).setSelected(2);
        idle();
        View page = importPage(home);
        // Waiting on the start of the description tells the caller the newest video has been
        // listed.
        waitFor(() -> text(page, R.id.Desc).startsWith(desc));
        return home;
    }

    private static View importPage(HomeActivity home) {
        // The page is found by fragment type, not by tag. If no ImportFragment is attached, the
        // search fails with "no import page".
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImportFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no import page");
    }

    /** The device's player, reporting the size of the video it plays. */
    private static final class SizedPlayer extends MediaPlayer {
        private final int width;
        private final int height;

        SizedPlayer(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getVideoWidth() {
            return width;
        }

        @Override
        public int getVideoHeight() {
            return height;
        }
    }

    /**
     * The device's media store: the videos added by addVideo and the images added to images (no
     * thumbnails).
     */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * The lists are static, so addVideo and CoverTest can add rows without a provider
         * instance. onCreate empties them each time a provider is registered.
         */
        static final List<Object[]> videos = new ArrayList<>();
        static final List<Object[]> images = new ArrayList<>();
        /**
         * The order of these names is the order of the values in each video row that addVideo
         * builds.
         */
        private static final List<String> COLUMNS = Arrays.asList(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.SIZE);
        static final List<String> IMAGE_COLUMNS = Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE);

        @Override
        public boolean onCreate() {
            videos.clear();
            images.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean video = uri.getPath().startsWith("/external/video/media");
            // The URI path picks the table: video media, image media, or an empty list for any
            // other path.
            List<Object[]> rows = video ? videos : uri.getPath().startsWith("/external/images/media") ? images : new ArrayList<>();
            MatrixCursor cursor = new MatrixCursor(projection);
            // Walking the rows backwards lists the newest first, which is what the import page and
            // the gallery take as the default choice.
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Each requested column is looked up by name in the matching column list to
                    // find its slot in the stored row.
                    row[c] = rows.get(i)[(video ? COLUMNS : IMAGE_COLUMNS).indexOf(projection[c])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only queries are needed. The other operations return null or zero and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
