/*
 * Horizontal list adapter for picking a video. Each row shows a bean's formatted duration and its
 * thumbnail file, loaded with Picasso, with a default drawable when the path is empty or the load
 * fails. A single selected position decides which row shows its select mark.
 */
package com.evnonix.family.page.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.model.ViewNewSelectBean;
import com.evnonix.family.utils.TimeFormatter;

import java.io.File;
import java.util.List;

/**
 * 选择视频adapter
 */
public final class VideoSelectAdapter extends BaseAdapter {
	/**
	 * -1 matches no position, so no mark shows until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	private static final class ViewHolder {
		private TextView duration;
		private ImageView thumb;
		private TextView selectMark;
	}

	private List<ViewNewSelectBean> beans;
	private Context context;
	private LayoutInflater inflater;

	public VideoSelectAdapter(Context context, List<ViewNewSelectBean> beans) {
		this.context = context;
		this.beans = beans;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getBean indexes the list directly, so rows are only
		// requested once beans exist.
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.getBean(position);
	}

	private ViewNewSelectBean getBean(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewNewSelectBean bean = getBean(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.listitem_horizontal_listview, null);
			holder.duration = (TextView) convertView
					.findViewById(R.id.Duration);
			holder.thumb = (ImageView) convertView.findViewById(R.id.Face);
			holder.selectMark = (TextView) convertView
					.findViewById(R.id.VideoSelect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled row may still carry the mark from
		// an earlier position.
		if (position == selectedPosition) {
			holder.selectMark.setVisibility(View.VISIBLE);
		} else {
			holder.selectMark.setVisibility(View.GONE);
		}
		holder.duration.setText(TimeFormatter.formatDuration(bean.getDuration()));
		if (!TextUtils.isEmpty(bean.getThumbPath())) {
			File path = new File(bean.getThumbPath());
			Picasso.with(context).load(path).placeholder(R.drawable.bg_item_default_normal).error(R.drawable.bg_item_default_normal).into(holder.thumb);
		} else {
			Picasso.with(context).load(R.drawable.bg_item_default_normal).into(holder.thumb);
		}
		return convertView;
	}

	/**
	 * This only stores the index; the mark moves only once the list redraws its rows.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

}
