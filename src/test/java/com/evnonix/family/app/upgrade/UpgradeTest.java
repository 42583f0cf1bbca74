/*
 * Drives the update check that opening HomeActivity starts against the test server's check_update
 * answer, then follows each outcome. A release that is not newer stays silent. For an optional
 * update, confirming starts UpgradeService, which queues a Wi-Fi-only DownloadManager request and
 * starts the package installer after the download-complete broadcast. A half-written file is
 * fetched again instead of installed, and refusing a forced update exits through ExitAction. The
 * test plays the system download service itself, and UpgradeManager's singleton updateResult is
 * the signal that the check has finished.
 */
package com.evnonix.family.app.upgrade;

import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.view.dialog.DialogDismissListener;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check HomeActivity starts, and what each /sys/check_update answer leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends ServerTest {

    /** Opens home as the splash does and waits for the update check's answer. */
    private static HomeActivity homeChecked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The dialog, or the lack of one, is decided only once the answer arrives, so the helper
        // waits until the manager's singleton holds a result before returning.
        waitFor(() -> UpgradeManager.getInstance().updateResult != null);
        return home;
    }

    @Test
    public void noUpdateShowsNothing() {
        // The app sends its own version (2.1.0); a release that is not newer is no update.
        server.setUpdate("2.1.0", "", false);
        homeChecked();
        assertFalse(UpgradeManager.getInstance().updateResult.update);
        // A release that is not newer must show neither a dialog nor a toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void optionalUpdateDownloadsOnWifiAndInstalls() throws Exception {
        server.setUpdate("2.2.0", "修复问题", false);
        homeChecked();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检查到新版本2.2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // idle() lets the work queued by the click run before the started service is inspected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), start.getComponent().getClassName());
        // The service is built from the exact intent the click started, so it sees the same extras
        // the app put there.
        UpgradeService service = Robolectric.buildService(UpgradeService.class, start).create().get();
        // not restarted with a null intent after its process is killed
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // Exactly one request is queued, for the APK path on the test server, and it is restricted
        // to Wi-Fi.
        assertEquals(1, shadowDm.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowDm.getRequest(0));
        assertEquals(server.baseUrl() + "/files/app.apk", request.getUri().toString());
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());

        // the system's download service: fetch to the destination, then announce completion
        File target = new File(request.getDestination().getPath());
        // The destination must sit in a directory named upgrade. The bytes copied into it are
        // compared with the server's file at the end.
        assertEquals("upgrade", target.getParentFile().getName());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The status is set before the completion broadcast so that the receiver, which is keyed
        // by the request id, finds a finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        idle();

        // The installer intent views DownloadManager's URI for the downloaded file, with the
        // package-archive MIME type, rather than a raw file path.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(dm.getUriForDownloadedFile(request.getId()), install.getData());
        assertArrayEquals(server.file("app.apk"), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void unfinishedDownloadIsFetchedAgainNotInstalled() throws Exception {
        server.setUpdate("2.2.0", "修复问题", false);
        homeChecked();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        // Start id 1 queues the first request. Its destination is then overwritten with only the
        // first 10 bytes of the APK.
        Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
        ShadowDownloadManager shadowDm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        File target = new File(shadowOf(shadowDm.getRequest(0)).getDestination().getPath());
        // the download stops halfway and the app's process ends; the user takes the update again
        Files.write(target.toPath(), Arrays.copyOf(server.file("app.apk"), 10));
        // Instead of installing the 10-byte file, the second start (id 2) queues a new request,
        // bringing the count to 2, and starts no activity.
        Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 2);
        assertEquals(2, shadowDm.getRequestCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateExitsWhenRefused() throws Exception {
        server.setUpdate("3.0.0", "必须升级", true);
        homeChecked();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced dialog is still cancelable, and refusal is handled by its cancel listener.
        assertTrue(shadowOf(dialog).isCancelable());
        // Refusing cancels the dialog; its cancel listener hands over to ExitAction (System.exit).
        DialogInterface.OnCancelListener onCancel = shadowOf(dialog).getOnCancelListener();
        // The cancel listener wraps another object, so the test pulls out the
        // DialogDismissListener it was built with and checks that it is the ExitAction singleton.
        // This avoids cancelling and triggering a real exit.
        assertSame(ExitAction.getInstance(), captured(onCancel, DialogDismissListener.class));

        // Accepting a forced update takes the same path as an optional one and starts
        // UpgradeService.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), start.getComponent().getClassName());
    }

    /** The value of type the listener object was built with. */
    private static Object captured(Object listener, Class<?> type) throws IllegalAccessException {
        // Scans the declared fields in order and returns the first value that is an instance of
        // type, or null if there is none. setAccessible is what allows private fields to be read.
        for (Field f : listener.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (type.isInstance(f.get(listener))) {
                return f.get(listener);
            }
        }
        return null;
    }
}
