/*
 * Checks how the router turns a URL into a started activity. App-scheme routes open their
 * registered activity with the query passed as extras, web URLs open the web container, and
 * unknown routes open nothing. Each case reads back the next activity that the Robolectric
 * application recorded as started.
 */
package com.evnonix.family.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evnonix.family.hybrid.JsBridgeActivity;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRouterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when the router started nothing, because the shadow records only activities
     * that were actually started.
     */
    private Intent open(String url) {
        AppRouter.getInstance().open(app, url);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appLinkOpensTheActivityWhoseRouteMatchesWithItsQuery() throws Exception {
        // The home route receives its query packed as JSON in a params extra, while user detail
        // receives user_id as an extra of its own.
        Intent home = open("xiaohuali:///home?tab=4");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(4, new JSONObject(home.getStringExtra("params")).getInt("tab"));

        Intent user = open("xiaohuali://user/detail?user_id=10002");
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10002", user.getStringExtra("user_id"));
    }

    @Test
    public void webLinkOpensTheWebContainerAndUnknownRouteNothing() {
        Intent web = open("https://h5.appserver.example/agreement.html");
        assertEquals(JsBridgeActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.appserver.example/agreement.html", web.getStringExtra("url"));

        // canHandle answers the same question without starting anything, and it agrees with what
        // open does.
        assertNull(open("xiaohuali:///no/such/page"));
        assertFalse(AppRouter.getInstance().canHandle("xiaohuali:///no/such/page"));
        assertTrue(AppRouter.getInstance().canHandle("xiaohuali:///setting"));
    }
}
