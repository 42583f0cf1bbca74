/*
 * Shows a list of recommended videos. The constructor inflates the layout and binds mTips and
 * mList. setData hands the first list it receives to an ItemAdapter whose rows are
 * VideoRecommendItemView instances. The visibility callbacks set the list's height once, as soon
 * as the view is both visible and placed in a parent.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.utils.AppUtil;

import java.util.List;

public class VideoRecommendView extends LinearLayout {

    @Bind(R.id.Tips)
    TextView mTips;
    @Bind(R.id.list)
    RefreshStaggeredView mList;
    Boolean dataLoaded = false;


    public VideoRecommendView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_video_recommend, this);
        ButterKnife.bind(this);
    }

    public void setData(List<VideoDetail> items) {
        // Only the first call installs an adapter; any later list is ignored because dataLoaded
        // stays true.
        if (!dataLoaded) {
            dataLoaded = true;
            ItemAdapter adapter = new ItemAdapter(getContext());
            adapter.setItemReference(items);
            mList.setAdapter(adapter);
        }
    }

    final class ItemAdapter extends PageListAdapter<VideoDetail> {

        public ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only refilled, so every convertView passed back must be
            // a VideoRecommendItemView.
            if (convertView == null) {
                convertView = new VideoRecommendItemView(VideoRecommendView.this.getContext());
            }
            VideoDetail item = (VideoDetail) getItem(position);
            ((VideoRecommendItemView) convertView).setData(item);
            return convertView;
        }

    }

    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
        // Both visibility callbacks can fire for the same change; heightApplied makes the second
        // and later calls no-ops.
        if (visibility == View.VISIBLE) {
            updateListHeight();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            updateListHeight();
        }
    }


    Boolean heightApplied = false;

    private void updateListHeight() {
        // A null getLayoutParams means this view has no parent yet, so the height waits for a
        // later visibility change.
        if (!heightApplied && getLayoutParams() != null) {
            LayoutParams layoutParams = (LayoutParams) mList.getLayoutParams();
            // The list gets a fixed height of five screen widths plus 1300 dp in pixels; on a 1080
            // px wide screen the first part alone is 5400 px.
            layoutParams.height = DeviceInfo.screenWidth * 5 + AppUtil.dpToPx(getContext(), 1300.0F);
            mList.setLayoutParams(layoutParams);
            heightApplied = true;
        }
    }


}
