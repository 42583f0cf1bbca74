/*
 * Shows the comments that mention the user as a paged list on top of BaseListViewActivity.
 * createModel hands the base class an AtMeListModel that fetches each page of NoticeApi.AtMeItem
 * from the @me endpoint, createAdapter hands it an AtMeAdapter that binds each row, and row taps
 * come back through onListItemClick. Per-row taps on the avatar are wired in onBindView.
 */
package com.evnonix.family.page.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.evnonix.family.utils.TimeFormatter;

import java.util.List;

import rx.Observable;

/**
 * Comments that name the user (@). A row shows who wrote it, when, the text and the topic it was
 * posted in; the avatar opens the writer's profile and the row opens the topic.
 */
public class AtMeListActivity extends BaseListViewActivity {
    /**
     * No extras are needed; the list loads everything itself.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AtMeListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbar(ToolbarStyle.RETURN_TITLE, "@我的");
        this.setContentView(R.layout.activity_common_list);
        // Called after setContentView so the layout's views exist to be bound.
        ButterKnife.bind(this);
        // Text the state layout shows when the first page has no items.
        getStateLayout().setEmptyText("暂无消息");
        // Like the comment and fan lists: load-more only.
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(true);
        // Rows draw their own ViewLine separator, skipped on the first row.
        getListView().setHeaderDividersEnabled(false);
    }

    @Override
    protected final Model createModel() {
        return new AtMeListModel();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new AtMeAdapter(this);
    }

    /**
     * A comment made outside a topic has no topic, and its row opens nothing.
     */
    @Override
    protected final void onListItemClick(View v, int index, Object itemData) {
        // The base class handles the click first; topic routing happens after.
        super.onListItemClick(v, index, itemData);
        NoticeApi.AtMeItem item = (NoticeApi.AtMeItem) itemData;
        // A null item, a null topic or an empty sn opens nothing.
        if (item != null && item.topic != null && !TextUtils.isEmpty(item.topic.sn)) {
            TopicRouterActivity.launchByType(this, item.topic.type, item.topic.sn);
        }
    }

    private final class AtMeAdapter extends PageListAdapter {
        public AtMeAdapter(Context context) {
            super(context, R.layout.listitem_at_me);
        }

        @Override
        protected final void onBindView(int position, View view, Object itemData) {
            final NoticeApi.AtMeItem item = (NoticeApi.AtMeItem) itemData;
            // The base bind runs before the row fields are filled in.
            super.onBindView(position, view, item);
            // item.user is read with no null check, so each item must carry a user.
            this.setViewText(view, R.id.TextViewName, item.user.name);
            this.setViewText(view, R.id.TextViewTime, TimeFormatter.formatTime(item.time));
            this.setViewText(view, R.id.TextViewContent, item.content);
            // A comment with no topic gives null here, and the topic line is then hidden.
            String topic = item.topic != null ? item.topic.title : null;
            this.setViewText(view, R.id.TextViewTopic, topic);
            setViewVisible(view, R.id.TextViewTopic, !TextUtils.isEmpty(topic));
            get(view, R.id.ViewLine).setVisibility(position > 0 ? View.VISIBLE : View.GONE);

            ImageView avatar = (ImageView) get(view, R.id.ImageViewAvatar);
            // Picasso rejects an empty path but shows the placeholder for null.
            Picasso.with(AtMeListActivity.this)
                    .load(TextUtils.isEmpty(item.user.avatar) ? null : item.user.avatar)
                    .placeholder(R.drawable.my_avatar_big)
                    .error(R.drawable.my_avatar_big)
                    .fit()
                    .into(avatar);
            // A fresh listener on each bind, so a recycled row opens the user of the item it now
            // shows, held in the final item.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar url is passed along with the user id.
                    UserDetailActivity.start(AtMeListActivity.this, item.user.id, item.user.avatar);
                }
            });
        }
    }

    /**
     * Pages come from the @me endpoint with the page and size the base model supplies. Each
     * response's list is the page content.
     */
    private final class AtMeListModel extends PageRequestModel<NoticeApi.AtMeItem> {
        @Override
        protected final Observable createPageObservable(int page, int size) {
            // page and size come from PageRequestModel and go to the endpoint unchanged.
            return AppComponents.getInstance().getHttpClient().getService(NoticeApi.class).getAtMeList(page, size);
        }

        @Override
        protected final List<NoticeApi.AtMeItem> parsePage(Object response) {
            // Each response must be an AtMeListResponse; its list becomes the page's items.
            return ((NoticeApi.AtMeListResponse) response).list;
        }
    }
}
