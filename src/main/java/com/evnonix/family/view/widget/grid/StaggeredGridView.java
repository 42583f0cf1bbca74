/*
 * Lays out the header, item and footer rows of one combined adapter as a scrolling staggered grid.
 * A data or configuration change sets dataChanged. The next measure that runs with a known width
 * rebuilds one child per adapter position, so a child's index equals its row position, and then
 * computes each row's content position into lefts and tops. onLayout places the children at those
 * positions minus scrollOffset. Later drags, flings and setSelection only shift the children by
 * the change in offset, and each layout or scroll recomputes the visible range and reports it,
 * along with scroll state changes, to an AbsListView.OnScrollListener.
 */
package com.evnonix.family.view.widget.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Staggered grid: header views span the width on top, each adapter item goes to the currently
 * shortest column, footer views span the width below. Every row is a child view (no recycling
 * while shown); scrolling moves the children, so getChildAt(0).getTop() follows the scroll.
 * Visible positions count the header rows; item clicks report positions in the wrapped adapter.
 */
public class StaggeredGridView extends AdapterView<ListAdapter> {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * The row adapter every position below refers to; isItem and getHeadersCount tell items from
     * header and footer rows.
     */
    private final WrappedGridAdapter adapter = new WrappedGridAdapter(headers, footers);
    /**
     * Both notifications only flag a rebuild for the next measure.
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
    /**
     * Item views and their view types from the last rebuild, indexed by item position (row
     * position minus headers), offered back as convertViews.
     */
    private List<View> itemViews = new ArrayList<>();
    private List<Integer> itemTypes = new ArrayList<>();
    /**
     * Per-row content coordinates from the last measure, before scrollOffset is subtracted,
     * indexed by child index, which is the same as row position.
     */
    private int[] lefts = new int[0];
    private int[] tops = new int[0];
    private int columnCount = 2;
    private int contentHeight;
    /**
     * Pixels of content scrolled past the top, kept within 0..contentHeight minus the view height.
     */
    private int scrollOffset;
    private int firstVisible;
    private int lastVisible = -1;
    /**
     * Starts true so that the first measure with a width builds the rows.
     */
    private boolean dataChanged = true;
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float lastY;
    /**
     * True once the gesture has passed the slop or caught a running fling.
     */
    private boolean dragging;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private AbsListView.OnScrollListener scrollListener;

    public StaggeredGridView(Context context) {
        super(context);
        init(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    /**
     * The number of columns; the grid uses it in every orientation. 2 unless set.
     */
    public void setColumnCountPortrait(int columnCount) {
        // Kept at least 1 because onMeasure divides the width by it and sizes the column array
        // with it.
        this.columnCount = Math.max(1, columnCount);
        requestLayout();
    }

    public void addHeader(View view) {
        headers.add(view);
        markChanged();
    }

    public void addFooter(View view) {
        // A footer that is already present is not added twice, but a rebuild is still requested.
        if (!footers.contains(view)) {
            footers.add(view);
        }
        markChanged();
    }

    public void removeFooter(View view) {
        footers.remove(view);
        markChanged();
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Moving the observer means only the current adapter's changes trigger rebuilds.
        if (adapter.getWrappedAdapter() != null) {
            adapter.getWrappedAdapter().unregisterDataSetObserver(observer);
        }
        adapter.setWrappedAdapter(listAdapter);
        if (listAdapter != null) {
            listAdapter.registerDataSetObserver(observer);
        }
        // Dropping the old item views stops rows of the previous adapter from coming back as
        // convertViews; the scroll returns to the top.
        itemViews.clear();
        itemTypes.clear();
        scrollOffset = 0;
        markChanged();
    }

    /**
     * The adapter of all rows (headers, items, footers).
     */
    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The adapter given to setAdapter.
     */
    public ListAdapter getWrappedAdapter() {
        return adapter.getWrappedAdapter();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the row at this position (headers included) is at the top.
     */
    @Override
    public void setSelection(int position) {
        // Positions index the tops array from the last measure, and out-of-range ones are ignored.
        // The offset tops minus paddingTop places the row at paddingTop after onLayout subtracts
        // it; scrollToOffset clamps it, so rows near the end stop short of the top.
        if (position >= 0 && position < tops.length) {
            scrollToOffset(tops[position] - getPaddingTop());
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstVisible;
    }

    @Override
    public int getLastVisiblePosition() {
        return lastVisible;
    }

    private void markChanged() {
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    /**
     * Makes one child per row again, handing each item its previous view as convertView when the
     * view type still matches.
     */
    private void rebuildChildren() {
        // Children are detached, not removed, so headers and reused rows that stay are not
        // detached from the window (a header unregisters from the bus when it is).
        List<View> attached = new ArrayList<>();
        // Taken before detaching so rows handed back by the adapter can be reattached instead of
        // being added anew.
        for (int i = 0; i < getChildCount(); i++) {
            attached.add(getChildAt(i));
        }
        detachAllViewsFromParent();
        List<View> oldViews = itemViews;
        List<Integer> oldTypes = itemTypes;
        itemViews = new ArrayList<>();
        itemTypes = new ArrayList<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            View convertView = null;
            int type = adapter.getItemViewType(position);
            if (adapter.isItem(position)) {
                int item = position - adapter.getHeadersCount();
                // For example, if item 3 was type 1 and is still type 1, its old view is passed as
                // convertView; if the type changed or the item is new, null is passed and the
                // adapter makes a view.
                if (item < oldViews.size() && oldTypes.get(item) == type) {
                    convertView = oldViews.get(item);
                }
            }
            View child = adapter.getView(position, convertView, this);
            if (adapter.isItem(position)) {
                itemViews.add(child);
                itemTypes.add(type);
            }
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            // addViewInLayout is called with preventRequestLayout set, so building rows during
            // measure does not ask for another layout.
            if (attached.remove(child)) {
                attachViewToParent(child, -1, lp);
            } else {
                addViewInLayout(child, -1, lp, true);
            }
        }
        // Views that were attached before but were not returned for any position are dropped.
        for (View unused : attached) {
            removeDetachedView(unused, false);
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are made once the grid has its width (onSizeChanged asks again): adapters size
        // their rows from getWidth().
        if (dataChanged && getWidth() > 0) {
            rebuildChildren();
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        // For example, a width of 720 with 10px left and right padding and 2 columns gives 700 / 2
        // = 350px per column, with columns starting at x = 10 and x = 360.
        int columnWidth = innerWidth / columnCount;
        int[] columnBottoms = new int[columnCount];
        int count = getChildCount();
        lefts = new int[count];
        tops = new int[count];
        int y = getPaddingTop();
        // All columns start at the top padding; headers and footers later raise them all together.
        Arrays.fill(columnBottoms, y);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean item = adapter.isItem(i);
            lefts[i] = getPaddingLeft();
            tops[i] = y;
            // A GONE row takes no space; it keeps the current y and the left padding as its
            // position.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // A fixed layout height is enforced; any other value lets the row take its own height.
            int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Items get one column's width, while headers and footers get the full inner width.
            child.measure(MeasureSpec.makeMeasureSpec(item ? columnWidth : innerWidth, MeasureSpec.EXACTLY), heightSpec);
            if (item) {
                // Picks the shortest column, with ties going to the lowest index. With items of
                // height 200, 100 and 150, item 0 goes to column 0, item 1 to column 1, and item 2
                // to column 1 at top 100, leaving the bottoms at 200 and 250.
                int column = 0;
                for (int c = 1; c < columnCount; c++) {
                    if (columnBottoms[c] < columnBottoms[column]) {
                        column = c;
                    }
                }
                lefts[i] = getPaddingLeft() + column * columnWidth;
                tops[i] = columnBottoms[column];
                columnBottoms[column] += child.getMeasuredHeight();
                // y tracks the bottom of the tallest column, so a following footer starts below
                // every item.
                y = Math.max(y, columnBottoms[column]);
            } else {
                // A header or footer starts below everything placed so far.
                y += child.getMeasuredHeight();
                Arrays.fill(columnBottoms, y);
            }
        }
        contentHeight = y + getPaddingBottom();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // UNSPECIFIED takes the whole content height; AT_MOST shrinks to the content when it is
        // shorter; EXACTLY keeps the given size.
        if (mode == MeasureSpec.UNSPECIFIED) {
            height = contentHeight;
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(height, contentHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (dataChanged) {
            // The first measure can run before the width is known and skip the rebuild; posting
            // requestLayout gets another pass after this one, once getWidth is set.
            post(this::requestLayout);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The max is applied last, so content shorter than the view gives an offset of 0. For
        // example, with contentHeight 1000, a height of 800 and an offset of 300, the offset
        // becomes 200.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        // The loop stops at the shorter of the child count and tops, so every child it places has
        // a measured position.
        for (int i = 0; i < Math.min(getChildCount(), tops.length); i++) {
            View child = getChildAt(i);
            int childTop = tops[i] - scrollOffset;
            child.layout(lefts[i], childTop, lefts[i] + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        notifyScroll();
    }

    private void scrollToOffset(int offset) {
        // The same clamp as onLayout. delta is the opposite of the offset change: going from 100
        // to 150 gives -50, moving every child up 50px.
        offset = Math.max(0, Math.min(offset, contentHeight - getHeight()));
        int delta = scrollOffset - offset;
        if (delta != 0) {
            scrollOffset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                // Shifting the children avoids a new measure and layout for each scroll step.
                getChildAt(i).offsetTopAndBottom(delta);
            }
            invalidate();
            notifyScroll();
        }
    }

    /**
     * Works out the visible rows (a 0-high row at the top counts) and tells the scroll listener.
     * The listener gets null for the view, as this grid is no AbsListView.
     */
    private void notifyScroll() {
        int first = -1;
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A row counts when part of it is on screen; a 0-high row at the top also counts
            // through getTop() >= 0.
            if (child.getVisibility() != View.GONE && (child.getBottom() > 0 || child.getTop() >= 0)
                    && child.getTop() < getHeight()) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        firstVisible = Math.max(first, 0);
        lastVisible = last;
        if (scrollListener != null) {
            // Reports the first row, the count of rows from first to last inclusive (0 when none
            // is visible) and the total number of rows.
            scrollListener.onScroll(null, firstVisible, last < 0 ? 0 : last - first + 1, getChildCount());
        }
    }

    private void setScrollState(int state) {
        // Only real changes are reported.
        if (scrollState != state) {
            scrollState = state;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            // A down during a fling stops it and starts dragging at once, so the children never
            // see that touch.
            dragging = !scroller.isFinished();
            scroller.forceFinished(true);
            if (dragging) {
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        } else if (action == MotionEvent.ACTION_MOVE && !dragging && Math.abs(event.getY() - lastY) > touchSlop) {
            dragging = true;
            // Restarting from here keeps the first scroll step from jumping by the slop distance.
            lastY = event.getY();
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the child.
        return dragging;
    }

    /**
     * Drags scroll the rows, a fast release flings them, and a tap on an item reports an item click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture; it is recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            scroller.forceFinished(true);
            // Consuming the down event is what makes the later events of the gesture arrive here.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(event.getY() - lastY) > touchSlop) {
                dragging = true;
                lastY = event.getY();
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
            if (dragging) {
                // A finger moving up raises the offset; for example, with lastY 500 and an event Y
                // of 480, the offset grows by 20.
                scrollToOffset(scrollOffset + (int) (lastY - event.getY()));
                lastY = event.getY();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                // Velocity is in pixels per second and capped at the platform maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Negated because a finger moving up has a negative Y velocity but must increase
                // the offset.
                int velocity = (int) -velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The fling runs from the current offset and is bounded between 0 and the
                    // largest offset; computeScroll then drives it frame by frame.
                    scroller.fling(0, scrollOffset, 0, velocity, 0, 0, 0, Math.max(0, contentHeight - getHeight()));
                    setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                    postInvalidateOnAnimation();
                } else {
                    setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
            } else {
                // A release that never became a drag is treated as a tap.
                clickAt((int) event.getX(), (int) event.getY());
            }
            // fall through
        case MotionEvent.ACTION_CANCEL:
            // Shared cleanup for up and cancel; up reaches it by falling through.
            dragging = false;
            velocityTracker.recycle();
            velocityTracker = null;
            return true;
        default:
            return true;
        }
    }

    private void clickAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only visible item rows under the point can be clicked; headers and footers are
            // skipped.
            if (adapter.isItem(i) && child.getVisibility() == View.VISIBLE && x >= child.getLeft()
                    && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // Subtracting the headers turns the row position into a position in the wrapped
                // adapter.
                performItemClick(child, i - adapter.getHeadersCount(), adapter.getItemId(i));
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame moves the rows to its current position and asks for the
        // next frame.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }
}
