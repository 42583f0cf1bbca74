/*
 * Draws a trim range as percentages of the view width: dim bands outside it, a thumb on each end,
 * thin top and bottom borders and an optional white play marker. On ACTION_DOWN the touch is given
 * to the nearer thumb within reach, or else to the thumbnail list for the whole gesture. Later
 * events of a thumb gesture move that thumb, clamp it by the least gap and the right limit,
 * redraw, and report both values to the listener.
 */
package com.evnonix.family.qupai.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.duanqu.qupai.view.HorizontalListView;

/**
 * The trim range over the thumbnail strip: a left and a right thumb (positions in percent of the
 * width) and the play position. A touch that does not take a thumb goes to the strip below.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        /** event: 0 the left thumb moved, 1 the right one. */
        void SeekBarValueChanged(float leftThumb, float rightThumb, int event);
    }

    private static final int THUMB_COLOR = 0xFFFFC107;
    private final Paint paint = new Paint();
    /**
     * Twelve density-independent pixels in pixels; also sets the touch reach (twice this width).
     */
    private final float thumbWidth;
    private SeekBarChangeListener listener;
    private HorizontalListView listView;
    /**
     * left and right are percents, normally 0 to 100; onDraw and onTouchEvent turn them into
     * pixels with the current width.
     */
    private float left;
    private float right = 100;
    /**
     * In pixels of this view; -1 means the right thumb is limited only by the full width.
     */
    private int maxRightX = -1;
    private int minDiff;
    /**
     * -1 hides the marker, since onDraw draws it only when it is zero or more.
     */
    private int playProgress = -1;
    /**
     * -1 no thumb, 0 left, 1 right; chosen on ACTION_DOWN and kept until ACTION_UP or
     * ACTION_CANCEL.
     */
    private int dragging = -1;
    /**
     * True for a gesture whose ACTION_DOWN took no thumb, so every event of it goes to the list.
     */
    private boolean forwarding;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setHorizontalListView(HorizontalListView listView) {
        this.listView = listView;
    }

    /** Least distance between the thumbs, in percent. */
    public void setProgressMinDiff(int percent) {
        minDiff = percent;
    }

    public void setLeftProgress(int percent) {
        left = percent;
        invalidate();
    }

    public void setRightProgress(int percent) {
        right = percent;
        invalidate();
    }

    /** The right thumb goes no further than x (the end of the thumbnails). */
    public void setThumbMaxSliceRightx(int x) {
        maxRightX = x;
    }

    public void setPlayProgress(int percent) {
        playProgress = percent;
        invalidate();
    }

    public void clearPlayProgress() {
        setPlayProgress(-1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Percent to pixels, e.g. left 25 on a 400 px view gives 100.
        float lx = left * w / 100f;
        float rx = right * w / 100f;
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, lx, h, paint);
        canvas.drawRect(rx, 0, w, h, paint);
        paint.setColor(THUMB_COLOR);
        // Both thumbs are drawn inside the range: the left one to the right of its edge, the right
        // one to the left of its edge.
        canvas.drawRect(lx, 0, lx + thumbWidth, h, paint);
        canvas.drawRect(rx - thumbWidth, 0, rx, h, paint);
        canvas.drawRect(lx, 0, rx, 4, paint);
        canvas.drawRect(lx, h - 4, rx, h, paint);
        if (playProgress >= 0) {
            paint.setColor(0xFFFFFFFF);
            float px = playProgress * w / 100f;
            canvas.drawRect(px - 2, 0, px + 2, h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float lx = left * getWidth() / 100f;
            float rx = right * getWidth() / 100f;
            float slop = thumbWidth * 2;
            // The right thumb wins when it is within reach and at least as near. E.g. at density 2
            // the reach is 48 px; with lx 100, rx 130 and a touch at 120, rx is 10 away against
            // 20, so the right thumb is taken.
            dragging = Math.abs(x - rx) <= slop && Math.abs(x - rx) <= Math.abs(x - lx) ? 1
                    : Math.abs(x - lx) <= slop ? 0 : -1;
            // With no thumb and no list, both flags stay off and the method returns false, so this
            // view gets no further events of the gesture.
            forwarding = dragging < 0 && listView != null;
        }
        if (forwarding) {
            // ACTION_DOWN is forwarded too, so the list sees a whole gesture.
            listView.dispatchTouchEvent(ev);
        } else if (dragging >= 0 && getWidth() > 0 && action != MotionEvent.ACTION_DOWN) {
            // The pixel limit becomes a percent, e.g. 300 on a 400 px view gives 75.
            float maxRight = maxRightX < 0 ? 100f : Math.min(100f, maxRightX * 100f / getWidth());
            float percent = Math.max(0, Math.min(maxRight, ev.getX() * 100f / getWidth()));
            if (dragging == 0) {
                // E.g. right 60, minDiff 10 and the finger at 55: left becomes 50.
                left = Math.min(percent, right - minDiff);
            } else {
                // E.g. left 25, minDiff 10 and the finger at 30: right becomes 35.
                right = Math.max(percent, left + minDiff);
            }
            invalidate();
            if (listener != null) {
                listener.SeekBarValueChanged(left, right, dragging);
            }
        }
        // Reset after the handling above, so the final ACTION_UP is still forwarded or still moves
        // the thumb.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = -1;
            forwarding = false;
        }
        return dragging >= 0 || forwarding;
    }
}
