/*
 * Turns a staggered grid into a pull-to-refresh, load-more list by adding a resizable header and
 * an optional footer. Touch moves grow or shrink the header. On release past the loading height
 * the view enters the refreshing state and posts onRefresh to a main-thread handler, while a
 * Scroller, read back in computeScroll, settles the header at the loading height or at zero.
 * Scroll callbacks, which this view keeps for itself and forwards, start a load-more near the end
 * and post onLoadMore. The refreshing and loadingMore flags stay set, blocking repeat triggers,
 * until the host calls stopRefresh or stopLoadMore.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.grid.StaggeredGridView;

public class RefreshStaggeredView extends StaggeredGridView implements AbsListView.OnScrollListener {
    /**
     * Raw Y of the last touch point; -1 means there is no baseline yet, so the next event sets one
     * before any delta is taken.
     */
    private float lastRawY = -1;

    private boolean pullRefreshEnabled = true;
    private Scroller scroller;
    private boolean refreshing = false;
    /**
     * Only 0 is ever assigned; computeScroll copies the Scroller position into the header height
     * only while this holds 0.
     */
    private int headerScrollState;
    /**
     * Both offset flags start true and are only read here; they make the visible-position getters
     * skip the header and footer rows.
     */
    private boolean hasHeaderOffset = true;
    private boolean pullLoadEnabled = false;
    private boolean autoLoadMore = true;
    private boolean hasFooterOffset = true;
    private RefreshHeaderView headerView;
    private int headerLoadingHeight;
    private int headerMaxHeight;
    boolean loadingMore;
    /**
     * Row count including header and footer, cached from the latest onScroll for
     * getLastVisiblePosition.
     */
    private int totalItemCount;
    private Context context;
    private RefreshFooterView footerView;
    private View noMoreView;
    private boolean hasAdapter = false;
    /**
     * Called on every scroll change with an offset of 0; it is package-visible and has no setter
     * in this class.
     */
    IScroll scrollCallback;
    private boolean touchMoved = false;

    public RefreshStaggeredView(Context context) {
        super(context);
        this.initView2(context);
    }

    public RefreshStaggeredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView2(context);
    }

    public RefreshStaggeredView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView2(context);
    }

    private void initView2(Context context) {
        this.context = context;
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        // Registered through super because the override below only stores the outer listener; this
        // view must stay the real listener so onScroll can forward events and also start
        // load-more.
        super.setOnScrollListener(this);
        this.headerView = new RefreshHeaderView(context);
        // The header is added at construction so it is the first row; the footer is only attached
        // later, by setPullLoadEnable(true).
        this.addHeader(this.headerView);
        this.footerView = new RefreshFooterView(context);
        this.headerLoadingHeight = this.context.getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_loading_height);
        this.headerMaxHeight = this.context.getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_max_height);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setAdapter(ListAdapter adapter) {
        if (!this.hasAdapter) {
            this.hasAdapter = true;
        }

        super.setAdapter(adapter);
    }

    /**
     * Maps the grid's row to a data position by dropping the header row: a raw 0 or 1 both give 0,
     * and a raw 5 gives 4. The touch code calls super instead, because it needs the raw row to
     * tell whether the header is at the top.
     */
    public int getFirstVisiblePosition() {
        int position = super.getFirstVisiblePosition();
        if (this.hasHeaderOffset) {
            if (position <= 1) {
                position = 0;
            } else {
                --position;
            }
        }

        return position;
    }

    /**
     * Drops the footer when the last visible row is the final row, then drops the header. With 12
     * rows cached and a raw last row of 11, the footer check gives 10 and the header shift gives
     * 9.
     */
    public int getLastVisiblePosition() {
        int position = super.getLastVisiblePosition();
        if (this.hasFooterOffset && position == this.totalItemCount - 1) {
            --position;
        }

        if (this.hasHeaderOffset) {
            if (position > 0) {
                --position;
            } else {
                position = 0;
            }
        }

        return position;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
        if (!this.pullRefreshEnabled) {
            this.headerView.setVisibility(View.GONE);
        } else {
            this.headerView.setVisibility(View.VISIBLE);
        }

    }

    public void setLoadMoreViewVisible(boolean visible) {
        if (visible) {
            this.footerView.show();
        } else {
            this.footerView.hide();
        }

    }

    /**
     * Always removes any no-more view first, even when the flag does not change, so calling this
     * with true after showNoMoreView brings the load-more footer back.
     */
    public void setPullLoadEnable(boolean enable) {
        if (this.noMoreView != null) {
            this.removeFooter(this.noMoreView);
            this.noMoreView.setVisibility(View.GONE);
            this.noMoreView = null;
        }

        if (this.pullLoadEnabled != enable) {
            this.pullLoadEnabled = enable;
            // Disabling ends any load-more in progress before the footer is detached and reset.
            if (!this.pullLoadEnabled) {
                this.stopLoadMore();
                this.removeFooter(this.footerView);
                this.footerView.setState(0);
                this.footerView.setVisibility(View.GONE);
            } else {
                // Enabling clears a stale loading flag so the first trigger is not blocked; the
                // footer is hidden from construction and is made visible here.
                this.loadingMore = false;
                this.addFooter(this.footerView);
                this.footerView.setState(0);
                this.footerView.setVisibility(View.VISIBLE);
                // Tapping the footer starts a load; startLoadMore ignores taps while loadingMore
                // is still set.
                this.footerView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        RefreshStaggeredView.this.startLoadMore();
                    }
                });
            }
        }

    }

    IRefreshListViewListener refreshListener;

    public void setRefreshListViewListener(IRefreshListViewListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Wraps the listener so it only hears about data rows, with positions counted from the first
     * data item. With one header and one footer around ten items (adapter count 12), a tap on row
     * 1 becomes position 0; a tap on row 11 becomes 10, which is not below 10, so it is dropped.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // When the wrapped adapter is not a HeaderViewListAdapter, the raw position passes
                // through unchanged.
                if (RefreshStaggeredView.this.getWrappedAdapter() instanceof HeaderViewListAdapter) {
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) RefreshStaggeredView.this.getWrappedAdapter();
                    if (position < adapter.getHeadersCount()) {
                        return;
                    }

                    position -= adapter.getHeadersCount();
                    if (position >= adapter.getCount() - adapter.getHeadersCount() - adapter.getFootersCount()) {
                        return;
                    }
                }

                listener.onItemClick(adapterView, view, position, id);
            }
        });
    }

    /**
     * Refuses a second load while one runs. The callback fires 200 ms later only if loadingMore is
     * still set, so a stopLoadMore or a disable in that window cancels it.
     */
    public final void startLoadMore() {
        if (this.pullLoadEnabled && !this.loadingMore && this.footerView != null) {
            this.loadingMore = true;
            this.setLoadMoreViewVisible(true);
            this.footerView.setState(2);
            this.handler.postDelayed(() -> {
                if (this.loadingMore && this.refreshListener != null) {
                    this.refreshListener.onLoadMore();
                }
            }, 200L);
        }

    }

    /**
     * Main-looper handler shared by the refresh and load-more delays; the release path clears all
     * of its pending callbacks, including a pending load-more, before posting onRefresh.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public final void stopRefresh() {
        if (this.refreshing) {
            // Cleared before resetHeader so the header animates down to zero rather than back to
            // the loading height.
            this.refreshing = false;
            this.resetHeader();
            this.headerView.setState(1);
        }

    }

    /**
     * Resets the flag and the footer text but leaves the footer shown, so a later scroll near the
     * end can start the next load.
     */
    public final void stopLoadMore() {
        this.loadingMore = false;
        if (this.footerView != null) {
            this.footerView.setState(0);
        }

    }

    /**
     * Animates the header over 300 ms from its current height to the loading height while
     * refreshing, or to 0 otherwise. From 180 px with a 120 px loading height the Scroller gets a
     * delta of -60; a running animation is cut short first so two never fight over the height.
     */
    private void resetHeader() {
        int forHeight = this.refreshing ? this.headerLoadingHeight : 0;
        this.headerScrollState = 0;
        if (!this.scroller.isFinished()) {
            this.scroller.forceFinished(true);
        }

        int height = this.headerView.getVisiableHeight();
        this.scroller.startScroll(0, height, 0, forHeight - height, 300);
        // The redraw makes computeScroll run and start applying the Scroller.
        this.invalidate();
    }

    /**
     * Tracks vertical drags to resize the header and decides on release whether to refresh; every
     * event is still handed to the grid, so normal scrolling keeps working.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Covers a sequence whose DOWN never reached this method, giving the first MOVE a
        // baseline.
        if (this.lastRawY == -1.0F) {
            this.lastRawY = motionEvent.getRawY();
        }

        int action = motionEvent.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            this.lastRawY = motionEvent.getRawY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            this.lastRawY = -1.0F;
            // Release handling only applies while the raw first row, the header, is at the top and
            // pull-to-refresh is on.
            if (super.getFirstVisiblePosition() == 0 && this.pullRefreshEnabled) {
                if (!this.refreshing) {
                    // A pull past the loading height switches to refreshing, shows the spinner and
                    // settles the header at the loading height; a shorter pull just collapses back
                    // to 0.
                    if (this.headerView.getVisiableHeight() > this.headerLoadingHeight) {
                        if (this.pullRefreshEnabled && !this.refreshing && this.headerView != null) {
                            this.refreshing = true;
                            this.headerView.setState(3);
                            if (this.refreshListener != null) {
                                this.handler.removeCallbacksAndMessages(null);
                                // onRefresh runs 400 ms after release, while the header is still
                                // settling, and is only posted if a listener is set at release
                                // time.
                                this.handler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (RefreshStaggeredView.this.refreshListener != null) {
                                            RefreshStaggeredView.this.refreshListener.onRefresh();
                                        }

                                    }
                                }, 400L);
                            }

                            this.resetHeader();
                        }
                    } else {
                        this.resetHeader();
                    }
                } else if (this.headerView.getVisiableHeight() > this.headerLoadingHeight) {
                    this.resetHeader();
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            this.touchMoved = true;
            // Finger travel is halved here and divided by 1.5 below, so the header grows by a
            // third of the movement: a 90 px drag gives a delta of 45 and adds 30 px. The cast
            // truncates, so deltas under 1.5 px add nothing.
            float deltaY = (motionEvent.getRawY() - this.lastRawY) / 2.0F;
            this.lastRawY = motionEvent.getRawY();
            // Resizes only at the top with refresh enabled, and only while the header is open or
            // the finger moves down, so an upward drag first shrinks an open header.
            if (super.getFirstVisiblePosition() == 0 && this.pullRefreshEnabled && (this.headerView.getVisiableHeight() > 0 || deltaY > 0.0F)) {
                int temp = this.headerView.getVisiableHeight() + (int) (deltaY / 1.5F);
                if (temp > this.headerMaxHeight) {
                    temp = this.headerMaxHeight;
                }

                this.headerView.setVisiableHeight(temp);
                // The hint flips between release-to-refresh and pull-down at the loading height;
                // during a refresh the spinner state is left alone.
                if (this.pullRefreshEnabled && !this.refreshing) {
                    if (this.headerView.getVisiableHeight() > this.headerLoadingHeight) {
                        this.headerView.setState(2);
                    } else {
                        this.headerView.setState(1);
                    }
                }

                // Pins the grid to its first row so the growing header does not scroll the
                // content.
                this.setSelection(0);
                this.invalidate();
            }
        }

        return super.onTouchEvent(motionEvent);
    }

    /**
     * Runs each frame while the Scroller is active and copies its Y into the header height;
     * postInvalidate schedules the next frame until the animation ends.
     */
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            if (this.headerScrollState == 0) {
                this.headerView.setVisiableHeight(this.scroller.getCurrY());
            }

            this.postInvalidate();
        }

        super.computeScroll();
    }

    protected void fillGap(boolean down) {
        throw new AbstractMethodError();
    }

    protected int findMotionRow(int y) {
        throw new AbstractMethodError();
    }

    protected void setSelectionInt(int position) {
        throw new AbstractMethodError();
    }

    private AbsListView.OnScrollListener scrollListener;

    /**
     * Stores the caller's listener instead of registering it, so this view keeps receiving scroll
     * events and passes them on.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    private void notifyScrollChanged() {
        if (this.scrollCallback != null) {
            this.scrollCallback.scroll(0);
        }

    }

    /**
     * Forwards state changes, and notifies the scroll callback, only when an outer listener is
     * set.
     */
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(absListView, scrollState);
            this.notifyScrollChanged();
        }
    }

    /**
     * Caches the total row count, forwards the event, then starts load-more when the end is
     * reached: with first 8, visible 3 and total 12, 11 >= 11 triggers it.
     */
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.notifyScrollChanged();
        this.totalItemCount = totalItemCount;
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            boolean footerInError = this.footerView != null && this.footerView.getState() == RefreshFooterView.STATE_ERROR;
            // Auto-load needs a drag to have happened at least once (touchMoved is never cleared),
            // no refresh in progress and no error on the footer, so after showLoadError only a
            // footer tap starts another load.
            if (this.autoLoadMore && this.pullLoadEnabled && !this.loadingMore && this.touchMoved && !this.refreshing && !footerInError) {
                this.startLoadMore();
            }
        }

    }

    /**
     * Puts the footer in its tap-to-retry error state; loadingMore is not cleared here, so a
     * footer tap only starts a load once stopLoadMore has also run.
     */
    public final void showLoadError() {
        if (this.footerView != null) {
            this.footerView.setState(RefreshFooterView.STATE_ERROR);
        }

    }

    /**
     * Disables load-more and attaches a no-more footer in place of the load-more footer.
     * setPullLoadEnable(false) has already removed and nulled any earlier no-more view, so a fresh
     * one is inflated on each call and returned.
     */
    public final View showNoMoreView() {
        this.setPullLoadEnable(false);
        if (this.noMoreView == null) {
            this.noMoreView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_common_listview_footer_nomore, (ViewGroup) null);
        }

        this.noMoreView.setVisibility(View.VISIBLE);
        this.removeFooter(this.noMoreView);
        this.addFooter(this.noMoreView);
        return this.noMoreView;
    }

    /**
     * Receives scroll notifications; this class always passes an offset of 0.
     */
    public interface IScroll {
        void scroll(int offset);
    }

    /**
     * onRefresh is posted 400 ms after a qualifying release and onLoadMore 200 ms after a
     * load-more starts; the host ends each one with stopRefresh or stopLoadMore.
     */
    public interface IRefreshListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Used by setOnItemClickListener, which delivers positions counted from the first data item.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Load-more footer built on the application context. It starts hidden, and its state constants
     * match the literal 0, 2 and 3 that the outer class passes.
     */
    public static class RefreshFooterView extends LinearLayout {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_LOADING = 2;
        public static final int STATE_ERROR = 3;
        protected Context mContext;
        public TextView mHintView;
        protected ProgressBar mLoadingView;
        protected int mCurrentState;

        public RefreshFooterView(Context context) {
            super(context.getApplicationContext());
            this.initView(context.getApplicationContext());
        }

        public RefreshFooterView(Context context, AttributeSet attrs) {
            super(context.getApplicationContext(), attrs);
            this.initView(context.getApplicationContext());
        }

        private void initView(Context context) {
            this.mContext = context;
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.refresh_listview_footer, (ViewGroup) null);
            this.addView(moreView);
            moreView.setLayoutParams(new LayoutParams(-1, -2));
            this.mHintView = (TextView) moreView.findViewById(R.id.refresh_list_footer_text);
            this.mLoadingView = (ProgressBar) moreView.findViewById(R.id.refresh_list_footer_progressbar);
            this.hide();
        }

        /**
         * Sets the hint text and the spinner for the normal, loading and error states; any other
         * value is stored but changes nothing visible.
         */
        public void setState(int state) {
            this.mCurrentState = state;
            if (state == 2) {
                this.mHintView.setText("加载中...");
                this.mLoadingView.setVisibility(View.VISIBLE);
            } else if (state == 0) {
                this.mHintView.setText("查看更多");
                this.mLoadingView.setVisibility(View.INVISIBLE);
            } else if (state == 3) {
                this.mHintView.setText("获取数据失败，点击重试");
                this.mLoadingView.setVisibility(View.INVISIBLE);
            }

        }

        public int getState() {
            return this.mCurrentState;
        }

        public void hide() {
            this.setVisibility(View.GONE);
        }

        public void show() {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pull header whose inner container height is the visible pull distance; the outer class
     * passes states 0 to 3 as literals.
     */
    public static class RefreshHeaderView extends LinearLayout {
        public static final int STATE_INVISIBLE = 0;
        public static final int STATE_PULL_DOWN = 1;
        public static final int STATE_PULL_UP = 2;
        public static final int STATE_REFRESHING = 3;
        private final int ROTATE_ANIM_DURATION = 200;
        private int mState = 0;
        private FrameLayout mContainer;
        private ImageView mArrowImageView;
        private ProgressBar mLoadingView;
        private TextView mHintTextView;
        private Animation mRotateUpAnim;
        private Animation mRotateDownAnim;


        public RefreshHeaderView(Context context) {
            super(context.getApplicationContext());
            this.initView(context.getApplicationContext());
        }

        public RefreshHeaderView(Context context, AttributeSet attrs) {
            super(context.getApplicationContext(), attrs);
            this.initView(context.getApplicationContext());
        }

        private void initView(Context context) {
            // The container starts at height 0, so the header takes no space until it is pulled.
            LayoutParams lp = new LayoutParams(-1, 0);
            this.mContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.refresh_listview_header, (ViewGroup) null);
            this.addView(this.mContainer, lp);
            this.setGravity(Gravity.BOTTOM);
            this.mLoadingView = (ProgressBar) this.findViewById(R.id.pull_to_refresh_progress);
            this.mArrowImageView = (ImageView) this.findViewById(R.id.pull_to_refresh_image);
            this.mHintTextView = (TextView) this.findViewById(R.id.pull_to_refresh_text);
            this.mRotateUpAnim = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            this.mRotateUpAnim.setDuration(200L);
            this.mRotateUpAnim.setFillAfter(true);
            this.mRotateDownAnim = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            this.mRotateDownAnim.setDuration(200L);
            this.mRotateDownAnim.setFillAfter(true);
        }

        /**
         * Arrow animations depend on the previous state. Entering 2 rotates the arrow up once and
         * sets the release hint, while repeats of 2 change nothing. Going from 2 to 1 rotates it
         * back down, and going from 3 to 1 clears its animation.
         */
        public void setState(int state) {
            switch(state) {
            case 0:
                this.mContainer.setVisibility(View.INVISIBLE);
                break;
            case 1:
                this.mContainer.setVisibility(View.VISIBLE);
                this.mArrowImageView.setVisibility(View.VISIBLE);
                this.mLoadingView.setVisibility(View.INVISIBLE);
                if (this.mState == 2) {
                    this.mArrowImageView.startAnimation(this.mRotateDownAnim);
                }

                if (this.mState == 3) {
                    this.mArrowImageView.clearAnimation();
                }

                this.mHintTextView.setText("下拉刷新");
                break;
            case 2:
                this.mContainer.setVisibility(View.VISIBLE);
                this.mArrowImageView.setVisibility(View.VISIBLE);
                this.mLoadingView.setVisibility(View.INVISIBLE);
                if (this.mState != 2) {
                    this.mArrowImageView.clearAnimation();
                    this.mArrowImageView.startAnimation(this.mRotateUpAnim);
                    this.mHintTextView.setText("松开刷新");
                }
                break;
            case 3:
                this.mContainer.setVisibility(View.VISIBLE);
                this.mArrowImageView.clearAnimation();
                this.mArrowImageView.setVisibility(View.INVISIBLE);
                this.mLoadingView.setVisibility(View.VISIBLE);
                this.mHintTextView.setText("刷新中...");
            }

            this.mState = state;
        }

        /**
         * Floors negative heights at 0 with no upper bound; the touch code caps the height at the
         * max first.
         */
        public void setVisiableHeight(int height) {
            if (height < 0) {
                height = 0;
            }

            LayoutParams lp = (LayoutParams) this.mContainer.getLayoutParams();
            lp.height = height;
            this.mContainer.setLayoutParams(lp);
        }

        /**
         * Returns the laid-out height, which only reflects setVisiableHeight after the next layout
         * pass.
         */
        public int getVisiableHeight() {
            return this.mContainer.getHeight();
        }
    }
}
