/*
 * Shows a list of topics as cards in a grid that can be refilled at any time. init inflates the
 * layout into this LinearLayout, binds the fields and attaches a TopicAdapter. setData fills the
 * shared topics list, sets the container's visibility and notifies the adapter, which reads that
 * same list for every card.
 */
package com.evnonix.family.page.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.model.Topic;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.view.widget.MyGridView;
import com.evnonix.family.view.widget.TopicItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended topics below a topic's content: a "Tips" heading over a two-column grid of topic
 * cards. A card opens its topic through TopicRouterActivity (see TopicItemView).
 */
public class TopicRecommendView extends LinearLayout {
    @Bind(R.id.Tips)
    TextView mTips;
    @Bind(R.id.MyGridView)
    MyGridView mMyGridView;
    @Bind(R.id.LayoutContainer)
    LinearLayout mLayoutContainer;

    /**
     * This view owns the list and the adapter reads it directly; setData copies the caller's items
     * in, so later changes to the caller's list show nothing until setData is called again.
     */
    List<Topic> topics = new ArrayList<>();
    TopicAdapter adapter;

    public TopicRecommendView(Context context) {
        super(context);
        init(context);
    }

    public TopicRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_topic_recommend, this);
        // Binding must follow the inflate, or the bound fields would stay null and the next line
        // would throw.
        ButterKnife.bind(this);
        adapter = new TopicAdapter();
        mMyGridView.setAdapter(adapter);
    }

    /**
     * Replaces the shown topics. With none, the heading and grid are hidden.
     */
    public void setData(List<Topic> list) {
        topics.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            topics.addAll(list);
        }
        // Visibility is judged from the copied list, so both a null and an empty argument hide the
        // container.
        mLayoutContainer.setVisibility(topics.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    final class TopicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id does not stay with a topic across setData
            // calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is a TopicItemView; anything else is replaced
            // by a new card.
            TopicItemView itemView = convertView instanceof TopicItemView ? (TopicItemView) convertView
                    : new TopicItemView(getContext());
            // Two columns across the screen: each card gets half the screen width.
            itemView.setDate((Topic) getItem(position), DeviceInfo.screenWidth / 2);
            return itemView;
        }
    }
}
