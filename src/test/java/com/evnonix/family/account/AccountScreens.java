package com.evnonix.family.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import apiserver.ApiServer;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers for the account tests: opening screens the way the app starts them, following the
 * screens they start, logging a seeded user in.
 */
final class AccountScreens {

    private AccountScreens() {
    }

    /** A plain activity standing for the screen the user came from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the app's own launcher from a host screen and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Consumer<Activity> launcher) {
        launcher.accept(host());
        return (T) open(next());
    }

    /** Creates, starts and resumes the activity an intent names. */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The newest activity the app started and not yet taken (waiting for one if a reply is still on
     * its way).
     */
    static Intent next() {
        TestSupport.waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view, then lets the main thread run (ButterKnife takes one tap per frame). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The toolbar's right-hand action ("完成"). */
    static void done(Activity activity) {
        click(activity, R.id.tv_toolbar_right);
    }

    /** Logs a seeded user in as a saved account and waits for its detail. */
    static void logIn(ApiServer server, String userId) {
        UserInfo info = new UserInfo();
        info.id = userId;
        info.ticket = server.ticketFor(userId);
        AccountManager.getInstance().saveUserInfo(info);
        AccountManager.getInstance().refreshUserDetail();
        TestSupport.waitFor(() -> userId.equals(AccountManager.getInstance().getUserDetail2().id));
    }

    /** Makes the WeChat app present on the device, as the WeChat stand-in checks. */
    static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
