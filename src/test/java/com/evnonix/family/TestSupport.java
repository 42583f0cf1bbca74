package com.evnonix.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.AppConfig;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Test helpers: a fresh stand-in API server with the app's host settings pointed at it, and
 * waiting for replies that arrive on background threads; logging a seeded user in, following the
 * screens the app starts, clicking, and reading views.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Base of the tests run against a fresh server: the one the test's application started with its
     * host settings saved before it was created.
     */
    public abstract static class ServerTest {
        protected ApiServer server;

        @Before
        public final void startTestServer() {
            server = TestTTYCApplication.server;
        }
    }

    /**
     * Starts a new seeded server on a free port and points the API, event, upload and file hosts at it.
     */
    public static ApiServer startServer() {
        ApiServer server = ApiServer.start(0);
        AppConfig.HostManualConfigCache hosts = new AppConfig.HostManualConfigCache();
        hosts.magicApiHostUrl = server.baseUrl() + "/app/v1";
        hosts.commonApiHostUrl = hosts.magicApiHostUrl;
        hosts.eventApiHostUrl = server.baseUrl() + "/event";
        hosts.fileHostUrl = server.baseUrl() + "/files/";
        ConfigCache.save(hosts);
        System.setProperty("qiniu.upload.host", server.baseUrl() + "/upload");
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour a view draws at its middle (in native graphics mode). */
    public static int middleColor(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run ms milliseconds, running what falls due. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Saves a seeded user (id and the server's ticket for it) as the logged-in account. */
    public static void saveLogin(ApiServer server, String userId) {
        UserInfo info = new UserInfo();
        info.id = userId;
        info.ticket = server.ticketFor(userId);
        AccountManager.getInstance().saveUserInfo(info);
    }

    /** Logs a seeded user in as a saved account and waits for its detail. */
    public static void logIn(ApiServer server, String userId) {
        saveLogin(server, userId);
        AccountManager.getInstance().refreshUserDetail();
        waitFor(() -> userId.equals(AccountManager.getInstance().getUserDetail().id));
    }

    /** Makes the WeChat app present on the device, as the WeChat stand-in checks. */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The app's own API client for this interface. */
    public static <T> T service(Class<T> api) {
        return AppComponents.getInstance().getHttpClient().getService(api);
    }

    /** The manifest's launcher intent, as the phone's home screen starts the app. */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The application's shadow, which keeps the activities started. */
    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The newest activity started and not yet taken (waiting for one if a reply is on its way). */
    public static Intent next() {
        waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    /** The class name of the next activity started. */
    public static String nextClass() {
        return next().getComponent().getClassName();
    }

    /** Drops the started activities not yet taken. */
    public static void clearStarted() {
        while (app().getNextStartedActivity() != null) {
            // drained
        }
    }

    /** A screen of the app standing for the one the user came from (starters need one). */
    public static BaseActivity host() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity started, checked to be of the given class, opened. */
    public static <T extends Activity> T open(Class<T> cls) {
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks, then lets the main looper run (ButterKnife takes one tap per frame). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Clicks the activity's view with this id, then lets the main looper run. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The views under root (root included, depth first) that match. */
    public static List<View> findAll(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    /** The first view under root (root included, depth first) that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        List<View> found = findAll(root, match);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Whether the view is a TextView showing exactly this text. */
    public static boolean hasText(View view, String text) {
        return view instanceof TextView && text.equals(((TextView) view).getText().toString());
    }

    /** The first TextView under root showing exactly this text, or null. */
    public static TextView withText(View root, String text) {
        return (TextView) find(root, v -> hasText(v, text));
    }

    /** A field an object keeps to itself, declared in its class or a superclass. */
    public static Object field(Object owner, String name) {
        for (Class<?> cls = owner.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field f = cls.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Sets a static field, e.g. a singleton's instance to null as at the app's next start. */
    public static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }
}
