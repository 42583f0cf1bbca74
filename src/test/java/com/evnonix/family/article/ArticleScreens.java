package com.evnonix.family.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import com.evnonix.family.TestSupport;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.ArticleDetail;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Helpers for the article tests: following the screens the app starts, logging a seeded user in,
 * clicking, and reading what the server keeps through the app's own API client.
 */
final class ArticleScreens {

    private ArticleScreens() {
    }

    /** A screen of the app standing for the one the user came from (its starters need one). */
    static BaseActivity host() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** The next screen the app started, checked to be of the given class, opened. */
    static <T extends Activity> T open(Class<T> cls) {
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity started (waiting for it if a reply is still on its way). */
    static Intent next() {
        TestSupport.waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    static void clearStarted() {
        while (app().getNextStartedActivity() != null) {
            // drained
        }
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Clicks and lets the main looper run (ButterKnife's clicks are enabled again from it). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    static ArticleApi api() {
        return AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
    }

    /** The article as the server now answers it for the logged-in user. */
    static ArticleDetail article(String sn) {
        return api().getArticleDetail(sn).toBlocking().single();
    }

    /** Makes the WeChat app present on the device, as the WeChat stand-in checks. */
    static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A field the screen keeps to itself, such as the link a share was sent with. */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
