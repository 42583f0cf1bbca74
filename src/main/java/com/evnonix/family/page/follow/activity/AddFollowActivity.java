/*
 * Shows a pageable list of recommended videos, reached through the "follow/add" route or start().
 * The base list activity supplies the list view and state layout and calls createModel and
 * createAdapter. The model requests the recommendation list, and the inner adapter renders each
 * VideoDetail as a VideoItemView with the OLD status. onScroll asks each on-screen video item to
 * stop if it is out of view, and onPause stops every touchable video item before the activity
 * pauses.
 */
package com.evnonix.family.page.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.video.view.VideoItemView;
import com.evnonix.family.page.video.view.VideoPageRequestModel;
import com.evnonix.family.view.widget.RefreshListView;

@Route(route = "follow/add")
public class AddFollowActivity extends BaseListViewActivity implements AbsListView.OnScrollListener {
    @Bind(R.id.list)
    RefreshListView mList;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddFollowActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "添加关注");
        // setContentView runs before ButterKnife.bind so that R.id.list exists when the binder
        // looks it up as a required view.
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        // Sets the text the base class's state layout shows for an empty result.
        getStateLayout().setEmptyText("暂无视频");
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        // The OLD status given here is applied to every row in getView.
        return new VideoPageListAdapter(AddFollowActivity.this, VideoItemView.ViewStatus.OLD);
    }

    @Override
    protected final Model createModel() {
        return new VideoPageRequestModel(VideoPageRequestModel.RequestType.RECOMMANDLIST);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // Lets each visible video item react to its position within the list.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // visibleItemCount counts on-screen children. getChildAt indexes those children, not
        // adapter positions, so i starts at 0 and is not offset by firstVisibleItem.
        if (totalItemCount > 0) {
            for (int i = 0; i < visibleItemCount; i++) {
                View itemView = view.getChildAt(i);
                if (itemView instanceof VideoItemView) {
                    ((VideoItemView) itemView).stopIfOutOfView(itemView.getTop(), getListView().getHeight());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        if (mList != null) {
            // getTouchables returns the touchable views under the list. Only those that are
            // VideoItemViews are stopped, and this happens before super.onPause.
            for (View view : mList.getTouchables()) {
                if (view instanceof VideoItemView) {
                    VideoItemView itemView = (VideoItemView) view;
                    itemView.stopVideo();
                }
            }
        }

        super.onPause();
    }

    public class VideoPageListAdapter extends PageListAdapter<VideoDetail> {
        public VideoItemView.ViewStatus mStatus;

        public VideoPageListAdapter(Context context, VideoItemView.ViewStatus mStatus) {
            super(context);
            this.mStatus = mStatus;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Named category, but it holds the VideoDetail at this position.
            VideoDetail category = (VideoDetail) getItem(position);
            final ViewHolder holder;
            // A new row is a single VideoItemView that is both the row and the holder's view. A
            // recycled row gets its holder back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                holder.itemView = new VideoItemView(mContext);
                convertView = holder.itemView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Data and status are set on every call, so a recycled row never keeps the previous
            // item's video or status.
            holder.itemView.setData(category, 0);
            holder.itemView.setStatus(mStatus);

            return convertView;
        }

        final class ViewHolder {
            VideoItemView itemView;
        }
    }
}
