/*
 * Shows the home feed: a paged list with pull-to-refresh that mixes recommended-user rows, topic
 * rows and video rows, and a tap opens the video detail screen. VideoRequestModel loads pages from
 * ArticleApi.getHomeVideos, and VideoListAdapter picks a row view for each item's type. After each
 * loaded page, the model's full item list is saved into ConfigCache's VideoResponse.home. On a
 * load error, shouldSkipError shows that cached list instead. onVisible scrolls to the top and
 * refreshes, and onShow sets the page name in a short delayed post.
 */
package com.evnonix.family.page.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.common.fragment.BaseListFragment;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.follow.view.RecommendItemView;
import com.evnonix.family.page.home.ShowCallback;
import com.evnonix.family.page.home.VisibleCallback;
import com.evnonix.family.page.topic.view.TopicHomeItemView;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.page.video.view.VideoHomeItemView;
import com.evnonix.family.utils.AppUtil;

import java.util.List;

import rx.Observable;

public class HomeFragment extends BaseListFragment implements VisibleCallback, ShowCallback {

    @Bind(R.id.ContentContainer)
    ViewGroup mContentContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, because mContentContainer is null until binding fills
        // it.
        getLoadingController().setContainer(mContentContainer);
        getLoadingController().setEmptyText("暂无视频");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setPullLoadEnable(true);
        getListView().setPullRefreshEnable(true);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new VideoListAdapter(getBaseActivity());
    }

    @Override
    public final void onModelLoadStarted(Model model) {
        // The activity-level loading indicator starts before the base class handles the load
        // start, and onModelDidLoadPage stops it.
        startActivityLoading();
        super.onModelLoadStarted(model);
    }

    @Override
    public void onModelDidLoadPage(int page, List items, boolean isMore) {
        super.onModelDidLoadPage(page, items, isMore);
        stopActivityLoading();

        EventLog.log(getBaseActivity().createEvent("加载时长").addParam("秒数", getActivityScale()));

        ArticleApi.VideoResponse response = ConfigCache.defaultConfig(ArticleApi.VideoResponse.class);
        // Stores every item the model holds, not only the new page, so that the fallback in
        // shouldSkipError can rebuild the whole list.
        response.home = ((PageRequestModel) getModel()).getItems();
        ConfigCache.save(response);
    }

    @Override
    protected final boolean shouldSkipError() {
        ArticleApi.VideoResponse response = ConfigCache.defaultConfig(ArticleApi.VideoResponse.class);
        // On a load error the adapter is filled from the cached home list, loading is cleared, and
        // true is returned to the base class.
        getListAdapter().setItems(response.home);
        clearLoading();
        return true;
    }

    @Override
    protected final Model createModel() {
        return new VideoRequestModel();
    }

    @Override
    public final void onShow() {
        new Handler().postDelayed(() -> {
            getBaseActivity().setPageName("首页");
            getBaseActivity().postLoad();
        }, 1);
    }

    @Override
    protected final void onItemSelected(Object object) {
        // Every row, including recommend and topic rows, is a VideoDetail, and only its sn is
        // passed on.
        VideoDetail detail = (VideoDetail) object;
        MyVideoDetailActivity.launch(getBaseActivity(), detail.sn);
    }

    @Override
    public final void onVisible() {
        getListView().smoothScrollToPosition(0);
        getListView().refresh();
    }

    final class VideoListAdapter extends PageListAdapter<VideoDetail> {

        public VideoListAdapter(Context context) {
            super(context, R.layout.listitem_video_home);
        }

        @Override
        public final int getItemViewType(int position) {
            VideoDetail detail = getItem(position);
            return detail.type - 1;
        }

        @Override
        public final int getViewTypeCount() {
            // Declares ten view types, so ListView keeps a separate pool of recycled views for
            // each of the view types 0 through 9.
            return 10;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            VideoDetail detail = getItem(position);
            int type = getItemViewType(position);
            if (type == 1) {
                RecommendHolder holder;
                // convertView comes from the recycle pool for this same view type, so its tag is
                // the holder made for that type; a new item view stores its holder as its own tag.
                if (convertView == null) {
                    holder = new RecommendHolder();
                    holder.itemView = new RecommendItemView(getBaseActivity());
                    view = holder.itemView;
                    holder.itemView.setTag(holder);
                } else {
                    view = convertView;
                    holder = (RecommendHolder) convertView.getTag();
                }
                holder.itemView.setData(detail.users);
            } else if (type == 3 || type == 4) {
                TopicHolder holder;
                if (convertView == null) {
                    holder = new TopicHolder();
                    holder.itemView = new TopicHomeItemView(getBaseActivity());
                    view = holder.itemView;
                    holder.itemView.setTag(holder);
                } else {
                    view = convertView;
                    holder = (TopicHolder) convertView.getTag();
                }
                holder.itemView.setData(detail.topic);
            } else {
                VideoHolder holder;
                if (convertView == null) {
                    holder = new VideoHolder();
                    holder.itemView = new VideoHomeItemView(getBaseActivity());
                    view = holder.itemView;
                    holder.itemView.setTag(holder);
                } else {
                    view = convertView;
                    holder = (VideoHolder) convertView.getTag();
                }
                // A video row gets the screen width minus 10 dp on each side. For example, a
                // 1080-pixel screen at 3x density gives 1080 - 2 × 30 = 1020 pixels.
                holder.itemView.setData(detail, DeviceInfo.screenWidth - 2 * AppUtil.dpToPx(getBaseActivity(), 10.0F));
            }
            return view;
        }

        /**
         * Each holder keeps its item view so that a recycled row is rebound with setData rather
         * than built again.
         */
        final class VideoHolder {
            VideoHomeItemView itemView;
        }

        final class RecommendHolder {
            RecommendItemView itemView;
        }

        final class TopicHolder {
            TopicHomeItemView itemView;
        }
    }

    final class VideoRequestModel extends PageRequestModel<VideoDetail> {

        VideoRequestModel() {
            super((byte) 0);
        }

        @Override
        protected final Observable createPageObservable(int index, int maxId) {
            // The leading 0 is sent unchanged for every page; index and maxId come from the base
            // model's paging.
            return AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).getHomeVideos(0, index, maxId);
        }

        @Override
        protected final List<VideoDetail> parsePage(Object data) {
            ArticleApi.VideoResponse response = (ArticleApi.VideoResponse) data;
            return response.home;
        }
    }
}
