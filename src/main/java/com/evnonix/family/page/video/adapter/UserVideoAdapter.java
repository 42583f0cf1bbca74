/*
 * List adapter that puts a user header above the video rows. Position 0 is always the header view
 * and position n shows video n-1, so the count is the video count plus one. Each video row is a
 * VideoItemView kept in an ItemHolder tag.
 */
package com.evnonix.family.page.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evnonix.family.account.UserDetail;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.video.view.VideoItemView;
import com.evnonix.family.view.widget.UserHeaderView;

public final class UserVideoAdapter extends PageListAdapter<VideoDetail> {
	public VideoItemView.ViewStatus status;
	public UserDetail user;
	public UserHeaderView headerView;

	public UserVideoAdapter(Context context, VideoItemView.ViewStatus status, UserDetail user) {
		super(context);
		this.status = status;
		this.user = user;

		headerView = new UserHeaderView(mContext);
	}

	/**
	 * Creates the header if needed and fills it at once, so the user shows even before the list
	 * redraws.
	 */
	public void setUser(UserDetail user) {
		this.user = user;

		if (headerView == null)
			headerView = new UserHeaderView(mContext);

		headerView.setData(this.user, 1);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// A recycled header row is returned as it is. The shared headerView is refreshed
			// either way.
			if (convertView == null) {
				convertView = headerView;
			}

			if (user != null) {
				headerView.setData(user, 1);
			}

			return convertView;
		}

		final VideoDetail item = getItem(position - 1);

		ItemHolder holder = null;
		// Rows of type 1 only ever receive video rows as convertView, so their tag is always an
		// ItemHolder.
		if (convertView == null) {
			holder = new ItemHolder();
			holder.itemView = new VideoItemView(mContext);
			convertView = holder.itemView;
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		holder.itemView.setData(item, 0);
		holder.itemView.setStatus(status);

		return convertView;
	}

	final class ItemHolder {
		VideoItemView itemView;
	}
}
