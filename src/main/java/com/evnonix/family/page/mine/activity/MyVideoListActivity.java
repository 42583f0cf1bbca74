/*
 * Screen listing the signed-in user's own videos, loaded a page at a time, with an upload-progress
 * strip above the list. onCreate builds the list, then registers on the event bus, then decides
 * from the launching intent whether the upload strip shows. Bus events link it to other screens.
 * An upload success reloads the list. A delete event calls the server, and onVideoDeleted then
 * trims the local model. VideoListModel fetches and parses each page, and MyViewPageListAdapter
 * draws each VideoDetail. onDestroy must unregister from the bus, because the registration made in
 * onCreate would otherwise outlive the activity.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.AppRouter;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.event.DeleteVideoEvent;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.event.UploadSuccessEvent;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.home.VideoScrollListener;
import com.evnonix.family.page.video.view.VideoItemView;
import com.evnonix.family.view.widget.VideoUploadView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的视频列表
 */
public class MyVideoListActivity extends BaseListViewActivity {
    @Bind(R.id.VideoUploadView)
    VideoUploadView mVideoUploadView;
    @Bind(R.id.Container)
    LinearLayout mContainer;

    /**
     * The event is attached only when non-null, so onCreate reads null for it. start never sets
     * "progress" or "interval", so those extras default to 0 and 0.0f when the screen is opened
     * this way.
     */
    public static void start(Context context, UploadEvent event) {
        Intent intent = new Intent(context, MyVideoListActivity.class);
        if (event != null) {
            intent.putExtra("uploadEvent", event);
        }
        context.startActivity(intent);
    }

    @Override
    public final void finishToHome() {
        // The home route with tab 4 is opened before super.finishToHome() runs, so the home screen
        // comes up on that tab.
        AppRouter.getInstance().open(this.getBaseContext(), "xiaohuali:///home?tab=4");
        super.finishToHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("我的视频页");
        setToolbar(ToolbarStyle.RETURN_TITLE, "视频");
        setContentView(R.layout.activity_user_video_list);
        ButterKnife.bind(this);
        // The state layout swaps mContainer with its loading, error or empty views, and
        // CreateVideoView serves as the empty view. Both calls need the fields filled by
        // ButterKnife.bind just above.
        getStateLayout().setContainer(mContainer);
        getStateLayout().setEmptyView((View) new CreateVideoView(this));
        this.getListView().setPullRefreshEnable(false);
        this.getListView().setPullLoadEnable(true);
        this.getListView().setHeaderDividersEnabled(false);
        // This registration is what lets uploadSuccess and onDeleteVideoEvent receive events.
        // onDestroy undoes it.
        AppComponents.getInstance().getBus().register(this);
        this.getListView().setOnScrollListener(new VideoScrollListener());
        UploadEvent uploadEvent = (UploadEvent) getIntent().getSerializableExtra("uploadEvent");
        Log.d("devuser1", "uploadEvent=" + uploadEvent);
        Log.d("devuser1", "getProgress()=" + getProgress());
        // The strip shows when an upload event was passed or when the progress is strictly between
        // 0 and 100. For example, progress 100 with no event hides it, and progress 0 with an
        // event shows it.
        if (uploadEvent != null || (getProgress() > 0 && getProgress() < 100)) {
            mVideoUploadView.setVisibility(View.VISIBLE);
            float interval = getIntent().getFloatExtra("interval", 0.0f);
            mVideoUploadView.startUpload(uploadEvent, true, interval, getProgress());
        } else {
            mVideoUploadView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the intent on every call and returns 0 when the extra is absent.
     */
    private int getProgress() {
        int progress = getIntent().getIntExtra("progress", 0);
        return progress;
    }


    @Override
    protected void onDestroy() {
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void uploadSuccess(UploadSuccessEvent event) {

        // A finished upload starts the list again from its first page, so the new video shows up.
        Log.e("devuser2", "reload page");
        this.reload();
    }

    @Subscribe
    public void onDeleteVideoEvent(DeleteVideoEvent event) {
        String sn = event.sn;
        // The loading indicator stays up until onVideoDeleted or the error branch hides it.
        this.showLoading("正在删除...", false);
        ArticleApi api = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
        // Results come back on the main thread, because both handlers touch views. addSubscription
        // takes the returned subscription.
        this.addSubscription(api.videoDelete(sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyVideoListValueAction.create(this, sn),
                        throwable -> {
                            hideLoading();
                            handleError(throwable);
                        }));
    }

    /**
     * Drops the deleted video from the list, and reloads when nothing is left.
     */
    static void onVideoDeleted(MyVideoListActivity activity, String sn) {
        activity.hideLoading();
        // Only the first item with a matching sn is removed. The break right after removeItem
        // stops the loop from advancing over a list that has just changed.
        for (VideoDetail detail : ((VideoListModel) activity.getModel()).getItems()) {
            if (detail.sn.equals(sn)) {
                ((VideoListModel) activity.getModel()).removeItem(detail);
                activity.getListAdapter().notifyDataSetChanged();
                break;
            }
        }
        // Once the last item is gone, reload fetches from the start instead of leaving an empty,
        // stale page.
        if (((VideoListModel) activity.getModel()).getItems().isEmpty()) {
            activity.reload();
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new MyViewPageListAdapter(this);
    }


    @Override
    protected final Model createModel() {
        return new VideoListModel();
    }


    /**
     * Pages are requested by start and offset, with "0" as the first argument. The response is
     * read as a FollowVideoResponse.
     */
    private final class VideoListModel extends PageRequestModel<VideoDetail> {
        @Override
        protected final Observable createPageObservable(int start, int offset) {
            final UserApi userApi =
                    AppComponents.getInstance().getHttpClient().getService(UserApi.class);
            return userApi.getVideoList("0", start, offset);
        }

        @Override
        protected final List<VideoDetail> parsePage(Object response) {
            return ((ArticleApi.FollowVideoResponse) response).videos;
        }

        @Override
        protected final boolean hasMorePages(Object response, List details) {
            // Paging continues only when has_more is exactly 1. Any other value ends loading more.
            return ((ArticleApi.FollowVideoResponse) response).page.has_more == 1;
        }
    }

    public class MyViewPageListAdapter extends PageListAdapter<VideoDetail> {
        public MyViewPageListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when Android passes one back, which assumes every row is a
            // VideoItemView. The MY status is set on every bind, so a reused row never keeps an
            // older state.
            if (convertView == null) {
                convertView = new VideoItemView(mContext);
            }
            VideoDetail videoDetail = getItem(position);
            ((VideoItemView) convertView).setData(videoDetail, 0);

            ((VideoItemView) convertView).setStatus(VideoItemView.ViewStatus.MY);
            Log.e("devuser2", "video position:" + position);
            return convertView;
        }
    }
}
