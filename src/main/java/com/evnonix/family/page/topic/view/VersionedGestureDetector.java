/*
 * Converts raw touch streams into drag, fling and pinch-scale callbacks on one OnGestureListener.
 * newInstance always builds ScaleGestureDetectorImpl. It hands each event first to a platform
 * ScaleGestureDetector and then down a chain: MultiPointerGestureDetector tracks which pointer is
 * active and reads coordinates from it, and BaseGestureDetector applies touch slop, tracks
 * velocity and decides between drag and fling. The listener field is read on every callback, so it
 * must be set before events arrive, which newInstance does right after construction.
 */
package com.evnonix.family.page.topic.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drag, fling and scale callbacks on an {@link OnGestureListener}.
 */
public abstract class VersionedGestureDetector {
    /**
     * Shared by all subclasses; assigned only in newInstance and read by both the scale path and
     * the drag and fling path.
     */
    OnGestureListener listener;

    /**
     * A detector with pinch scaling and multi-pointer drag and fling, reporting to listener.
     */
    public static VersionedGestureDetector newInstance(Context context, OnGestureListener listener) {
        VersionedGestureDetector detector = new ScaleGestureDetectorImpl(context);
        detector.listener = listener;
        return detector;
    }

    /**
     * Return the current state of the gesture detector.
     *
     * @return true while a scale gesture is in progress
     */
    public abstract boolean isInProgress();

    /**
     * Feeds a touch event to the detector.
     *
     * @param ev The MotionEvent to process
     * @return boolean indicating whether the event was handled
     */
    public abstract boolean onTouchEvent(MotionEvent ev);

    /**
     * Receives the gestures recognized by a VersionedGestureDetector.
     */
    public static interface OnGestureListener {
        /**
         * dx and dy are the movement in pixels since the last reported position.
         */
        void onDrag(float dx, float dy);

        /**
         * The start point is the last touch position, and the velocities arrive negated, in pixels
         * per second.
         */
        void onFling(float startX, float startY, float velocityX, float velocityY);

        /**
         * scaleFactor comes from ScaleGestureDetector and is relative to the previous scale event,
         * not to the start of the pinch.
         */
        void onScale(float scaleFactor, float focusX, float focusY);
    }

    @TargetApi(8)
    private static final class ScaleGestureDetectorImpl extends MultiPointerGestureDetector {

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public final boolean onScale(ScaleGestureDetector detector) {
                ScaleGestureDetectorImpl.this.listener.onScale(detector
                        .getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                // Returning true marks the factor as consumed, so the next factor is measured from
                // this event.
                return true;
            }

            @Override
            public final boolean onScaleBegin(ScaleGestureDetector detector) {
                // Accepting the gesture here is what lets onScale events follow.
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector detector) {
                // NO-OP
            }
        };

        private final ScaleGestureDetector scaleDetector;

        public ScaleGestureDetectorImpl(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public final boolean isInProgress() {
            return scaleDetector.isInProgress();
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            // The scale detector's result is ignored and the drag logic still runs during a pinch,
            // so the same events can produce both drag and scale callbacks.
            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }

    }

    @TargetApi(5)
    @SuppressWarnings("deprecation")
    private static class MultiPointerGestureDetector extends BaseGestureDetector {

        /**
         * Id of the pointer whose coordinates drive drags; INVALID_POINTER_ID while no finger is
         * down.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;
        /**
         * Index of that pointer within the current event. It is recomputed on every event because
         * indices shift as pointers come and go.
         */
        private int activePointerIndex = 0;

        public MultiPointerGestureDetector(Context context) {
            super(context);
        }

        @Override
        final float getX(MotionEvent event) {
            // If reading by the stored index throws, the primary pointer's coordinate is used
            // instead.
            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        final float getY(MotionEvent event) {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Extracts the index of the pointer that lifted; for example, with two fingers
                    // down and the second one lifting, this gives 1.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                            MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        // Moving lastX and lastY to the remaining finger stops the next move from
                        // reporting the gap between the two fingers as a drag.
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
            }
            // Maps the active id to its index in this event; with no active pointer it looks up id
            // 0.
            activePointerIndex = event.findPointerIndex(
                    activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
            // The base handling runs after the index update, so its getX and getY calls read the
            // right pointer.
            return super.onTouchEvent(event);
        }

    }

    private static class BaseGestureDetector extends VersionedGestureDetector {

        private VelocityTracker velocityTracker;
        private boolean isDragging;

        float lastX;
        float lastY;

        /**
         * Both thresholds come from ViewConfiguration already scaled for screen density.
         */
        final float touchSlop;
        final float minFlingVelocity;

        public BaseGestureDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        float getX(MotionEvent event) {
            return event.getX();
        }

        float getY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean isInProgress() {
            // The base detector never reports a scale in progress; only the scale subclass
            // overrides this.
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The action is not masked, so pointer-down and pointer-up events match no case here;
            // only the primary down, move, up and cancel codes are handled.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A new tracker is obtained for each gesture and recycled on up or cancel.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);

                    lastX = getX(ev);
                    lastY = getY(ev);
                    isDragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = getX(ev);
                    final float y = getY(ev);
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    // Until the drag starts, lastX and lastY stay at the down point, so distance
                    // builds up across moves. For example, with a 24px slop, moves of 10px and
                    // then 25px reach 25px from the start, the drag begins, and the first onDrag
                    // reports all 25px.
                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        // Only moves made while dragging are added, so the fling velocity reflects
                        // the drag itself and not the slop phase.
                        if (null != velocityTracker) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A fling is considered only once a drag has started; a touch that never
                    // passed the slop produces no callback.
                    if (isDragging) {
                        if (null != velocityTracker) {
                            lastX = getX(ev);
                            lastY = getY(ev);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(ev);
                            // 1000 gives pixels per second, the unit minFlingVelocity is in.
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                    .getYVelocity();

                            // If the velocity is greater than minVelocity, call
                            // listener
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // Only one axis needs to reach the minimum speed. Velocities are
                                // negated, so a finger moving right yields a negative velocityX.
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }

            // Every event is reported as handled, whatever the switch did with it.
            return true;
        }
    }
}
