/*
 * Gives a frame layout's size changes to a listener and turns finger drags over it into scroll
 * callbacks. A GestureDetector sees every event, first from onInterceptTouchEvent and, once a
 * scroll is found, from onTouchEvent. When the detector reports the first scroll, interception
 * takes the rest of the gesture away from the children. A gesture with no scroll is never taken,
 * so a tap still reaches them.
 */
package com.evnonix.family.qupai.trim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.duanqu.qupai.view.SizeChangedNotifier;

/**
 * The trim page's video frame: reports its size changes and finger drags over the video (which
 * pan the crop); a tap still reaches the video.
 */
public class VideoTrimFrameLayout extends FrameLayout implements SizeChangedNotifier {

    public interface OnVideoScrollCallBack {
        /** Distances since the last call, as GestureDetector gives them (positive = finger moved left/up). */
        void onVideoScroll(float distanceX, float distanceY);
    }

    private final GestureDetector detector;
    private SizeChangedNotifier.Listener sizeListener;
    private OnVideoScrollCallBack scrollCallBack;
    /**
     * True once the detector has reported a scroll in the current gesture; this is what
     * onInterceptTouchEvent returns.
     */
    private boolean scrolling;

    public VideoTrimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Set before the callback, so the interception call that fed this event returns
                // true for that same event.
                scrolling = true;
                if (scrollCallBack != null) {
                    scrollCallBack.onVideoScroll(distanceX, distanceY);
                }
                return true;
            }
        });
    }

    @Override
    public void setOnSizeChangedListener(SizeChangedNotifier.Listener listener) {
        sizeListener = listener;
    }

    public void setOnScrollCallBack(OnVideoScrollCallBack callBack) {
        scrollCallBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // super runs first, so the view already has its new size when the listener is called.
        if (sizeListener != null) {
            sizeListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cleared for each gesture, so a drag that has ended does not take the next tap.
            scrolling = false;
        }
        // The detector needs ACTION_DOWN and every move to measure scroll distances, even while a
        // child is getting them.
        detector.onTouchEvent(ev);
        // Once this is true, the child gets ACTION_CANCEL and the rest of the gesture comes to
        // onTouchEvent.
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        // Returning true keeps later events coming here, also when no child took ACTION_DOWN.
        return true;
    }
}
