/*
 * Exercises the recording screen from its entry points: Home's record button, the Mine tab's
 * create view, a topic's Join, and RecordFlow.openRecorder. It checks clip files, the duration
 * label, the tool buttons and the dialogs shown for the camera and for Back. Time is driven by
 * advance() and idle(), so durations on screen follow the simulated clock, and the frame delay is
 * zeroed where extra frames would add to it. touch, pinch and send build raw MotionEvents, so
 * focus and zoom gestures reach the preview directly.
 */
package com.evnonix.family.record;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.record.RecordFlow.clipFiles;
import static com.evnonix.family.record.RecordFlow.next;
import static com.evnonix.family.record.RecordFlow.recordClip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.mine.activity.CreateVideoView;
import com.evnonix.family.page.topic.activity.TopicVideoActivity;
import com.evnonix.family.page.video.activity.FilterActivity;
import com.evnonix.family.page.video.activity.PermissionSettingActivity;
import com.evnonix.family.page.video.activity.RecordActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Recording: clips, Delete, the tools, the camera gate, the minimum length and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest extends ServerTest {

    @Before
    public void setUp() {
        // Runs before each test, so every entry point starts from the same device setup.
        RecordFlow.device();
    }

    /** Home's record button; clips are recorded to files, Delete takes two presses. */
    @Test
    public void recordsAndDeletesClipsFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ImageRecorder);
        RecordActivity record = next(home, RecordActivity.class);
        // Each frame moves the clock by the frame delay (15 ms), so frames drawn for home's
        // loading would lengthen the clips.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);

        // The two takes of 4000 ms and 1500 ms add up to 5.5 s, shown as 00:05.5.
        recordClip(record, 4000);
        recordClip(record, 1500);
        List<File> clips = clipFiles();
        assertEquals(2, clips.size());
        // The first clip file holds more than 1 KiB, so frames were actually written.
        assertTrue(clips.get(0).length() > 1024);
        assertEquals("00:05.5", text(record, R.id.Duration));
        assertEquals(View.VISIBLE, record.findViewById(R.id.Next).getVisibility());
        // Import is hidden once clips exist. It comes back when the take is redone, as
        // minimumDurationAndBackChoices shows.
        assertEquals(View.INVISIBLE, record.findViewById(R.id.Import).getVisibility());

        // The first press only arms Delete and marks it activated, and both clips stay. The second
        // press removes the last clip, which leaves the 4.0 s one.
        click(record, R.id.Delete);
        assertTrue(record.findViewById(R.id.Delete).isActivated());
        assertEquals(2, clipFiles().size());
        click(record, R.id.Delete);
        assertEquals(1, clipFiles().size());
        assertEquals("00:04.0", text(record, R.id.Duration));
    }

    /** The Mine tab's create button; beauty, countdown, camera switch, focus and zoom. */
    @Test
    public void toolsWork() {
        BaseActivity mine = RecordFlow.host();
        CreateVideoView create = new CreateVideoView(mine);
        // The create view is mounted in a plain host activity so that its button can start the
        // recorder.
        mine.setContentView(create);
        click(mine, R.id.CreateVideoButton);
        RecordActivity record = next(mine, RecordActivity.class);

        click(record, R.id.ToolBeauty);
        assertEquals("美颜已开启", text(record, R.id.TextView_beautyTips));

        // The countdown starts at 3.
        click(record, R.id.ToolCountDown);
        assertEquals("3", text(record, R.id.TextView_countdownTips));
        // After 3.5 s the countdown is over, recording has begun, and the tool bar is hidden.
        advance(3500);
        assertEquals(View.INVISIBLE, record.findViewById(R.id.LayoutTool).getVisibility());
        // Two more seconds of recording, then the Recorder press stops it and leaves one clip.
        advance(2000);
        click(record, R.id.Recorder);
        assertEquals(1, clipFiles().size());

        // Camera 0 is opened first, and the switch opens camera 1.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(record, R.id.ToolCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        View preview = record.findViewById(R.id.SurfaceView_previewSurface);
        // A tap, down then up at (100, 100), shows the focus marker.
        touch(preview, MotionEvent.ACTION_DOWN, 100, 100);
        touch(preview, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, record.findViewById(R.id.View_focus_area).getVisibility());
        pinch(preview);
        // The label must read like 1.5x, with one digit from 1 to 4 and one decimal, and be above
        // 1 after the fingers spread.
        assertTrue(text(record, R.id.TextView_zoomIndicator).matches("[1-4]\\.\\dx"));
        assertTrue(Float.parseFloat(text(record, R.id.TextView_zoomIndicator).replace("x", "")) > 1f);
    }

    /** With a torch on the back camera, Light turns it on and then off again, with its icon. */
    @Test
    public void lightTogglesTorch() {
        Camera.Parameters params = Camera.open(0).getParameters();
        // Camera 0's parameters are made to report torch support, so the Light tool has a torch
        // mode to switch to.
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        RecordActivity record = RecordFlow.openRecorder();
        ImageView light = record.findViewById(R.id.ToolLight);

        click(record, R.id.ToolLight);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, params.getFlashMode());
        // While the torch is on, the icon shows the drawable for turning it off, and the reverse
        // once it is off.
        assertEquals(R.drawable.recorder_light_close, shadowOf(light.getDrawable()).getCreatedFromResId());
        click(record, R.id.ToolLight);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
        assertEquals(R.drawable.recorder_light_open, shadowOf(light.getDrawable()).getCreatedFromResId());
    }

    /** Without a usable camera every action asks for the permission and leads to the help page. */
    @Test
    public void cameraPermissionGate() {
        // With no camera info, opening the recorder fails and the first dialog appears as soon as
        // the screen opens.
        ShadowCamera.clearCameraInfo();
        RecordActivity record = RecordFlow.openRecorder();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法拍摄视频", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();

        // After that dialog is dismissed, Recorder shows it again and records nothing.
        click(record, R.id.Recorder);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(clipFiles().isEmpty());
        // The dialog's positive button leads to the permission help page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(record, PermissionSettingActivity.class);
    }

    /**
     * A topic's Join: Next only once the remote minimum (3 s) is reached; Back then offers to drop or
     * redo the take, while below the minimum it just closes; the topic goes on to Import.
     */
    @Test
    public void minimumDurationAndBackChoices() {
        BaseActivity host = RecordFlow.host();
        TopicVideoActivity.start(host, "t2");
        TopicVideoActivity topic = next(host, TopicVideoActivity.class);
        click(topic, R.id.Join);
        RecordActivity record = next(topic, RecordActivity.class);

        // 2500 ms is under the 3 s minimum, so Next stays hidden. Another 1000 ms makes 3.5 s, and
        // Next appears.
        recordClip(record, 2500);
        assertEquals(View.INVISIBLE, record.findViewById(R.id.Next).getVisibility());
        recordClip(record, 1000);
        assertEquals(View.VISIBLE, record.findViewById(R.id.Next).getVisibility());

        // With the minimum reached, Close offers a list of choices, and item 1 is the redo.
        click(record, R.id.Close);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重新录制", shadowOf(choices).getItems()[1].toString());
        shadowOf(choices).clickOnItem(1);
        idle();
        // Redo keeps the screen open and clears the duration and Next, so the take starts over.
        assertFalse(record.isFinishing());
        assertEquals(View.GONE, record.findViewById(R.id.Duration).getVisibility());
        assertEquals(View.INVISIBLE, record.findViewById(R.id.Next).getVisibility());

        click(record, R.id.Import);
        // The topic's sn, t2, is passed on to the import screen.
        assertEquals("t2", shadowOf(record).getNextStartedActivity().getStringExtra("sn"));

        recordClip(record, 1000);
        // Clearing the shadow first means a dialog read afterwards cannot be the one left over
        // from earlier.
        ShadowAlertDialog.reset();
        click(record, R.id.Close);
        // 1000 ms is under the minimum, so Close shows no dialog and the screen just finishes.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(record.isFinishing());
    }

    /** At the remote maximum (60 s) recording stops and the editor opens by itself. */
    @Test
    public void maximumMovesOnToEditor() {
        RecordActivity record = RecordFlow.openRecorder();
        click(record, R.id.Recorder);
        // 61 s runs past the 60 s maximum. The label stops at 01:00.0, and the editor opens
        // without a press on Next.
        advance(61000);
        next(record, FilterActivity.class);
        assertEquals("01:00.0", text(record, R.id.Duration));
    }

    /**
     * A single-pointer event with the same down and event time, followed by idle() so the
     * preview's reaction is applied.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    /** Two fingers moving apart over the view. */
    private static void pinch(View view) {
        // The fingers start 200 px apart around the view's centre. Five moves spread them by 10 px
        // per side each, which ends with them 300 px apart at cx ± 150.
        long t = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        send(view, t, t, MotionEvent.ACTION_DOWN, 1, cx - 100, cx + 100, cy);
        // The shift encodes pointer index 1 into the action, so the second finger's down and up
        // are reported for that finger.
        send(view, t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx - 100, cx + 100, cy);
        for (int i = 1; i <= 5; i++) {
            send(view, t, t + i * 20, MotionEvent.ACTION_MOVE, 2, cx - 100 - i * 10, cx + 100 + i * 10, cy);
        }
        send(view, t, t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx - 150, cx + 150, cy);
        send(view, t, t + 140, MotionEvent.ACTION_UP, 1, cx - 150, cx + 150, cy);
        idle();
    }

    /**
     * Builds an event whose pointer ids are 0 and 1, with pointer 0 at x0, pointer 1 at x1, and
     * both at height y.
     */
    private static void send(View view, long downTime, long eventTime, int action, int pointers, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are meta state, button state, x and y precision of 1, and zero
        // for device, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, pointers, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled once it has been dispatched, since it was taken from the obtain
        // pool.
        event.recycle();
    }
}
