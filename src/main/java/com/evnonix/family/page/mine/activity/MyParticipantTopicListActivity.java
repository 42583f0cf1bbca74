/*
 * Shows the topics the user has taken part in as a paged list of videos. ParticipantTopicPageModel
 * requests pages from the participant endpoint and reads the videos and the has_more flag from
 * each VideosResponse. MyViewPageListAdapter draws each video as a VideoItemView in NORMAl status.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.video.view.VideoItemView;

import java.util.List;

import rx.Observable;

public class MyParticipantTopicListActivity extends BaseListViewActivity {


    public static void launch(final Context context) {
        final Intent intent = new Intent(context, MyParticipantTopicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "参与的话题");
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        getStateLayout().setEmptyText("暂无参与的话题");
        // Pull-to-refresh is off and load-more is on, so after the first load the list grows only
        // page by page.
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);
    }

    private final class ParticipantTopicPageModel extends PageRequestModel<VideoDetail> {

        @Override
        protected final Observable createPageObservable(final int page, final int count) {
            final Observable observable = AppComponents.getInstance().getHttpClient()
                    .getService(UserApi.class).geParticipantList("0", page, count);
            return observable;
        }

        @Override
        protected final List<VideoDetail> parsePage(final Object data) {
            final UserApi.VideosResponse response = (UserApi.VideosResponse) data;
            // The list field of each VideosResponse becomes that page's items.
            return response.list;
        }

        @Override
        protected final boolean hasMorePages(final Object data, final List list) {
            // Paging continues only while has_more equals 1.
            final UserApi.VideosResponse response = (UserApi.VideosResponse) data;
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
            // A VideoItemView is created only when there is no view to reuse; this adapter makes
            // no other kind of view, so the casts below also hold for reused views.
            if (view == null) {
                view = new VideoItemView(mContext);
            }

            // Each bind passes the video with 0 as the second argument and sets the NORMAl status
            // again, so a reused view is reset for its new row.
            final VideoDetail item = (VideoDetail) getItem(position);
            ((VideoItemView) view).setData(item, 0);
            ((VideoItemView) view).setStatus(VideoItemView.ViewStatus.NORMAl);
            return view;
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new MyViewPageListAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new ParticipantTopicPageModel();
    }
}
