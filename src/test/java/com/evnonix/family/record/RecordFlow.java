package com.evnonix.family.record;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.evnonix.family.R;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.video.activity.FilterActivity;
import com.evnonix.family.page.video.activity.PermissionSettingActivity;
import com.evnonix.family.page.video.activity.RecordActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * Shared steps of the record/edit/import tests: the device's cameras, the remote limits (3 s to
 * 60 s in the seed), screen hand-overs and recording.
 */
final class RecordFlow {

    private RecordFlow() {
    }

    /** A back and a front camera, the server's config fetched. */
    static void device() {
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        RemoteConfigManager.getInstance().fetchConfig();
        waitFor(() -> RemoteConfigManager.getInstance().isConfigValid());
    }

    private static void camera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The screen the activity opened last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A plain screen of the app to start others from. */
    static BaseActivity host() {
        return Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
    }

    static RecordActivity openRecorder() {
        BaseActivity host = host();
        RecordActivity.launch(host);
        return next(host, RecordActivity.class);
    }

    /** Records one clip of ms milliseconds. */
    static void recordClip(RecordActivity record, long ms) {
        click(record, R.id.Recorder);
        advance(ms);
        click(record, R.id.Recorder);
    }

    /** Records ms and moves on with Next to the editor. */
    static FilterActivity recordAndEdit(long ms) {
        RecordActivity record = openRecorder();
        recordClip(record, ms);
        click(record, R.id.Next);
        return next(record, FilterActivity.class);
    }

    /** The clip files of the newest project. */
    static List<File> clipFiles() {
        File[] projects = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qupai/projects").listFiles();
        File newest = null;
        for (File dir : projects) {
            if (newest == null || dir.lastModified() >= newest.lastModified()) {
                newest = dir;
            }
        }
        List<File> clips = new ArrayList<>();
        for (File f : newest.listFiles()) {
            if (f.getName().startsWith("clip-")) {
                clips.add(f);
            }
        }
        return clips;
    }
}
