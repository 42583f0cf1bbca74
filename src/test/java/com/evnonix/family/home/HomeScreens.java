package com.evnonix.family.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.http.JsonRequestBody;
import com.evnonix.family.page.home.activity.HomeActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Helpers for the home, follow, profile and Mine tests: opening screens as the app starts them,
 * following what they start, logging a seeded user in, reading list rows.
 */
final class HomeScreens {

    private HomeScreens() {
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

    /** The home screen as WelcomeActivity opens it, with an optional "params" extra. */
    static HomeActivity home(String params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (params != null) {
            intent.putExtra("params", params);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitRunning(() -> true);
        return home;
    }

    /** Waits like TestSupport.waitFor, letting the main looper's clock run so delayed posts fire. */
    static void waitRunning(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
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

    /** The next activity the app started. */
    static Intent next() {
        TestSupport.waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    static void clearStarted() {
        while (app().getNextStartedActivity() != null) {
            // drained
        }
    }

    static String nextClass() {
        return next().getComponent().getClassName();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The data rows of a list (its own header and footer rows left out); 0 before it has an adapter. */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Builds data row i as the list would show it. */
    static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        View view = adapter.getView(i + list.getHeaderViewsCount(), null, list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return view;
    }

    /**
     * Data row i as laid out on screen. Clicks go to shown rows only: ButterKnife's click guard
     * re-arms through a post that runs once the view is attached.
     */
    static View shown(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        list.setSelection(position);
        waitRunning(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null
                && list.getFirstVisiblePosition() <= position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps data row i. */
    static void tapRow(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), position, position);
    }

    static ListView list(View root) {
        return (ListView) root.findViewById(R.id.list);
    }

    /** Whether the activity shows a view with this id (state views join the window late). */
    static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the list's "load more" footer. */
    static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** Publishes count videos titled prefix0, prefix1... as the logged-in user, through the app's own API. */
    static void publish(String prefix, int count) {
        ArticleApi api = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
        for (int i = 0; i < count; i++) {
            api.videoPublish(new JsonRequestBody("{\"title\":\"" + prefix + i + "\",\"video\":{\"url\":\"v.mp4\"}}"))
                    .toBlocking().first();
        }
    }
}
