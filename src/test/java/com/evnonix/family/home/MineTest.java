/*
 * Robolectric tests of the Mine tab of HomeActivity, run against the test server that ServerTest
 * provides, with each test logged in as one fixture user. The helpers form a chain: mine() opens
 * home on the Mine tab, openRow taps a row and launches the screen it starts, and loaded waits for
 * that screen's list to reach a given row count. The tests check that each row opens the right
 * list, that a reused topic row drops stale text, that a destroyed video list ignores useful-state
 * events, video paging, deleting the last video, and deleting a draft.
 */
package com.evnonix.family.home;

import static com.evnonix.family.TestSupport.field;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.service;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.home.HomeScreens.home;
import static com.evnonix.family.home.HomeScreens.list;
import static com.evnonix.family.home.HomeScreens.row;
import static com.evnonix.family.home.HomeScreens.rows;
import static com.evnonix.family.home.HomeScreens.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseStaggeredListActivity;
import com.evnonix.family.event.StatusEvent;
import com.evnonix.family.model.Draft;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.mine.activity.ConfigActivity;
import com.evnonix.family.page.mine.activity.MyDraftListActivity;
import com.evnonix.family.page.mine.activity.MyParticipantTopicListActivity;
import com.evnonix.family.page.mine.activity.MyUsefulListActivity;
import com.evnonix.family.page.mine.activity.MyVideoListActivity;
import com.evnonix.family.page.mine.activity.MyWatchTopicListActivity;
import com.evnonix.family.page.mine.activity.UserInfoActivity;
import com.evnonix.family.page.video.activity.RecordActivity;
import com.evnonix.family.utils.DraftManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Mine tab and the lists it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ServerTest {

    /**
     * Opens home with the extras JSON that selects tab "4", so the Mine fragment sits at index 4;
     * the tests click Mine rows only after this fragment is visible.
     */
    private static HomeActivity mine() {
        HomeActivity home = home("{\"tab\":\"4\"}");
        waitRunning(() -> home.getFragment(4).isVisible());
        return home;
    }

    /** Taps a Mine row and opens the screen it starts. */
    private static Activity openRow(HomeActivity home, int rowId, Class<?> expected) {
        home.findViewById(rowId).performClick();
        // Takes the intent the tap started and launches it; the class check fails the test at once
        // if the row opened some other screen.
        Activity screen = open(next());
        assertEquals(expected, screen.getClass());
        return screen;
    }

    /**
     * Finds the screen's only list through its decor view and waits for an exact row count, so a
     * list that ends up with more rows than count does not satisfy the wait.
     */
    private static ListView loaded(Activity screen, int count) {
        ListView list = list(screen.getWindow().getDecorView());
        waitRunning(() -> rows(list) == count);
        return list;
    }

    @Test
    public void mineRowsOpenTheirLists() {
        // User 10002 has one useful item and two participated topics; the checks below depend on
        // that fixture data.
        logIn(server, "10002");
        HomeActivity home = mine();
        assertEquals("旅行的阿梁", text(home, R.id.UserName));
        ListView useful = loaded(openRow(home, R.id.LayouGrass, MyUsefulListActivity.class), 1);
        assertEquals("三分钟番茄炒蛋", text(row(useful, 0), R.id.Title));
        loaded(openRow(home, R.id.LayoutParticipantTopic, MyParticipantTopicListActivity.class), 2);
        // The watched-topic screen is a staggered list rather than a ListView, so its adapter
        // count is checked instead of rows().
        BaseStaggeredListActivity watched = (BaseStaggeredListActivity) openRow(home, R.id.LayoutWatchTopic,
                MyWatchTopicListActivity.class);
        waitRunning(() -> watched.getListAdapter().getCount() == 1);
        home.findViewById(R.id.ImageEdit).performClick();
        // Only the class name of the started screen is compared; that screen is not launched.
        assertEquals(UserInfoActivity.class.getName(), nextClass());
        home.findViewById(R.id.ImageConfig).performClick();
        assertEquals(ConfigActivity.class.getName(), nextClass());
    }

    @Test
    public void recycledTopicRowDropsThePreviousPostsText() {
        logIn(server, "10001");   // 10001's post 301 has text and a picture
        Activity screen = openRow(mine(), R.id.LayoutParticipantTopic, MyParticipantTopicListActivity.class);
        ListView topics = list(screen.getWindow().getDecorView());
        waitRunning(() -> rows(topics) > 0);
        // Adapter positions include header views, so the index used for getItem is offset by
        // getHeaderViewsCount; the loop stops at the first post that carries a comment.
        int post = 0;
        while (((VideoDetail) topics.getAdapter().getItem(post + topics.getHeaderViewsCount())).comment == null) {
            post++;
        }
        View row = HomeScreens.shown(topics, post);
        assertEquals("豆浆油条，老三样。", text(row, R.id.TextViewTopicContent));
        // the row is used again for a post that came without its body
        int position = post + topics.getHeaderViewsCount();
        ((VideoDetail) topics.getAdapter().getItem(position)).comment.substance = null;
        topics.getAdapter().getView(position, row, topics);
        // The reused row must show empty text and hidden tags rather than keep the previous post's
        // content.
        assertEquals("", text(row, R.id.TextViewTopicContent));
        assertEquals(View.GONE, row.findViewById(R.id.MyViewGroupTags).getVisibility());
    }

    @Test
    public void closedVideoListNoLongerHearsUsefulChanges() {
        logIn(server, "10003");
        mine().findViewById(R.id.LayoutVideo).performClick();
        // The screen is built through a controller rather than open() so the test can drive its
        // lifecycle through pause, stop and destroy.
        ActivityController<MyVideoListActivity> screen = Robolectric.buildActivity(MyVideoListActivity.class, next()).setup();
        // Reads the VideoDetail that the row view holds in its "video" field, which is the object
        // a bus event would change.
        VideoDetail video = (VideoDetail) field(HomeScreens.shown(loaded(screen.get(), 1), 0), "video");
        int useful = video.isUseful;
        screen.pause().stop().destroy();
        // The event asks for the opposite state: with isUseful 0 it posts true. The unchanged
        // value shows that the destroyed screen no longer acts on the event.
        AppComponents.getInstance().getBus().post(new StatusEvent(useful == 0, null, video.sn));
        assertEquals(useful, video.isUseful);
    }

    @Test
    public void myVideosPageByHasMore() {
        logIn(server, "10003");
        // Publishes 20 more videos for 10003, who already has one. The first page holds 20 rows,
        // and the next page adds the older video as row index 20, giving 21 rows.
        HomeScreens.publish("新视频", 20);
        ListView videos = loaded(openRow(mine(), R.id.LayoutVideo, MyVideoListActivity.class), 20);
        HomeScreens.loadMore(videos);
        waitRunning(() -> rows(videos) == 21);
        assertEquals("做一把小板凳", text(row(videos, 20), R.id.Title));
    }

    @Test
    public void deletingTheLastVideoOffersRecording() {
        logIn(server, "10003");
        Activity screen = openRow(mine(), R.id.LayoutVideo, MyVideoListActivity.class);
        // Deletes the user's only video; the confirmation dialog's positive button must be pressed
        // before the delete goes through.
        HomeScreens.shown(loaded(screen, 1), 0).findViewById(R.id.ButtonVideoDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitRunning(() -> HomeScreens.shows(screen, R.id.CreateVideoButton));
        UserApi api = service(UserApi.class);
        // Checks the server directly: page 1 with 20 per page comes back empty.
        assertTrue(api.getVideoList("0", 1, 20).toBlocking().first().videos.isEmpty());
        screen.findViewById(R.id.CreateVideoButton).performClick();
        assertEquals(RecordActivity.class.getName(), nextClass());
    }

    @Test
    public void draftsComeFromDraftManagerAndCanBeDeleted() {
        logIn(server, "10001");
        Draft draft = new Draft();
        draft.project = "/drafts/p1";
        draft.date = System.currentTimeMillis();
        // The draft is saved through DraftManager before the list opens, because the draft list
        // reads from that store.
        DraftManager.getInstance().load().saveDraft(draft);
        Activity drafts = openRow(mine(), R.id.LayoutDaft, MyDraftListActivity.class);
        ListView list = loaded(drafts, 1);
        HomeScreens.shown(list, 0).findViewById(R.id.ButtonDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are awaited together because the empty-state text shows once the last
        // row is gone.
        waitRunning(() -> rows(list) == 0 && HomeScreens.shows(drafts, R.id.text_empty_up));
        assertEquals("暂无草稿", text(drafts, R.id.text_empty_up));
        // Deletion must also remove the draft from DraftManager's store, not only from the list.
        assertTrue(DraftManager.getInstance().load().getDrafts().isEmpty());
    }
}
