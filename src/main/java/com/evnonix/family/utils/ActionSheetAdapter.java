/*
 * Backs a list of plain text rows for an action sheet. Each row inflates
 * dialog_style_action_sheet_item and shows the string at its position. When redTextFirstLine is
 * set, the row at position 0 gets color d at size 14 and every other row gets color a at size 17.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnonix.family.R;

import java.util.List;

public final class ActionSheetAdapter extends BaseAdapter {

	List<String> items;
	Context context;
	boolean redTextFirstLine;

	public ActionSheetAdapter(Context context, List<String> items, boolean redTextFirstLine) {
		this.items = items;
		this.context = context;
		this.redTextFirstLine = redTextFirstLine;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty sheet; only this method guards against a null list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_style_action_sheet_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.list_item);
		item.setText(items.get(position));
		// Both branches set color and size because convertView may be a recycled row that last
		// showed the other style.
		if (redTextFirstLine && position==0) {
			item.setTextColor(context.getResources().getColor(R.color.d));
			item.setTextSize(14);
		} else {
			item.setTextColor(context.getResources().getColor(R.color.a));
			item.setTextSize(17);
		}
		return convertView;
	}
}
