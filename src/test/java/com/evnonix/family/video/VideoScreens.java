package com.evnonix.family.video;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.app;
import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Helpers for the video tests: following the screens the app starts, files the recorder would
 * have written, laying out lists and finding views.
 */
final class VideoScreens {

    private VideoScreens() {
    }

    /** The active network: Wi-Fi, or mobile data with Wi-Fi down. */
    static void network(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        int type = wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        NetworkInfo active = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(active);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi ? active : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
    }

    /** The system's broadcast of Wi-Fi connecting or dropping (the active network follows it). */
    static void wifi(boolean connected) {
        network(connected);
        NetworkInfo info = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle();
    }

    /** The next screen of this class the app started, opened (others started before it are dropped). */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** The next activity of this class started (waiting for it); others started before it are dropped. */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = app().getNextStartedActivity()) != null; ) {
                found[0] = cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The latest screen the activity started for a result (Robolectric hands out the latest first). */
    static ShadowActivity.IntentForResult forResult(Activity activity) {
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(activity).getNextStartedActivityForResult();
        } while (r != null && r.requestCode < 0);
        return r;
    }

    /** A real PNG picture in the app's files, as the recorder leaves the cover. */
    static String picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xff8800);
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }

    /** A file of the given size standing for the rendered movie. */
    static String movie(String name, int size) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }

    /** Lets the window lay the list out (frame by frame), so its visible rows are attached children. */
    static void layout(ViewGroup list) {
        for (int i = 0; i < 50 && list.getChildCount() < 3; i++) {
            advance(20);
        }
    }

    /** The first child of the group that is of this class, or null. */
    static <T extends View> T child(ViewGroup group, Class<T> cls) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (cls.isInstance(group.getChildAt(i))) {
                return cls.cast(group.getChildAt(i));
            }
        }
        return null;
    }
}
