/*
 * Every test here starts the app from the manifest's launcher intent rather than naming the first
 * screen, against the test's own API server that ServerTest picks up. startFromLauncher drives the
 * welcome screen by running the main looper's clock, takes the intent it started, and opens the
 * home screen from it; the two tab tests share this path. The startup-image test instead seeds a
 * logged-in user, a saved startup config and an image file before building the welcome screen,
 * then waits for the image to load and follows its click to the detail screen.
 */
package com.evnonix.family;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.launcher;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.api.SysApi;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.home.fragment.HomeFragment;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.page.welcome.WelcomeActivity;
import com.evnonix.family.utils.StorageUtils;
import com.evnonix.family.view.widget.TabPageIndicator;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the manifest's launcher leads to the home screen and its five tabs; a
 * login-only tab asks a logged-out user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    private static HomeActivity startFromLauncher() {
        Intent launcher = launcher();
        // Checking the launcher first means a manifest change fails here, before any screen is
        // built.
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // 1500 ms of looper time is enough, as the next asserts check, for the welcome screen to
        // start HomeActivity and finish itself.
        advance(1500);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Returns only once tab 0's fragment is visible, so callers always see a settled first
        // tab.
        waitFor(() -> home.getFragment(0).isVisible());
        return home;
    }

    @Test
    public void launcherReachesHomeWithFiveTabs() {
        HomeActivity home = startFromLauncher();
        TabPageIndicator tabs = (TabPageIndicator) home.findViewById(R.id.TabPageIndicator);
        // Expected labels in tab order; child i of the indicator must show names[i].
        String[] names = {"首页", "关注", "导入", "消息", "我的"};
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], text(tabs.getChildAt(i), R.id.NameTextView));
        }
        assertEquals(0, tabs.getSelectedIndex());
        assertTrue(home.getFragment(0) instanceof HomeFragment);
    }

    @Test
    public void loginOnlyTabOpensLoginWhenLoggedOut() {
        HomeActivity home = startFromLauncher();
        TabPageIndicator tabs = (TabPageIndicator) home.findViewById(R.id.TabPageIndicator);
        // Child 4 is the last tab; with no saved account, clicking it starts LoginActivity while
        // the selection stays on tab 0 and its fragment stays visible.
        tabs.getChildAt(4).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, tabs.getSelectedIndex());
        assertTrue(home.getFragment(0).isVisible());
    }

    @Test
    public void startupImageLinkKeepsItsParametersWhenTheTicketIsAdded() throws Exception {
        // The logged-in user gives the welcome screen a ticket to add to the link, and the test
        // checks that the sn parameter survives that.
        logIn(server, "10001");
        SysApi.StartupResult cover = new SysApi.StartupResult();
        cover.imgUrl = server.baseUrl() + "/files/seed/cover.png";   // the server's own, so none is fetched
        cover.showTime = 3;
        cover.link = "xiaohuali:///video/detail?sn=v1";
        ConfigCache.save(cover);
        // An 8x8 JPEG written under the storage root as StartupImage.jpg gives the image view a
        // picture without a download.
        try (FileOutputStream out = new FileOutputStream(StorageUtils.getRootDir() + "/StartupImage.jpg")) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        advance(200);
        ImageView image = welcome.findViewById(R.id.tv_startup);
        // Each check first runs 5 ms of looper time, so delayed image deliveries keep arriving
        // while waiting.
        waitFor(() -> {
            advance(5);   // Picasso hands its results over in timed batches
            return image.getDrawable() instanceof BitmapDrawable;
        });
        advance(1000);
        image.performClick();
        // next() waits until an activity has been started, since the route may open it a little
        // after the click.
        Intent detail = next();
        assertEquals(MyVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v1", detail.getStringExtra("sn"));
    }
}
