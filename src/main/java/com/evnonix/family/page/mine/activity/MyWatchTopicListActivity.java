/*
 * Screen listing the topics the user watches, shown as a staggered grid that pages in from the
 * server. TopicListModel requests each page, reads the topic list and the has_more flag, and
 * TopicListAdapter draws each Topic as a TopicItemView. The adapter sizes items from mGridView's
 * width, so ButterKnife.bind in onCreate must run before any row is drawn.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseStaggeredListActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.model.Topic;
import com.evnonix.family.view.widget.RefreshStaggeredView;
import com.evnonix.family.view.widget.TopicItemView;

import java.util.List;

import rx.Observable;

/**
 * 我的围观的话题列表
 */
public class MyWatchTopicListActivity extends BaseStaggeredListActivity {

    @Bind(R.id.list)
    RefreshStaggeredView mGridView;

    /**
     * No extras are needed; the list comes entirely from the server.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyWatchTopicListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "围观的话题");
        setContentView(R.layout.activity_watch_topic);
        getStateLayout().setEmptyText("暂无围观的话题");
        // bind runs after setContentView so that the list view exists to be found.
        ButterKnife.bind(this);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new TopicListAdapter(this);
    }

    final class TopicListAdapter extends PageListAdapter<Topic> {

        public TopicListAdapter(Context context) {
            super(context);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, which assumes every row is a TopicItemView.
            if (convertView == null) {
                convertView = new TopicItemView(MyWatchTopicListActivity.this);
            }

            final Topic topic = (Topic) getItem(position);

            ((TopicItemView) convertView).setDate(topic, mGridView.getWidth() / 2);

            return convertView;
        }
    }

    @Override
    protected final Model createModel() {
        return new TopicListModel();
    }

    /**
     * Requests watched topics by start and offset, with "0" as the first argument, and reads the
     * response as a TopicResponse.
     */
    private final class TopicListModel extends PageRequestModel<Topic> {
        @Override
        protected final Observable createPageObservable(int start, int offset) {
            final UserApi userApi =
                    AppComponents.getInstance().getHttpClient().getService(UserApi.class);
            return userApi.geWatchList("0", start, offset);
        }

        @Override
        protected final List<Topic> parsePage(Object response) {
            return ((UserApi.TopicResponse) response).list;
        }

        @Override
        protected final boolean hasMorePages(Object response, List topics) {
            // Loading more pages stops as soon as has_more is anything other than 1.
            return ((UserApi.TopicResponse) response).page.has_more == 1;
        }
    }
}
