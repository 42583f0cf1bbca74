/*
 * Exercises PlayerView in video lists and on the video detail screen, using Robolectric's media
 * player shadow. VideoScreens.network sets Wi-Fi or mobile data before a screen opens, and
 * VideoScreens.wifi switches Wi-Fi while a player runs. play registers the video's URL with
 * ShadowMediaPlayer and taps the play button plus any extra buttons. It then reports the surface
 * as created by hand and steps the clock until the playing layout shows. wifiDropStops turns Wi-Fi
 * off, checks the warning, and turns Wi-Fi back on, so each test can play again afterwards. The
 * last test passes through home tabs, a detail screen and a comment screen, using coverAndReturn
 * to hide and show windows between the steps.
 */
package com.evnonix.family.video;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.field;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.video.VideoScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.mine.activity.MyVideoListActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.page.video.view.VideoItemView;
import com.evnonix.family.view.widget.PlayerView;
import com.evnonix.family.view.widget.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Video rows in a list: play on Wi-Fi, ask first on mobile data, pause when scrolled away. */
@RunWith(RobolectricTestRunner.class)
public class ListPlayTest extends ServerTest {

    @Before
    public void setUp() {
        // The video list shows this user's videos, so each test logs in as 10001 first.
        logIn(server, "10001");
    }

    /** The user's video list opened on Wi-Fi or mobile data, its rows laid out. */
    private static ListView videoList(boolean wifi) {
        // The network type must be set before the list opens, because the rows decide whether to
        // ask first from it.
        VideoScreens.network(wifi);
        MyVideoListActivity.start(host(), null);
        ListView list = open(MyVideoListActivity.class).findViewById(R.id.list);
        // More than three rows means the two video rows have loaded between the header and the
        // footer.
        waitFor(() -> list.getAdapter().getCount() > 3);   // header, two videos, footer
        // Rows exist as child views only after layout, and firstPlayer searches those children.
        VideoScreens.layout(list);
        return list;
    }

    /** The player of the first video row on screen. */
    private static PlayerView firstPlayer(ListView list) {
        // Takes the first VideoItemView among the laid-out children and returns its player.
        return VideoScreens.child(list, VideoItemView.class).findViewById(R.id.VideoView);
    }

    /**
     * Taps play (then the given buttons); once the surface is shown, the system reports it created
     * and the movie starts.
     */
    private static void play(PlayerView player, int... then) {
        // Reads the player's private "video" field to learn the URL that it will hand to the media
        // player.
        String url = ((VideoDetail) field(player, "video")).video.url;
        // ShadowMediaPlayer plays only sources it has media info for; this gives a 45000 ms movie
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(45000, 0));
        // ImageViewPause is the overlay button that starts playback.
        click(player.findViewById(R.id.ImageViewPause));
        for (int id : then) {
            click(player.findViewById(id));
        }
        SurfaceView surface = player.findViewById(R.id.SurfaceView);
        // The surface must already be shown before its creation is reported, otherwise the
        // callback below would not match a real run.
        assertEquals(View.VISIBLE, surface.getVisibility());
        // Robolectric never creates a real surface, so the player's surface callback is called by
        // hand.
        player.surfaceCreated(surface.getHolder());
        playing(player);
    }

    private static void playing(PlayerView player) {
        // Steps the clock at most 50 times by 20 ms, which is one simulated second, stopping early
        // once LayoutPlay shows.
        for (int i = 0; i < 50 && player.findViewById(R.id.LayoutPlay).getVisibility() != View.VISIBLE; i++) {
            advance(20);   // the player prepares
        }
        // Fails when playback has not begun within that second.
        assertEquals(View.VISIBLE, player.findViewById(R.id.LayoutPlay).getVisibility());
    }

    /** Where the view's top is inside the list. */
    private static int top(View view, View list) {
        // view must sit inside list: each parent's top is added while climbing to the list. For
        // example, a player at top 12 inside a row at top 40 gives 52.
        int top = 0;
        for (View v = view; v != list; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    @Test
    public void rowPlaysOnWifiAndPausesWhenScrolledAway() {
        ListView list = videoList(true);
        PlayerView player = firstPlayer(list);
        // Before play the surface stays hidden, so nothing is drawn for an idle row.
        assertEquals(View.GONE, player.findViewById(R.id.SurfaceView).getVisibility());
        play(player);

        // two thirds of the player scrolled above the list's top
        list.scrollListBy(top(player, list) + player.getHeight() * 2 / 3 + 1);
        // The scroll moves the player's top above the list's top by two thirds of its height plus
        // one pixel; for a 300-pixel player at top 40 that is 40 + 200 + 1 = 241. Past that point
        // the row pauses, so the pause layout returns and the play layout hides.
        assertEquals(View.VISIBLE, player.findViewById(R.id.LayoutPause).getVisibility());
        assertFalse(player.findViewById(R.id.LayoutPlay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void onMobileDataPlayAsksFirst() {
        PlayerView player = firstPlayer(videoList(false));
        // On mobile data the play tap shows the warning instead of starting.
        click(player.findViewById(R.id.ImageViewPause));
        assertEquals(View.VISIBLE, player.findViewById(R.id.LayoutWifiGone).getVisibility());
        assertFalse(player.findViewById(R.id.SurfaceView).getVisibility() == View.VISIBLE);
        // The warning layout holds its content, so it is shown with something in it rather than as
        // an empty layout.
        assertTrue(((ViewGroup) player.findViewById(R.id.LayoutWifiGone)).getChildCount() > 0);
    }

    @Test
    public void onMobileDataContinuePlays() {
        // After the warning, Continue lets the movie play on mobile data.
        play(firstPlayer(videoList(false)), R.id.ButtonContinue);
    }

    @Test
    public void wifiDropStopsPlaybackAndItsReturnLetsTheRowPlay() {
        PlayerView player = firstPlayer(videoList(true));
        play(player);
        // Wi-Fi is back on when this returns, so the same play button works again.
        wifiDropStops(player);
        click(player.findViewById(R.id.ImageViewPause));
        playing(player);
    }

    /** Wi-Fi drops while the player plays: it stops and warns. Then Wi-Fi comes back. */
    private static void wifiDropStops(PlayerView player) {
        // Dropping Wi-Fi during playback must stop the player and show the warning at once.
        VideoScreens.wifi(false);
        assertEquals(View.VISIBLE, player.findViewById(R.id.LayoutWifiGone).getVisibility());
        assertFalse(player.findViewById(R.id.LayoutPlay).getVisibility() == View.VISIBLE);
        // Restores Wi-Fi, so the caller can start playback again afterwards.
        VideoScreens.wifi(true);
    }

    /** Another screen covers this one, then closes: the phone hides the window, then shows it again. */
    private static void coverAndReturn(Activity screen) {
        // A GONE and then VISIBLE dispatch on the decor view reaches every child, as when another
        // screen covers this one and closes.
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Runs work that the visibility changes posted before the test goes on.
        idle();
    }

    /** Selects a tab of home; its list once it has rows. */
    private static ListView tab(HomeActivity home, int index) {
        ((TabPageIndicator) home.findViewById(R.id.TabPageIndicator)).getChildAt(index).performClick();
        // The tab's fragment builds its view later, so the test waits for it before searching for
        // the list.
        waitFor(() -> home.getFragment(index).getView() != null);
        ListView list = home.getFragment(index).getView().findViewById(R.id.list);
        // The list needs an adapter with more than its header and footer before rows can be used.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        return list;
    }

    @Test
    public void playersStopWhenWifiDropsAlsoAfterAnotherScreenCoveredThem() {
        // Wi-Fi is on before home opens, so every player starts in the Wi-Fi state.
        VideoScreens.network(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The follow tab is opened and laid out first, so its row exists before the test switches
        // away to tab 0.
        ListView follow = tab(home, 1);
        VideoScreens.layout(follow);
        ListView feed = tab(home, 0);
        int first = feed.getHeaderViewsCount();   // 做一把小板凳
        // Clicks the first item after the header rows, with a view built by the adapter, which
        // opens the video's detail screen.
        feed.performItemClick(feed.getAdapter().getView(first, null, feed), first, first);
        MyVideoDetailActivity detail = open(MyVideoDetailActivity.class);
        PlayerView player = detail.findViewById(R.id.VideoView);
        // The detail loads its video asynchronously, and play needs the URL from this field.
        waitFor(() -> field(player, "video") != null);
        play(player);
        wifiDropStops(player);

        // A comment screen opens over the detail and closes; the detail's player must still react
        // to the next Wi-Fi drop.
        CommentActivity.startComment(detail, "v5");
        open(CommentActivity.class).finish();
        coverAndReturn(detail);
        click(player.findViewById(R.id.ImageViewPause));
        playing(player);
        wifiDropStops(player);

        // Leaving the detail returns to home, and the follow tab's row player must also stop when
        // Wi-Fi drops.
        detail.finish();
        coverAndReturn(home);
        tab(home, 1);
        PlayerView row = firstPlayer(follow);
        play(row);
        wifiDropStops(row);
    }
}
