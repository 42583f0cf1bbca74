/*
 * Gives callers one fling API across platform versions: getScroller picks an implementation by SDK
 * level, and each subclass forwards every call to its one wrapped platform scroller. Callers start
 * the motion with fling, then poll computeScrollOffset once per frame and read getCurrX and
 * getCurrY while it returns true. forceFinished ends the motion early.
 */
package com.evnonix.family.page.topic.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Wraps either a {@link Scroller} or an {@link OverScroller} behind one fling interface.
 */
public abstract class FlingScroller {

    /**
     * An OverScroller from API level 9 on, a plain Scroller before that.
     */
    public static FlingScroller getScroller(Context context) {
        return Build.VERSION.SDK_INT < 9 ? new ScrollerImpl(context) : new OverScrollerImpl(context);
    }

    /**
     * Advances the animation to the current time and returns false once the fling is over, which
     * is the caller's signal to stop polling.
     */
    public abstract boolean computeScrollOffset();

    /**
     * Velocities are in pixels per second, and the min and max values bound where the fling may
     * come to rest, in the same coordinates as the start point.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX,
            int maxX, int minY, int maxY);

    public abstract void forceFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();

    @TargetApi(9)
    private static final class OverScrollerImpl extends FlingScroller {

        private OverScroller scroller;

        public OverScrollerImpl(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public final boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public final void fling(int startX, int startY, int velocityX, int velocityY, int minX,
                int maxX, int minY, int maxY) {
            // The two trailing zeros are the overscroll ranges, so the fling stops at the bounds
            // just as the Scroller version does, rather than overshooting and springing back.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
        }

        @Override
        public final void forceFinished() {
            // Passing true marks the scroller finished, so the next computeScrollOffset returns
            // false.
            scroller.forceFinished(true);
        }

        @Override
        public final int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public final int getCurrY() {
            return scroller.getCurrY();
        }

    }

    private static final class ScrollerImpl extends FlingScroller {

        private Scroller scroller;

        public ScrollerImpl(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public final boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public final void fling(int startX, int startY, int velocityX, int velocityY, int minX,
                int maxX, int minY, int maxY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public final void forceFinished() {
            // Same as the OverScroller version: the position stays where it is and polling stops
            // on the next computeScrollOffset.
            scroller.forceFinished(true);
        }

        @Override
        public final int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public final int getCurrY() {
            return scroller.getCurrY();
        }

    }

}
