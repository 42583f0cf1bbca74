package com.evnonix.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import apiserver.ApiServer;

import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.home.fragment.HomeFragment;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.welcome.WelcomeActivity;
import com.evnonix.family.view.widget.TabPageIndicator;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the manifest's launcher leads to the home screen and its five tabs; a
 * login-only tab asks a logged-out user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HomeActivity startFromLauncher() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestSupport.waitFor(() -> home.getFragment(0).isVisible());
        return home;
    }

    @Test
    public void launcherReachesHomeWithFiveTabs() {
        HomeActivity home = startFromLauncher();
        TabPageIndicator tabs = (TabPageIndicator) home.findViewById(R.id.TabPageIndicator);
        String[] names = {"首页", "关注", "导入", "消息", "我的"};
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.NameTextView)).getText().toString());
        }
        assertEquals(0, tabs.getSelectedIndex());
        assertTrue(home.getFragment(0) instanceof HomeFragment);
    }

    @Test
    public void loginOnlyTabOpensLoginWhenLoggedOut() {
        HomeActivity home = startFromLauncher();
        TabPageIndicator tabs = (TabPageIndicator) home.findViewById(R.id.TabPageIndicator);
        tabs.getChildAt(4).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, tabs.getSelectedIndex());
        assertTrue(home.getFragment(0).isVisible());
    }
}
