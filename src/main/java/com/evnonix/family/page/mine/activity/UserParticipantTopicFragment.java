/*
 * Shows the topics a user has joined as a paged list of video items that loads more pages as the
 * user pulls. The adapter places two spacer items before the videos; their heights come from
 * setShowHeights. getScrollOffset reports how far the list has moved relative to those spacers.
 * ParticipantListModel fetches pages for userDetail's id and turns an empty response into a single
 * placeholder item, which the adapter draws as an empty-state view. The spacers and the empty view
 * are created in onViewCreated, and the ready flag marks that point.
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

public class UserParticipantTopicFragment extends BaseListFragment implements RefreshListView.IScroll {

    UserDetail userDetail;
    RefreshListView.IScroll parentScrollListener;

    @Bind(R.id.contentContainer)
    FrameLayout mContentContainer;
    FragmentEmptyItem headerEmptyItem, footerEmptyItem;
    EmptyScrollView emptyScrollView;
    boolean ready = false;

    int headerHeight = 0, footerHeight = 0;

    /**
     * Heights may arrive before or after the view exists. They are kept in fields for
     * onViewCreated and getView, pushed to the spacers if those already exist, and the list jumps
     * to position 2 only once ready is true.
     */
    public final void setShowHeights(int headerHeight, int footerHeight) {
        Log.e("UserTopic", "set height:" + headerHeight + " - " + footerHeight);
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
        if (headerEmptyItem != null) headerEmptyItem.setShowHeight(this.headerHeight);
        if (footerEmptyItem != null) footerEmptyItem.setShowHeight(this.footerHeight);
        if (ready)
            getListView().setSelection(2);
    }

    /**
     * Looks at the first three children and takes the top of the first one that is not GONE. For
     * example, with header 300 and footer 80: a header spacer at top -120 gives -120, a footer
     * spacer at top -20 gives -320, and a video item at top -10 gives -390.
     */
    public final int getScrollOffset() {
        if (listView == null) return 0;

        View view = null;
        int offset = 0;
        for (int i = 0; i < 3; i ++) {
            View v = getListView().getChildAt(i);
            if (v != null && v.getVisibility() != ViewGroup.GONE && view == null) {
                view = v;
                offset = view.getTop();
            }
        }
        if (view == null) return 0;
        if (view == headerEmptyItem) return offset;
        if (view == footerEmptyItem) return offset - headerHeight;
        return offset - headerHeight - footerHeight;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared list layout, binds it, and registers on the bus.
        View fragmentView = inflater.inflate(R.layout.activity_common_list, container, false);
        ButterKnife.bind(this, fragmentView);
        AppComponents.getInstance().getBus().register(this);

        // The loading controller shows its states inside mContentContainer.
        getLoadingController().setContainer(mContentContainer);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pulling up loads more pages; pull-to-refresh is turned off.
        getListView().setPullLoadEnable(true);
        getListView().setPullRefreshEnable(false);
        getListView().setHeaderDividersEnabled(false);
        // The fragment receives scroll callbacks first. scroll() then hands them to
        // parentScrollListener.
        getListView().setScrollObject(this);//监听滚动
        getListView().setOnScrollListener(new VideoScrollListener());

        FrameLayout.LayoutParams contentViewParams = (FrameLayout.LayoutParams) getLoadingController().getContentView().getLayoutParams();
        // Offsets the content view by footerHeight as it stands at this moment. Later
        // setShowHeights calls do not move it.
        contentViewParams.topMargin = footerHeight;
        getLoadingController().getContentView().setLayoutParams(contentViewParams);

        // The spacers and the empty view are single instances that getView returns on every call;
        // they are not recycled.
        headerEmptyItem = new FragmentEmptyItem(getBaseActivity(), headerHeight);
        footerEmptyItem = new FragmentEmptyItem(getBaseActivity(), footerHeight);
        emptyScrollView = new EmptyScrollView(getBaseActivity());

        ready = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new MyViewPageListAdapter(getBaseActivity());
    }

    @Override
    protected final Model createModel() {
        return new ParticipantListModel();
    }

    /**
     * Acts only on the first callback. It passes scroll events to parentScrollListener, then
     * selects position 2 after a 10 ms Handler delay. Later callbacks do nothing because
     * initialScrollDone stays true.
     */
    @Override
    public void scroll(int i) {
        if (!initialScrollDone) {
            getListView().setScrollObject(parentScrollListener);
            initialScrollDone = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().setSelection(2);
                }
            }, 10);
        }
    }

    Boolean initialScrollDone = false;

    public class MyViewPageListAdapter extends PageListAdapter<VideoDetail> {
        public MyViewPageListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * Positions 0 and 1 are the spacers and every other position is a video row. Separate
         * types keep ListView from recycling a spacer into a video row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 0;
            if (position == 1) return 1;
            return 2;
        }

        @Override
        public int getCount() {
            // Adds the two spacers. getView reads getItem(position - 2), so position 2 maps to
            // item 0.
            return super.getCount() + 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                headerEmptyItem.setShowHeight(headerHeight);
                return headerEmptyItem;
            }else if(getItemViewType(position) == 1){
                footerEmptyItem.setShowHeight(footerHeight);
                return footerEmptyItem;
            }
            VideoDetail videoModel = getItem(position - 2);
            // The placeholder from parsePage has a null author and is shown as the shared empty
            // view with its text.
            if (videoModel.author == null) {
                emptyScrollView.setEmptyText("暂无参与的话题");
                emptyScrollView.setDefaultBackground();
                return emptyScrollView;
            }
            // A convertView is reused only if it is a VideoItemView; otherwise a new one is made.
            if (!(convertView instanceof VideoItemView)) {
                convertView = new VideoItemView(mContext);
            }
            ((VideoItemView)convertView).setData(videoModel, 0);
            ((VideoItemView) convertView).setStatus(VideoItemView.ViewStatus.USER);
            ((VideoItemView) convertView).setHeaderVisibility(true, true);
            return convertView;
        }
    }

    private final class ParticipantListModel extends PageRequestModel<VideoDetail> {
        @Override
        protected final Observable createPageObservable(int pageIndex, int pageSize) {
            return AppComponents.getInstance().getHttpClient().getService(UserApi.class).geParticipantList(userDetail.id, pageIndex, pageSize);
        }

        @Override
        protected final List<VideoDetail> parsePage(Object responseObject) {
            // A null list is treated as an empty one.
            List<VideoDetail> list = ((UserApi.VideosResponse) responseObject).list;
            if (list == null) {
                list = new ArrayList<>();
            }
            // an item without author stands for the empty-list placeholder
            if (list.size() == 0) {
                VideoDetail v = new VideoDetail();
                v.author = null;
                list.add(0, v);
            }
            return list;
        }

        @Override
        protected final boolean hasMorePages(Object responseObject, List page) {
            // More pages load only when page.has_more is exactly 1.
            return ((UserApi.VideosResponse) responseObject).page.has_more == 1;
        }
    }
}
