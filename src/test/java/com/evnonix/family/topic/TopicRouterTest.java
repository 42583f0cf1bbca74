/*
 * Checks how a topic is opened through TopicRouterActivity. One test follows the custom-scheme
 * route through AppRouter into the router, which starts the topic screen and finishes. The other
 * builds the router directly with an sn and an optional type and reads which class it started
 * next, through the routed helper.
 */
package com.evnonix.family.topic;

import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.app.AppRouter;
import com.evnonix.family.page.topic.activity.TopicActivity;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.evnonix.family.page.topic.activity.TopicVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a topic: the route topic/detail and the router's rule on the topic type. */
@RunWith(RobolectricTestRunner.class)
public class TopicRouterTest extends ServerTest {

    /** The route link opens the router, which opens the topic page and closes itself. */
    @Test
    public void routeLinkOpensTheTopic() {
        // Opening the route link from a host screen first starts the router, not the topic page.
        AppRouter.getInstance().open(host(), "xiaohuali:///topic/detail?sn=t2");
        Intent link = next();
        assertEquals(TopicRouterActivity.class.getName(), link.getComponent().getClassName());
        // Building the router with the link's intent runs its setup, which starts the topic screen
        // and finishes the router.
        TopicRouterActivity router = Robolectric.buildActivity(TopicRouterActivity.class, link).setup().get();
        assertTrue(router.isFinishing());
        Intent topic = next();
        // t2, given by the link with no type, ends on the video page.
        assertEquals(TopicVideoActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t2", topic.getStringExtra("sn"));
    }

    /** Type 2 opens the image/text page; any other type, and none, opens the video page. */
    @Test
    public void typeTwoIsImageTextAnyOtherIsVideo() {
        assertEquals(TopicActivity.class.getName(), routed(2, "t1"));
        assertEquals(TopicVideoActivity.class.getName(), routed(1, "t2"));
        assertEquals(TopicVideoActivity.class.getName(), routed(3, "t2"));
        // Leaving the type extra out also leads to the video page.
        assertEquals(TopicVideoActivity.class.getName(), routed(null, "t2"));
    }

    /**
     * Builds a router intent carrying the sn and, unless type is null, an int type extra. It runs
     * the router and asserts that the started screen received the same sn. It returns that
     * screen's class name.
     */
    private String routed(Integer type, String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicRouterActivity.class).putExtra("sn", sn);
        if (type != null) {
            intent.putExtra("type", type.intValue());
        }
        Robolectric.buildActivity(TopicRouterActivity.class, intent).setup();
        Intent opened = next();
        assertEquals(sn, opened.getStringExtra("sn"));
        return opened.getComponent().getClassName();
    }
}
