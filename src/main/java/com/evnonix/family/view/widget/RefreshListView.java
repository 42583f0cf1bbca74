package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.family.R;

/**
 * ListView with a pull-down refresh header and a load-more footer. The header is always the first
 * row, so item clicks are reported as adapter positions. Load-more starts when the last data row
 * becomes visible; after showLoadMoreError a tap on the footer retries.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int FOOTER_HIDDEN = 0;
    private static final int FOOTER_NORMAL = 1;
    private static final int FOOTER_LOADING = 2;
    private static final int FOOTER_ERROR = 3;
    private static final int FOOTER_NO_MORE = 4;

    private View headerContent;
    private TextView headerHint;
    private TextView footerHint;
    private int footerState;
    private int headerHeight;
    private int loadingHeight;
    private int maxHeight;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;
    private IRefreshListViewListener refreshListener;
    private IScroll scrollObject;
    private OnScrollListener scrollListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingHeight = getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_loading_height);
        maxHeight = getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_max_height);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The header row keeps a 0-high content view until it is pulled or refreshing.
        LinearLayout header = new LinearLayout(getContext());
        headerContent = inflater.inflate(R.layout.view_refresh_listview_header, header, false);
        header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerHint = (TextView) headerContent.findViewById(R.id.refresh_header_hint);
        addHeaderView(header, null, false);
        LinearLayout footer = new LinearLayout(getContext());
        footerHint = (TextView) inflater.inflate(R.layout.view_refresh_listview_footer, footer, false);
        footer.addView(footerHint);
        footerHint.setOnClickListener(v -> {
            if (footerState == FOOTER_NORMAL || footerState == FOOTER_ERROR) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        setFooterState(FOOTER_HIDDEN);
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    /**
     * Enabling shows the "load more" footer; disabling hides it and drops a pending load.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        loadingMore = false;
        setFooterState(enable ? FOOTER_NORMAL : FOOTER_HIDDEN);
    }

    public void setRefreshListViewListener(IRefreshListViewListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Receives a call on every scroll, besides the listener set with setOnScrollListener.
     */
    public void setScrollObject(IScroll scrollObject) {
        this.scrollObject = scrollObject;
    }

    /**
     * Keeps the caller's listener; this view stays registered as the list's own listener.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Positions passed on are adapter positions; the header and footer rows are not reported.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) -> {
            int dataPosition = position - getHeaderViewsCount();
            int dataCount = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
            if (dataPosition >= 0 && dataPosition < dataCount) {
                listener.onItemClick(parent, view, dataPosition, id);
            }
        });
    }

    /**
     * Starts a refresh as if the header had been pulled: shows the loading header (when pull
     * refresh is on) and calls onRefresh at once.
     */
    public void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (pullRefreshEnabled) {
            headerHint.setText("加载中...");
            setHeaderHeight(loadingHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            setFooterState(pullLoadEnabled ? FOOTER_NORMAL : FOOTER_HIDDEN);
        }
    }

    /**
     * The footer shows the failure and waits for a tap; scrolling does not retry by itself.
     */
    public void showLoadMoreError() {
        loadingMore = false;
        setFooterState(FOOTER_ERROR);
    }

    public void showNoMoreData() {
        loadingMore = false;
        setFooterState(FOOTER_NO_MORE);
    }

    private void startLoadMore() {
        if (loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        post(RefreshListRunnable.create(this));
    }

    /**
     * Run by RefreshListRunnable after startLoadMore, outside the layout pass that saw the last row.
     * A stopLoadMore or setPullLoadEnable in between cancels it.
     */
    void notifyLoadMore() {
        if (loadingMore) {
            setFooterState(FOOTER_LOADING);
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        }
    }

    private void setFooterState(int state) {
        footerState = state;
        footerHint.setVisibility(state == FOOTER_HIDDEN ? View.GONE : View.VISIBLE);
        if (state == FOOTER_NORMAL) {
            footerHint.setText("加载更多");
        } else if (state == FOOTER_LOADING) {
            footerHint.setText("加载中...");
        } else if (state == FOOTER_ERROR) {
            footerHint.setText("加载失败，点击重试");
        } else if (state == FOOTER_NO_MORE) {
            footerHint.setText("没有更多了");
        }
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = headerHeight;
        headerContent.setLayoutParams(lp);
    }

    /**
     * A downward drag at the top grows the header by half the finger travel, up to the max height;
     * releasing past the loading height refreshes, otherwise the header closes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lastY < 0) {
            lastY = event.getRawY();
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = (event.getRawY() - lastY) / 2;
            lastY = event.getRawY();
            if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                    && (headerHeight > 0 || deltaY > 0)) {
                setHeaderHeight(Math.min(maxHeight, headerHeight + (int) deltaY));
                headerHint.setText(headerHeight > loadingHeight ? "松开刷新" : "下拉刷新");
                setSelection(0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastY = -1;
            if (pullRefreshEnabled && !refreshing && headerHeight > 0) {
                if (headerHeight > loadingHeight) {
                    refresh();
                } else {
                    setHeaderHeight(0);
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrollObject != null) {
            // Approximate pixel offset: rows above times the first row's height, plus its hidden part.
            View first = getChildAt(0);
            scrollObject.scroll(first == null ? 0 : firstVisibleItem * first.getHeight() - first.getTop());
        }
        // The last data row sits just before the footer row.
        boolean hasData = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        if (pullLoadEnabled && footerState == FOOTER_NORMAL && hasData
                && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            startLoadMore();
        }
    }

    public interface IRefreshListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Told about every scroll of the list; the argument is the approximate scrolled distance in px.
     */
    public interface IScroll {
        void scroll(int scrollY);
    }
}
