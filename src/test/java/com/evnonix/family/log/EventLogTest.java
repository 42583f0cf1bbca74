/*
 * Checks the event log pipeline against the test server. One test drives real screens and the
 * global EventLog, whose batches reach the server's event log list once flushed. Others build an
 * EventDispatcher from a SharedPrefsEventStore and an AnalyseCenterReportHandler. They check that
 * a batch is sent once and kept after a failed send, and that events recorded during an upload
 * wait for the next flush. handler.subscription is null when no upload runs, and the tests wait on
 * that before asserting. The last test sends a reported exception to the error endpoint.
 */
package com.evnonix.family.log;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.launcher;
import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;

import apiserver.ApiServer;

import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.welcome.WelcomeActivity;
import com.evnonix.family.utils.exception.BaseException;
import com.evnonix.family.utils.exception.QiniuUploadException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens' events reach the event endpoint when EventLog.flush runs, batched and
 * kept after a failed send; a reported exception reaches /sys/report_error.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest extends ServerTest {

    /** The event names in one /log form, in order. */
    private static List<String> names(Map<String, String> form) {
        // Each form's "contents" field is a JSON array of event objects; this collects their
        // "event" names in the order sent.
        List<String> names = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(form.get("contents")).getAsJsonArray()) {
            names.add(e.getAsJsonObject().get("event").getAsString());
        }
        return names;
    }

    @Test
    public void screensEventsReachEventEndpointOnFlush() {
        // Starting the welcome screen from the launcher intent and advancing 300 ms is expected to
        // send one batch with the app-start event and a page event, and an empty uid.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        advance(300);
        waitFor(() -> server.eventLogs().size() == 1);
        List<String> first = names(server.eventLogs().get(0));
        assertTrue(first.toString(), first.contains("APP启动") && first.stream().anyMatch(n -> n.startsWith("页面[")));
        assertEquals("", server.eventLogs().get(0).get("uid"));

        // the home feed logs its load time (createEvent + EventLog.log); a double back flushes
        advance(1500);
        // Home is built from the intent the welcome screen started, after 1500 ms more.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        waitFor(() -> home.getFragment(0).isVisible());
        advance(100);
        // Two back presses in a row flush the log; the second batch holds the home feed's
        // load-time event but not the app-start event already sent.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> server.eventLogs().size() == 2);
        List<String> second = names(server.eventLogs().get(1));
        assertTrue(second.toString(), second.contains("加载时长") && !second.contains("APP启动"));
    }

    @Test
    public void batchIsSentOnceAndKeptAfterFailedSend() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsEventStore store = new SharedPrefsEventStore(app, "event");
        AnalyseCenterReportHandler handler = new AnalyseCenterReportHandler(app);
        EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.setStore(store);
        dispatcher.setHandler(handler);
        dispatcher.record(new Event("a"));
        dispatcher.record(new Event("b"));

        // The port is kept so the server can be started again on the address the handler sends to
        // after the failed flush.
        int port = server.port();
        server.stop();
        dispatcher.flush();
        waitFor(() -> handler.subscription == null);
        // Both the dispatcher's store and a new store over the same "event" preferences still hold
        // a and b, so the failed batch is kept in saved form too.
        assertEquals(2, store.getEvents().size());
        assertEquals(2, new SharedPrefsEventStore(app, "event").getEvents().size());

        server = ApiServer.start(port);
        dispatcher.record(new Event("c"));
        dispatcher.flush();
        dispatcher.flush(); // ignored while the first upload runs
        waitFor(() -> handler.subscription == null);
        // A single request carrying a, b and c shows the kept events went out with the new one and
        // the second flush added nothing; the store is then empty both in memory and saved.
        assertEquals(1, server.eventLogs().size());
        assertEquals(Arrays.asList("a", "b", "c"), names(server.eventLogs().get(0)));
        assertTrue(store.getEvents().isEmpty());
        assertTrue(new SharedPrefsEventStore(app, "event").getEvents().isEmpty());
        dispatcher.flush(); // nothing stored: no request
        waitFor(() -> handler.subscription == null);
        assertEquals(1, server.eventLogs().size());
    }

    @Test
    public void eventsRecordedDuringAnUploadStayForTheNextFlush() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsEventStore store = new SharedPrefsEventStore(app, "event");
        AnalyseCenterReportHandler handler = new AnalyseCenterReportHandler(app);
        EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.setStore(store);
        dispatcher.setHandler(handler);
        dispatcher.record(new Event("a"));
        dispatcher.flush();
        // b is recorded while a's upload runs; it stays out of that batch and remains as the
        // store's one event.
        dispatcher.record(new Event("b"));
        dispatcher.flush(); // ignored while the first upload runs
        waitFor(() -> handler.subscription == null);
        assertEquals(Arrays.asList("a"), names(server.eventLogs().get(0)));
        assertEquals(1, store.getEvents().size());

        // A later flush sends b alone as the second request.
        dispatcher.flush();
        waitFor(() -> server.eventLogs().size() == 2);
        assertEquals(Arrays.asList("b"), names(server.eventLogs().get(1)));
    }

    @Test
    public void reportedExceptionReachesReportErrorEndpoint() {
        // Only the QiniuUploadException is reported; the BaseException is not marked for
        // reporting, so one report arrives holding one error.
        EventLog.logException(new QiniuUploadException(614, "file exists", "http://uploads.example/k"));
        EventLog.logException(new BaseException("not marked for reporting"));
        EventLog.flush();
        waitFor(() -> server.errorReports().size() == 1);
        JsonObject report = JsonParser.parseString(server.errorReports().get(0)).getAsJsonObject();
        // The report nests JSON in strings: code 6000 wraps a content array whose element has code
        // 6001 and its own content string with status code 614 and the error text.
        assertEquals(6000, report.get("code").getAsInt());
        JsonArray errors = JsonParser.parseString(report.get("content").getAsString()).getAsJsonArray();
        assertEquals(1, errors.size());
        JsonObject error = errors.get(0).getAsJsonObject();
        assertEquals(6001, error.get("code").getAsInt());
        JsonObject content = JsonParser.parseString(error.get("content").getAsString()).getAsJsonObject();
        assertEquals(614, content.get("statusCode").getAsInt());
        assertEquals("file exists", content.get("error").getAsString());
        // A reported exception goes only to the error endpoint; no event batch is sent.
        assertTrue(server.eventLogs().isEmpty());
    }
}
