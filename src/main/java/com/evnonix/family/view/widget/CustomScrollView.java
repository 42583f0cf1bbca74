/*
 * A ScrollView that reports scroll position and direction to two optional listeners. While a
 * finger drags, onTouchEvent reports each move with its direction. After the finger lifts, a
 * Handler polls getScrollY until it stops changing, so fling movement is reported too.
 * onScrollChanged separately reports whether the scroll offset grew and whether the content's
 * bottom is reached.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private OnScrollListener scrollListener;
    private OnScrollChangedListener scrollChangedListener;

    /**
     * lastScrollY is shared by the touch path and the Handler's polling. deltaY is the previous
     * touch y minus the current one: from 300 to 280 it is 20, which is reported as isUp true.
     */
    private int lastScrollY;
    float lastTouchY;
    float deltaY;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                deltaY = 0;
                break;
            case MotionEvent.ACTION_UP:
                // Polling starts 20 ms after the finger lifts, so the position has time to change
                // before the first check.
                scrollHandler.sendMessageDelayed(
                        scrollHandler.obtainMessage(), 20);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no vertical change gives deltaY 0 and is not reported, and isUp
                // stays false until the next move.
                deltaY = lastTouchY - ev.getY();
                if (scrollListener != null) {
                    if (Math.abs(deltaY) != 0) {
                        lastScrollY = getScrollY();
                        scrollListener.onScroll(lastScrollY, deltaY > 0);
                    }
                }
                lastTouchY = ev.getY();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * While the position still differs from lastScrollY, it is recorded and another poll is queued
     * 5 ms later. Every poll reports, including the last one, where the position has stopped. isUp
     * reuses the last drag's deltaY. The no-argument Handler runs on the looper of the thread that
     * built the view.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = CustomScrollView.this.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(),
                        5);
            }
            if (scrollListener != null) {
                scrollListener.onScroll(scrollY, deltaY > 0);
            }
        }
    };

    public interface OnScrollListener {
        void onScroll(int scrollY, boolean isUp);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(boolean isUp, boolean isBottom);
    }

    /**
     * The last child's bottom is compared with the visible bottom. With content bottom 2000,
     * height 800 and scrollY 1200, delta is 0 and isBottom is true; only an exact 0 counts. isUp
     * here means t is larger than oldt, the offset grew. A child must exist, since contentView is
     * dereferenced.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View contentView = getChildAt(getChildCount() - 1);
        int contentBottom = contentView.getBottom();
        int viewBottom = getHeight() + getScrollY();
        int delta = contentBottom - viewBottom;
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(t - oldt > 0, delta == 0
                    ? true : false);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
