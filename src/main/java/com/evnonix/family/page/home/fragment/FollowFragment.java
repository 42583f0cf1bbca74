/*
 * Shows a paged list of videos from followed users, using FollowVideoAdapter and a
 * VideoPageRequestModel of type FOLLOWLIST. The model reports a status through onStatus, which
 * switches the adapter's item display between FOLLOWED and OLD. The fragment listens on the app
 * bus from onCreateView until onDestroyView. A FollowChangeEvent in that window triggers the same
 * scroll-to-top refresh as onVisible. The add-follow button opens AddFollowActivity.
 */
package com.evnonix.family.page.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.fragment.BaseListFragment;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.event.FollowChangeEvent;
import com.evnonix.family.page.follow.activity.AddFollowActivity;
import com.evnonix.family.page.home.ShowCallback;
import com.evnonix.family.page.home.VideoScrollListener;
import com.evnonix.family.page.home.VisibleCallback;
import com.evnonix.family.page.video.adapter.FollowVideoAdapter;
import com.evnonix.family.page.video.view.VideoItemView;
import com.evnonix.family.page.video.view.VideoPageRequestModel;

import java.util.List;

public class FollowFragment extends BaseListFragment implements VisibleCallback, ShowCallback, VideoPageRequestModel.IVideoStatus {

    FollowVideoAdapter videoAdapter;

    int status;

    @Bind(R.id.contentContainer)
    FrameLayout mContentContainer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        ButterKnife.bind(this, view);
        AppComponents.getInstance().getBus().register(this);
        getLoadingController().setContainer(mContentContainer);
        getLoadingController().setEmptyText("暂无视频");
        // The adapter is built here so that createAdapter can return it. status starts at 1, the
        // value that onStatus maps to FOLLOWED.
        videoAdapter = new FollowVideoAdapter(getActivity(), VideoItemView.ViewStatus.NORMAl);
        status = 1;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setPullLoadEnable(true);
        getListView().setPullRefreshEnable(true);
        getListView().setHeaderDividersEnabled(false);
        getListView().setOnScrollListener(new VideoScrollListener());
    }

    @Subscribe
    public void onFollowEvent(FollowChangeEvent event) {
        // A follow change reloads the list from the top, in the same way the tab does when it
        // becomes visible.
        onVisible();
    }

    /**
     * Stops playback in each VideoItemView among the list's touchable views, and does nothing when
     * listView is null.
     */
    public final void refreshVideoItems() {
        if (listView != null) {
            List<View> views = listView.getTouchables();
            for (View view : views) {
                if (view instanceof VideoItemView) {
                    ((VideoItemView) view).stopVideo();
                }
            }
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        // Returns the instance made in onCreateView, so it yields null if called before that.
        return videoAdapter;
    }

    @Override
    protected final Model createModel() {
        VideoPageRequestModel model = new VideoPageRequestModel(VideoPageRequestModel.RequestType.FOLLOWLIST);
        // Makes this fragment receive the model's status callbacks through onStatus.
        model.statusListener = this;
        return model;
    }

    @Override
    public final void onShow() {
        new Handler().postDelayed(() -> {
            getBaseActivity().setPageName("关注的动态");
            getBaseActivity().postLoad();
        }, 1);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView; without it the bus would keep delivering
        // FollowChangeEvent to a fragment whose list view is gone.
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.ImageViewAddFollow)
    public void onClick() {
        AddFollowActivity.start(getBaseActivity());
    }

    @Override
    public void onStatus(int i) {
        status = i;
        // Any value other than 1, including 0, selects OLD.
        if (status == 1) {
            videoAdapter.status = VideoItemView.ViewStatus.FOLLOWED;
        } else {
            videoAdapter.status = VideoItemView.ViewStatus.OLD;
        }

    }

    @Override
    public final void onVisible() {
        getListView().smoothScrollToPosition(0);
        getListView().refresh();
    }
}
