/*
 * Shows a user's useful-video list as a paged list whose first two rows are blank placeholders of
 * adjustable height, with the videos after them. updateHeights stores the two heights and resizes
 * the placeholders once onViewCreated has built them. The adapter reads the same fields each time
 * it binds a placeholder, and getScrollOffset turns the first visible row back into an offset
 * measured from the header's top. UsefulVideoModel fetches pages for user.id, and an empty page
 * becomes one sentinel item that the adapter draws as the empty view.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.fragment.BaseListFragment;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.home.VideoScrollListener;
import com.evnonix.family.page.video.view.VideoItemView;
import com.evnonix.family.view.widget.EmptyScrollView;
import com.evnonix.family.view.widget.FragmentEmptyItem;
import com.evnonix.family.view.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class UserUsefulListFragment extends BaseListFragment implements RefreshListView.IScroll {

    /**
     * Must be set before the model requests a page, because UsefulVideoModel reads user.id.
     */
    UserDetail user;

    FragmentEmptyItem headerItem;
    FragmentEmptyItem footerItem;
    EmptyScrollView emptyView;

    @Bind(R.id.contentContainer) FrameLayout mContentContainer;
    /**
     * This receiver is handed to the list on the first scroll() call. Until then the list reports
     * scrolling to this fragment.
     */
    RefreshListView.IScroll scrollObject;

    /**
     * Set at the end of onViewCreated. Before that, updateHeights only stores heights and leaves
     * the list alone.
     */
    boolean ready = false;
    int headerHeight = 0;
    int footerHeight = 0;

    /**
     * Stores the heights even before the view exists, because onViewCreated and getView read these
     * fields later. Once ready is set, it also jumps the list to position 2.
     */
    public final void updateHeights(int httpMinTop, int firstLineHeight) {
        Log.e("jdoe", "set height:" + httpMinTop + " - " + firstLineHeight);
        this.headerHeight = httpMinTop;
        this.footerHeight = firstLineHeight;
        if (headerItem != null) {
            headerItem.setShowHeight(headerHeight);
        }
        if (footerItem != null) {
            footerItem.setShowHeight(footerHeight);
        }

        if (ready) {
            getListView().setSelection(2);
        }


    }

    // Top of the first visible row among the first three, shifted by the placeholder heights above it.
    public final int getScrollOffset() {
        if (listView == null) {
            return 0;
        }
        View firstVisible = null;
        int top = 0;
        // getChildAt indexes attached rows, not adapter positions. Of up to three children, only
        // the first one that is non-null and not GONE is kept.
        for (int index = 0; index < 3; index++) {
            View child = getListView().getChildAt(index);
            if (child != null && child.getVisibility() != View.GONE && firstVisible == null) {
                firstVisible = child;
                top = child.getTop();
            }
        }
        if (firstVisible == null) {
            return 0;
        }
        // Converts the row's top into the top the header would have: the footer sits headerHeight
        // below the header, and a video row sits both heights below. Example: headerHeight 300,
        // footerHeight 100 and a footer top of -40 give -340.
        if (firstVisible == headerItem) {
            return top;
        }
        if (firstVisible == footerItem) {
            return top - headerHeight;
        }
        return top - headerHeight - footerHeight;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_list, container, false);
        // Binding must come first, since mContentContainer stays null until ButterKnife fills it
        // and the loading controller uses it two lines later.
        ButterKnife.bind(this, view);
        AppComponents.getInstance().getBus().register(this);
        getLoadingController().setContainer(mContentContainer);
        return view;
    }

    /**
     * One-shot guard for scroll(), so the swap and the delayed selection happen only on the first
     * call.
     */
    Boolean loadStarted= false;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setPullLoadEnable(true);
        getListView().setPullRefreshEnable(false);

        getListView().setHeaderDividersEnabled(false);
        // The fragment is the list's first scroll receiver, so that scroll() can run once and then
        // pass scrolling on to scrollObject.
        getListView().setScrollObject(this);
        getListView().setOnScrollListener(new VideoScrollListener());

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLoadingController()
                .getContentView().getLayoutParams();
        // Uses footerHeight as it stands now. A later updateHeights call does not change this
        // margin.
        lp.topMargin = footerHeight;
        getLoadingController().getContentView().setLayoutParams(lp);

        // The placeholders take the heights stored so far, which are 0 unless updateHeights ran
        // before the view was created.
        headerItem = new FragmentEmptyItem(getBaseActivity(), headerHeight);
        footerItem = new FragmentEmptyItem(getBaseActivity(), footerHeight);
        emptyView = new EmptyScrollView(getBaseActivity());

        ready = true;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    protected final BaseListAdapter createAdapter() {
        return (BaseListAdapter) new MyViewPageListAdapter(this.getBaseActivity());
    }

    @Override
    protected final Model createModel() {
        return new UsefulVideoModel();
    }

    @Override
    public void scroll(int what) {
        // The what argument is not read. The Handler posts to the calling thread's looper, and 10
        // ms later the list is moved to position 2.
        if (!loadStarted){
            getListView().setScrollObject(scrollObject);
            loadStarted = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().setSelection(2);
                }
            }, 10);
        }
    }


    /**
     * The adapter has three view types: position 0 is the header placeholder, position 1 is the
     * footer placeholder, and every later position is a video row or the empty view.
     */
    public class MyViewPageListAdapter extends PageListAdapter<VideoDetail> {

        public MyViewPageListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return 0;
            else if (position == 1)
                return 1;
            else
                return 2;
        }

        @Override
        public int getCount() {
            // Adds two positions for the placeholders, and getView maps position p (p >= 2) to
            // item p - 2. For example, 5 videos give 7 rows.
            return super.getCount() + 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                // headerItem and footerItem are single shared views, so each bind refreshes the
                // height from the current fields.
                headerItem.setShowHeight(headerHeight);
                return headerItem;
            } else if (getItemViewType(position) == 1) {
                footerItem.setShowHeight(footerHeight);
                return footerItem;
            } else {
                VideoDetail item = (VideoDetail) getItem(position - 2);
                // A null author marks the sentinel from parsePage, and any item without an author,
                // which is drawn with the shared empty view instead of a video row.
                if (item.author == null) {
                    emptyView.setEmptyText("暂无种草");
                    emptyView.setDefaultBackground();
                    return emptyView;
                } else {
                    // Type 2 covers both the empty view and video rows, so a recycled view may be
                    // emptyView. Only a VideoItemView is reused.
                    if (!(convertView instanceof VideoItemView))
                        convertView = new VideoItemView(mContext);
                    ((VideoItemView) convertView).setData(item, 0);
                    ((VideoItemView) convertView).setStatus(VideoItemView.ViewStatus.USEFUL);
                    return convertView;
                }
            }
        }
    }

    private final class UsefulVideoModel extends PageRequestModel<VideoDetail> {
        @Override
        protected final Observable createPageObservable(int page, int pageSize) {
            return AppComponents.getInstance()
                    .getHttpClient()
                    .getService(UserApi.class)
                    .getUsefulVideoList(user.id, page, pageSize);
        }

        @Override
        protected final List<VideoDetail> parsePage(Object response) {
            List<VideoDetail> videos = ((ArticleApi.FollowVideoResponse) response).videos;
            if (videos == null) {
                videos = new ArrayList<>();
            }
            // An empty page becomes a single item with no author, so the adapter still has a row
            // to draw as the empty view. When videos is null, the result is a one-item list.
            if (videos.size() == 0) {
                VideoDetail detail = new VideoDetail();
                detail.author = null;
                videos.add(0, detail);
            }
            return videos;
        }

        @Override
        protected final boolean hasMorePages(Object response, List items) {
            ArticleApi.FollowVideoResponse result = (ArticleApi.FollowVideoResponse) response;
            // Only has_more equal to 1 means another page. A value of 0 or any other value ends
            // paging.
            return result.page.has_more == 1;
        }
    }

}
