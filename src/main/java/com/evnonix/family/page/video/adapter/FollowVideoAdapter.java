/*
 * List adapter for videos from followed users. Unless the status is FOLLOWED, position 0 is a
 * fixed prompt row that asks the user to log in or add follows and links to the add-follow page,
 * and every video moves down one position. Items of type 2 show up to three recommended users in
 * one shared view; every other item shows a VideoItemView.
 */
package com.evnonix.family.page.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.follow.activity.AddFollowActivity;
import com.evnonix.family.page.follow.view.RecommendItemView;
import com.evnonix.family.page.video.view.VideoItemView;

public final class FollowVideoAdapter extends PageListAdapter<VideoDetail> {

	public VideoItemView.ViewStatus status;
	/**
	 * emptyView and recommendView are each created once here and returned for every matching row
	 * instead of being recycled per position.
	 */
	public View emptyView;
	public RecommendItemView recommendView;

	private static final int ItemTypeNormal = 0;
	private static final int ItemTypeEmpty = 1;

	public FollowVideoAdapter(Context context, VideoItemView.ViewStatus status) {
		super(context);
		this.status = status;

		emptyView = mLayoutInflater.inflate(R.layout.activity_follow_empty_item, null);
		recommendView = new RecommendItemView(context);
	}

	@Override
	public int getViewTypeCount() {
		if (status == VideoItemView.ViewStatus.FOLLOWED) return 1;
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the non-FOLLOWED list has the prompt row, which is why getViewTypeCount reports one
		// type for FOLLOWED and two otherwise.
		if (status != VideoItemView.ViewStatus.FOLLOWED && position == 0) return ItemTypeEmpty;
		return ItemTypeNormal;
	}

	@Override
	public int getCount() {
		if (status == VideoItemView.ViewStatus.FOLLOWED) return super.getCount();
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == ItemTypeEmpty) {
			if (AccountManager.getInstance().isLoggedIn()) {
				this.setViewText(emptyView, R.id.TextViewTitle, "你还没有关注的人");
				this.setViewText(emptyView, R.id.TextViewDes, "关注人的作品会显示在这里");
			} else {
				this.setViewText(emptyView, R.id.TextViewTitle, "你还没有登录");
				this.setViewText(emptyView, R.id.TextViewDes, "登录后可见已关注人的视频");
			}
			this.get(emptyView, R.id.LayoutMaybe).setOnClickListener(AddFollowClickListener.create(this));
			return emptyView;
		}

		// Realigns indexes with the items. In FOLLOWED there is no prompt row, so position 0
		// becomes 1 and reads item 0. Otherwise position 1 reads item 0.
		if (status == VideoItemView.ViewStatus.FOLLOWED) position++;
		VideoDetail item = getItem(position - 1);
		if (item.type == 2) {
			// Shows at most the first three users.
			recommendView.setData(item.users.subList(0, Math.min(3, item.users.size())));
			this.get(recommendView, R.id.PaddingView).setVisibility(View.GONE);
			this.get(recommendView, R.id.TopPaddingView).setVisibility(View.VISIBLE);
			return recommendView;
		}

		// A recycled recommend view cannot serve as a video row, so a new VideoItemView is built
		// in that case.
		VideoItemView itemView = convertView == null || convertView instanceof RecommendItemView
				? new VideoItemView(mContext) : (VideoItemView) convertView;
		itemView.setData(item, 0);
		itemView.setStatus(status);
		return itemView;
	}

	// Opens the page for adding people to follow
	static void openAddFollow(FollowVideoAdapter adapter) {
		AddFollowActivity.start(adapter.mContext);
	}

}
