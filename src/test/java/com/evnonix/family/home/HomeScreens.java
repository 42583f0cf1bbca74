package com.evnonix.family.home;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.service;
import static com.evnonix.family.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.http.JsonRequestBody;
import com.evnonix.family.page.home.activity.HomeActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers for the home, follow, profile and Mine tests: opening home as the app starts it, waiting
 * with the clock running, reading and tapping list rows.
 */
final class HomeScreens {

    private HomeScreens() {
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
        waitFor(() -> {
            advance(50);
            return condition.getAsBoolean();
        });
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

    /** Taps the list's "load more" footer. */
    static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** Publishes count videos titled prefix0, prefix1... as the logged-in user, through the app's own API. */
    static void publish(String prefix, int count) {
        ArticleApi api = service(ArticleApi.class);
        for (int i = 0; i < count; i++) {
            api.videoPublish(new JsonRequestBody("{\"title\":\"" + prefix + i + "\",\"video\":{\"url\":\"v.mp4\"}}"))
                    .toBlocking().first();
        }
    }
}
