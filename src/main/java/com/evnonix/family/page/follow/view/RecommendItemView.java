/*
 * Row view showing a grid of recommended authors, plus a tip that opens the add-follow screen.
 * setData copies the given authors into the view's own list and sets a new RecommendAdapter on the
 * grid. The adapter reads that list directly and renders each author as a VipItemView.
 */
package com.evnonix.family.page.follow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.model.Author;
import com.evnonix.family.page.follow.activity.AddFollowActivity;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.view.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class RecommendItemView extends LinearLayout {
    @Bind(R.id.MyGridView)
    MyGridView mMyGridView;

    List<Author> authors = new ArrayList<>();

    public RecommendItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.listitem_recommend, this);
        ButterKnife.bind(this);
    }

    public void setData(List<Author> list) {
        // Input that fails isNotEmpty leaves the previous authors and adapter unchanged.
        if (CollectionUtils.isNotEmpty(list)) {
            // The list is copied rather than kept, so later changes to the caller's list do not
            // reach the grid until setData runs again.
            authors.clear();
            authors.addAll(list);
            mMyGridView.setAdapter(new RecommendAdapter());
        }
    }

    @OnClick(R.id.Tips)
    public void onClick() {
        AddFollowActivity.start(getContext());
    }

    public class RecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return authors.size();
        }

        @Override
        public Object getItem(int position) {
            return authors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across setData calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                holder.vipItemView = new VipItemView(getContext());
                convertView = holder.vipItemView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Author author = (Author) getItem(position);
            // Rebinding on every call keeps a recycled cell from showing the previous author.
            holder.vipItemView.setData(author);

            return convertView;
        }

        final class ViewHolder {
            VipItemView vipItemView;
        }
    }
}
