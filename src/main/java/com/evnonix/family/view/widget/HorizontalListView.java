/*
 * Builds one child view per adapter item whenever the data changes, measures them, and lays them
 * end to end starting at the left padding. Scrolling changes scrollOffset and shifts every child
 * with offsetLeftAndRight instead of using the view's own scroll. contentWidth, set in onMeasure,
 * bounds the offset between 0 and contentWidth minus the width. Touch handling takes a gesture
 * past the touch slop, drags the row, and flings it with an OverScroller. computeScroll then
 * applies the fling frame by frame, and a release without a drag clicks the item under the finger.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling row of adapter views, one child per item. Drags scroll it, a fast release
 * flings it, and a tap on an item calls the OnItemClickListener with the item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * Any change in the adapter marks the data changed, so the next measure rebuilds every child.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            markChanged();
        }

        @Override
        public void onInvalidated() {
            markChanged();
        }
    };
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private ListAdapter adapter;
    /**
     * One view per adapter position, in order; the same views as the children.
     */
    private List<View> itemViews = new ArrayList<>();
    /**
     * Starts true, so the first measure builds the children.
     */
    private boolean dataChanged = true;
    /**
     * The sum of the children's widths plus horizontal padding, set in onMeasure.
     */
    private int contentWidth;
    /**
     * How many pixels the row is moved left; kept between 0 and contentWidth minus the width.
     */
    private int scrollOffset;
    /**
     * X of the last handled event; a drag moves the row by the difference.
     */
    private float lastX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            // Unregistered first, so changes in the old adapter no longer cause rebuilds.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Clearing this means no old view is offered as a convertView to the new adapter.
        itemViews.clear();
        scrollOffset = 0;
        markChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at this position is at the left edge, as far as the row allows.
     */
    @Override
    public void setSelection(int position) {
        // Child index equals adapter position, because there is one child per item.
        if (position >= 0 && position < getChildCount()) {
            // Current left plus the offset gives the child's place in the content. E.g. left 160,
            // offset 50 and padding 10 give 200, which scrollToOffset then clamps.
            scrollToOffset(getChildAt(position).getLeft() + scrollOffset - getPaddingLeft());
        }
    }

    private void markChanged() {
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            // One child per item; with a single view type the previous view at a position is
            // offered back as convertView.
            removeAllViewsInLayout();
            // With more than one view type, no old view is offered back, since the type at a
            // position may have changed.
            List<View> oldViews = adapter != null && adapter.getViewTypeCount() == 1 ? itemViews : new ArrayList<>();
            itemViews = new ArrayList<>();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null, this);
                itemViews.add(child);
                LayoutParams lp = child.getLayoutParams();
                // addViewInLayout with true does not request another layout while measuring.
                addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            }
            dataChanged = false;
        }
        int maxChildHeight = 0;
        contentWidth = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is given exactly; otherwise the child takes its own width. Height
            // follows the parent spec minus padding.
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            contentWidth += child.getMeasuredWidth();
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : maxChildHeight + verticalPadding;
        // Width is always the size the parent offers; wider content scrolls.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clamped because the content or the width may have shrunk. E.g. content 300 in a 400 px
        // view: the minimum gives -100 and the maximum makes it 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth - getWidth()));
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private void scrollToOffset(int offset) {
        offset = Math.max(0, Math.min(offset, contentWidth - getWidth()));
        // A positive delta moves the children right.
        int delta = scrollOffset - offset;
        if (delta != 0) {
            scrollOffset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                // Shifting without a relayout; the next onLayout puts them at the same places,
                // since scrollOffset is already updated.
                getChildAt(i).offsetLeftAndRight(delta);
            }
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            // A touch that lands during a fling stops it and counts as a drag at once, so it does
            // not click an item.
            dragging = !scroller.isFinished();
            scroller.forceFinished(true);
        } else if (action == MotionEvent.ACTION_MOVE && !dragging && Math.abs(event.getX() - lastX) > touchSlop) {
            dragging = true;
            // lastX is reset when the slop is crossed, so the row does not jump by the slop
            // distance.
            lastX = event.getX();
            // Keeps ancestors from taking the gesture while the row drags.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // True takes the gesture from the children; the rest of it goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained when missing and recycled at the end of each gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            scroller.forceFinished(true);
            // Taking ACTION_DOWN keeps the gesture here even when no child took it.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(event.getX() - lastX) > touchSlop) {
                dragging = true;
                lastX = event.getX();
            }
            if (dragging) {
                // A finger moving left raises the offset: lastX 200 and x 180 scroll 20 px.
                scrollToOffset(scrollOffset + (int) (lastX - event.getX()));
                lastX = event.getX();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Negated because the offset grows against the finger's direction.
                int velocity = (int) -velocityTracker.getXVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The fling runs in offset space between 0 and the largest scroll;
                    // computeScroll applies each step.
                    scroller.fling(scrollOffset, 0, velocity, 0, 0, Math.max(0, contentWidth - getWidth()), 0, 0);
                    postInvalidateOnAnimation();
                }
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // The hit test uses x only; the child's index is its adapter position.
                    if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
            }
            // fall through
        case MotionEvent.ACTION_CANCEL:
            // ACTION_UP falls through to here to end the gesture.
            dragging = false;
            velocityTracker.recycle();
            velocityTracker = null;
            return true;
        default:
            return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the fling's position and asks for another frame until the
            // scroller finishes.
            scrollToOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }
}
