package com.evnonix.family.topic;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.field;
import static com.evnonix.family.TestSupport.find;
import static com.evnonix.family.TestSupport.findAll;
import static com.evnonix.family.TestSupport.hasText;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.service;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.evnonix.family.R;
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers for the topic tests: opening a topic, tapping and reading the texts on a screen, and
 * adding posts or videos on the server as another user would.
 */
final class TopicScreens {

    private TopicScreens() {
    }

    /** Taps the text shown on the screen: clicks the nearest clickable view holding it. */
    static void tap(Activity activity, String text) {
        View view = viewWithText(activity, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    static TopicApi api() {
        return service(TopicApi.class);
    }

    /** Opens a topic of this type through its router, as the app does, and waits for its title. */
    static <T extends Activity> T openTopic(int type, String sn, Class<T> cls, String title) {
        TopicRouterActivity.launchByType(host(), type, sn);
        T topic = open(cls);
        waitFor(() -> title.equals(text(topic, R.id.TopTitle)));
        return topic;
    }

    /** Lets the main looper run a while, so posted work and layout passes happen. */
    static void settle() {
        advance(100);
    }

    /** The texts of the shown text views on the activity's screen, in layout order. */
    static List<String> texts(Activity activity) {
        settle();
        List<String> texts = new ArrayList<>();
        for (View view : findAll(activity.getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The shown text view on the screen with exactly this text. */
    static View viewWithText(Activity activity, String text) {
        settle();
        View view = find(activity.getWindow().getDecorView(), v -> v.isShown() && hasText(v, text));
        assertNotNull("no view shows " + text, view);
        return view;
    }

    /**
     * Calls the stand-in server's API directly as the given user (another phone), e.g. to add posts
     * or videos before the screen under test loads them.
     */
    static void call(ApiServer server, String userId, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/app/v1" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Server-Token", server.ticketFor(userId));
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                String reply = new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
                if (!reply.contains("\"code\":0")) {
                    throw new IllegalStateException(path + ": " + reply);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes a seeded topic offline on the server (topic_status 2), as its operators would; the
     * server has no endpoint for it, so its store is reached directly.
     */
    static void takeOffline(ApiServer server, String sn) {
        try {
            Object topic = ((Map<?, ?>) field(field(field(server, "api"), "st"), "topics")).get(sn);
            Field status = topic.getClass().getDeclaredField("topicStatus");
            status.setAccessible(true);
            status.setInt(topic, 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
