/*
 * Seeds topic t1 with a post of three images, opens the topic page, taps that post's second image
 * and drives the viewer that opens. The test then checks the viewer's state: the ViewPager's
 * current item, and which of the dots under it is drawn with the filled drawable. It moves the
 * pager, checks that the filled dot follows, then taps the photo and checks that the viewer
 * finishes.
 */
package com.evnonix.family.topic;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.findAll;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.topic.TopicScreens.openTopic;
import static com.evnonix.family.topic.TopicScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.topic.activity.ScanImagesActivity;
import com.evnonix.family.page.topic.activity.TopicActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The full-screen image viewer opened from a post's image: swiping, the dots, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ScanImagesTest extends ServerTest {

    @Test
    public void swipeMovesTheDotAndATapCloses() {
        // The image URLs point at seed files that the test server serves under /files/seed/.
        String files = server.baseUrl() + "/files/seed/";
        // User "10002" adds a post with three images to t1, so it becomes the newest post and its
        // images lead the page.
        TopicScreens.call(server, "10002", "/topic/comment_add", "{\"sn\":\"t1\",\"substance\":{\"text\":\"三张图\",\"images\":["
                + "{\"url\":\"" + files + "c301.png\",\"width\":640,\"height\":480},"
                + "{\"url\":\"" + files + "t1.png\",\"width\":640,\"height\":460},"
                + "{\"url\":\"" + files + "t2.png\",\"width\":640,\"height\":460}]}}");
        TopicActivity topic = openTopic(2, "t1", TopicActivity.class, "晒晒你的早餐");
        // Lets the topic's loading and layout finish before its image views are searched.
        settle();
        // The newest post comes first: its second image.
        click(withId(topic.getWindow().getDecorView(), R.id.view_img).get(1));
        ScanImagesActivity viewer = open(ScanImagesActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.image_detail_viewpager);
        ViewGroup dots = (ViewGroup) viewer.findViewById(R.id.point_linear);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        // Index 1 is the second dot, matching the pager's start at item 1, the image that was
        // tapped.
        assertEquals(1, filledDot(dots));

        pager.setCurrentItem(2);
        // The dots are updated when the page changes, so settle runs before the filled dot is
        // checked again.
        settle();
        assertEquals(2, filledDot(dots));

        View photo = withId(viewer.getWindow().getDecorView(), R.id.img_detail).get(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // A single tap is told once no second tap can follow.
        advance(ViewConfiguration.getDoubleTapTimeout() + 100);
        assertTrue(viewer.isFinishing());
    }

    /**
     * Returns the index of the only dot whose drawable came from banner_point_fill, or -1 if no
     * dot is filled; the inner assert fails if a second filled dot is found.
     */
    private static int filledDot(ViewGroup dots) {
        int filled = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.banner_point_fill) {
                assertEquals(-1, filled);
                filled = i;
            }
        }
        return filled;
    }

    /**
     * Collects every view under root that has this id and is shown, so hidden copies are skipped.
     */
    private static List<View> withId(View root, int id) {
        return findAll(root, v -> v.getId() == id && v.isShown());
    }
}
