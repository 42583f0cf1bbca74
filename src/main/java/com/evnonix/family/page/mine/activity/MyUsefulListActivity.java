/*
 * Shows a paged list of videos. UsefulVideoPageModel requests pages from UserApi's useful-video
 * endpoint but reads each response as an ArticleApi FollowVideoResponse, taking its videos and its
 * has_more flag. MyViewPageListAdapter draws each video as a VideoItemView in USEFUL status. The
 * list uses a VideoScrollListener, and the activity stays registered on the app bus from onCreate
 * to onDestroy.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.home.VideoScrollListener;
import com.evnonix.family.page.video.view.VideoItemView;

import java.util.List;

import rx.Observable;

public class MyUsefulListActivity extends BaseListViewActivity {


    public static void launch(final Context context) {
        final Intent intent = new Intent(context, MyUsefulListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "种草");
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        getStateLayout().setEmptyText("暂无种草");
        // Pull-to-refresh is off and load-more is on, so after the first load the list only grows
        // by pages.
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);
        getListView().setOnScrollListener(new VideoScrollListener());
        AppComponents.getInstance().getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from holding this activity after it
        // is destroyed.
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    private final class UsefulVideoPageModel extends PageRequestModel<VideoDetail> {

        @Override
        protected final Observable createPageObservable(final int page, final int count) {
            // Every request passes "0" as its first argument, together with the page and count
            // from the base model.
            final Observable observable = AppComponents.getInstance().getHttpClient()
                    .getService(UserApi.class).getUsefulVideoList("0", page, count);
            return observable;
        }

        @Override
        protected final List<VideoDetail> parsePage(final Object data) {
            // The response is cast to ArticleApi.FollowVideoResponse rather than a UserApi type,
            // so the endpoint's result has to have that type or the cast throws
            // ClassCastException.
            final ArticleApi.FollowVideoResponse response = (ArticleApi.FollowVideoResponse) data;
            return response.videos;
        }

        @Override
        protected final boolean hasMorePages(final Object data, final List list) {
            final ArticleApi.FollowVideoResponse response = (ArticleApi.FollowVideoResponse) data;
            // Another page is requested only while has_more is 1.
            return response.page.has_more == 1;
        }
    }

    public class MyViewPageListAdapter extends PageListAdapter<VideoDetail> {

        public MyViewPageListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A VideoItemView is built only when nothing is offered for reuse; reused views also
            // come from this adapter, so the casts below hold.
            if (view == null) {
                view = new VideoItemView(mContext);
            }

            // The USEFUL status is set on every bind; it is the only difference from the
            // participant list's adapter, which uses NORMAl.
            final VideoDetail item = (VideoDetail) getItem(position);
            ((VideoItemView) view).setData(item, 0);
            ((VideoItemView) view).setStatus(VideoItemView.ViewStatus.USEFUL);
            return view;
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new MyViewPageListAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new UsefulVideoPageModel();
    }
}
