/*
 * Wraps one scrolling child in a vertical layout with a pull-down header and a tappable footer for
 * loading more. Touches go to the child until onInterceptTouchEvent sees a vertical drag beyond
 * the touch slop at an edge the child cannot scroll past. From then on, onTouchEvent gets the
 * gesture: a downward pull resizes the header, and an upward pull starts a load on release. The
 * headerRefreshing and footerRefreshing flags block a second start until the owner calls
 * onRefreshComplete or onFooterRefreshComplete, which reset the texts and close the header.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonix.family.R;

/**
 * Vertical layout around one scrolling child (a ScrollView or list) that adds a pull-down header
 * above it and a load-more footer below it. Pulling down at the top refreshes; pulling up at the
 * bottom, or tapping the footer, loads more.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * PULL_NONE means the child keeps the touches; the other two modes name which edge the current
     * gesture is pulling.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_HEADER = 1;
    private static final int PULL_FOOTER = 2;

    private final View headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footerHint;
    /**
     * loadingHeight is both the header height held during a refresh and the height a release must
     * exceed to start one; maxHeight caps every height set through setHeaderHeight.
     */
    private final int loadingHeight;
    private final int maxHeight;
    private final int touchSlop;
    /**
     * Mirrors the header's layout height, so each move can add to it without reading the layout
     * params back.
     */
    private int headerHeight;
    private int pullMode = PULL_NONE;
    /**
     * Raw screen Y of the down point until a pull mode is picked, then of the last handled move.
     */
    private float lastY;
    private boolean pullLoadEnabled = true;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingHeight = getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_loading_height);
        maxHeight = getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_max_height);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        headerContent = inflater.inflate(R.layout.view_refresh_listview_header, this, false);
        headerHint = (TextView) headerContent.findViewById(R.id.refresh_header_hint);
        headerTime = (TextView) headerContent.findViewById(R.id.refresh_header_time);
        // Added before the XML children, so the header stays first; it starts 0 high.
        addView(headerContent, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footerHint = (TextView) inflater.inflate(R.layout.view_refresh_listview_footer, this, false);
        // A footer tap goes through the same checks as an upward pull, so it does nothing while
        // loading, while disabled or without a listener.
        footerHint.setOnClickListener(v -> startFooterRefresh());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added here rather than in the constructor so the footer comes after the XML children and
        // is always the last child.
        addView(footerHint);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.footerListener = listener;
    }

    /**
     * Shown under the header hint while it is pulled.
     */
    public void setLastUpdated(String lastUpdated) {
        headerTime.setText("最后更新：" + lastUpdated);
        headerTime.setVisibility(View.VISIBLE);
    }

    /**
     * With loading off the footer stays (if visible) and says there is no more.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!footerRefreshing) {
            footerHint.setText(enable ? "加载更多" : "没有更多了");
        }
    }

    public void setPullLoadVisible(boolean visible) {
        footerHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends a header refresh and a footer load alike.
     */
    public void onRefreshComplete() {
        headerRefreshing = false;
        headerHint.setText("下拉刷新");
        // Collapses the header fully, whatever height it was held at.
        setHeaderHeight(0);
        onFooterRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footerHint.setText(pullLoadEnabled ? "加载更多" : "没有更多了");
    }

    private void startHeaderRefresh() {
        headerRefreshing = true;
        headerHint.setText("加载中...");
        // The header stays open at loadingHeight while the listener works, until onRefreshComplete
        // closes it.
        setHeaderHeight(loadingHeight);
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    private void startFooterRefresh() {
        // A rejected start leaves the footer text as it is.
        if (pullLoadEnabled && !footerRefreshing && footerListener != null) {
            footerRefreshing = true;
            footerHint.setText("加载中...");
            footerListener.onFooterRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        // Clamped to 0..maxHeight; for example, with maxHeight 300, a request of 350 gives 300 and
        // a request of -20 gives 0.
        headerHeight = Math.max(0, Math.min(maxHeight, height));
        LayoutParams lp = (LayoutParams) headerContent.getLayoutParams();
        lp.height = headerHeight;
        headerContent.setLayoutParams(lp);
    }

    /**
     * Takes over a vertical drag when the content can scroll no further in that direction.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getRawY();
            pullMode = PULL_NONE;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 1) {
            // Until a mode is picked, lastY stays at the down point, so the slop is measured
            // against the total travel, not against each move event.
            float deltaY = event.getRawY() - lastY;
            // Index 1 is the first XML child, because the header was inserted at index 0.
            View content = getChildAt(1);
            // canScrollVertically(-1) being false means the child is already at its top, so a
            // downward drag can only pull the header.
            if (deltaY > touchSlop && !headerRefreshing && !content.canScrollVertically(-1)) {
                pullMode = PULL_HEADER;
            } else if (deltaY < -touchSlop && pullLoadEnabled && footerHint.getVisibility() == View.VISIBLE
                    && !content.canScrollVertically(1)) {
                pullMode = PULL_FOOTER;
            }
            if (pullMode != PULL_NONE) {
                // Restarting the travel here keeps the header from jumping open by the slop
                // distance on the first move.
                lastY = event.getRawY();
            }
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return pullMode != PULL_NONE;
    }

    /**
     * The header follows half the finger travel; a release past the loading height refreshes. An
     * upward pull at the bottom loads more on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // Halving gives resistance: a 60px downward finger move grows the header by 30px, and
            // an upward move shrinks it down to 0.
            float deltaY = (event.getRawY() - lastY) / 2;
            lastY = event.getRawY();
            if (pullMode == PULL_HEADER) {
                setHeaderHeight(headerHeight + (int) deltaY);
                // The hint flips once the header passes loadingHeight, which is the same test the
                // release uses.
                headerHint.setText(headerHeight > loadingHeight ? "松开刷新" : "下拉刷新");
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pullMode == PULL_HEADER) {
                if (headerHeight > loadingHeight) {
                    startHeaderRefresh();
                } else {
                    // A pull that ends short of the loading height just closes the header.
                    setHeaderHeight(0);
                }
            } else if (pullMode == PULL_FOOTER) {
                // An upward pull shows nothing while it moves; only the release matters, and
                // startFooterRefresh applies its usual checks.
                startFooterRefresh();
            }
            // Resetting the mode makes the next gesture begin with the child owning the touches
            // again.
            pullMode = PULL_NONE;
            break;
        }
        // Always consumes the event, so the rest of an intercepted gesture keeps arriving here.
        return true;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
