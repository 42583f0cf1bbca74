package com.evnonix.family.push;

import static com.evnonix.family.TestSupport.saveLogin;
import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.api.SysApi;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.page.mine.activity.MessageListActivity;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: a message a push service delivers becomes a notification that opens the screen its link
 * names; the token a channel reports is bound on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** What the Xiaomi push service broadcasts to the app. */
    private void xiaomi(String type, String content) {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, type).putExtra(PushMessageReceiver.EXTRA_CONTENT, content));
        waitFor(() -> true);
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The user taps the notification: the screen its PendingIntent names starts. */
    private PushTargetActivity open(Notification notification) {
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(PushTargetActivity.class, tap).setup().get();
    }

    @Test
    public void pushedMessageWithLinkEndsOnLinkedScreen() {
        saveLogin(server, "10001");
        xiaomi(PushMessageReceiver.TYPE_PASS_THROUGH,
                "{\"id\":7,\"type\":31,\"target\":\"xiaohuali:///mine/message\",\"title\":\"你有新消息\"}");
        Notification notification = notifications().get(0);
        assertEquals("你有新消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        assertTrue(open(notification).isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, next).setup().get();
        waitFor(() -> screen.getListAdapter().getCount() == 2);

        // A notification the Xiaomi service showed itself opens the link when tapped.
        xiaomi(PushMessageReceiver.TYPE_NOTIFICATION_CLICKED, "{\"type\":31,\"target\":\"xiaohuali:///mine/message\"}");
        assertEquals(MessageListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageWithoutLinkOpensNothing() {
        // GeTui delivers its payload the same way whichever channel is active.
        app.sendBroadcast(new Intent(PushManager.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(PushManager.EXTRA_ACTION, PushManager.GET_MSG_DATA)
                .putExtra(PushManager.EXTRA_PAYLOAD, "{\"id\":8,\"type\":1,\"title\":\"欢迎回来\"}".getBytes(StandardCharsets.UTF_8)));
        waitFor(() -> !notifications().isEmpty());
        Notification notification = notifications().get(0);
        assertEquals("欢迎回来", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        assertTrue(open(notification).isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tokenOfTheActiveChannelIsBoundOnServer() {
        // The first start binds the token; Xiaomi is the channel unless the server's config turns it off.
        waitFor(() -> server.pushTokens().containsKey(":xiaomi"));
        String token = server.pushTokens().get(":xiaomi");
        saveLogin(server, "10001");
        waitFor(() -> token.equals(server.pushTokens().get("10001:xiaomi")));
        // A GeTui client id is dropped while Xiaomi is the channel.
        app.sendBroadcast(new Intent(PushManager.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(PushManager.EXTRA_ACTION, PushManager.GET_CLIENTID).putExtra(PushManager.EXTRA_CLIENTID, "cid-1"));
        waitFor(() -> true);
        assertFalse(server.pushTokens().containsKey("10001:getui"));

        SysApi.Config config = new SysApi.Config();
        config.push_status = Collections.singletonMap("xiaomi", false);
        ConfigCache.save(config);
        app.onCreate();
        waitFor(() -> server.pushTokens().containsKey("10001:getui"));
    }
}
