/*
 * Lists the signed-in user's messages page by page. MessagePageModel fetches pages from the
 * message endpoint, reads the items and the has_more flag from each MessageListResponse, and
 * clears the cached new-message count after each load. MessageAdapter fills listitem_message rows
 * and styles the content by message type. onListItemClick either warns that the work is offline or
 * opens its web detail page.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.page.article.activity.WebDetailActivity;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.utils.ToastUtil;

import java.util.List;

import rx.Observable;

@Route(route = "mine/message")
public class MessageListActivity extends BaseListViewActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "消息");
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        getStateLayout().setEmptyText("暂无消息");
        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);
    }

    private final class MessagePageModel extends PageRequestModel<UserApi.Message> {
        @Override
        protected final Observable createPageObservable(final int page, final int count) {
            return AppComponents.getInstance().getHttpClient().getService(UserApi.class)
                    .getMessageList(page, count);
        }

        @Override
        protected final List<UserApi.Message> parsePage(final Object data) {
            final UserApi.MessageListResponse response = (UserApi.MessageListResponse) data;
            // The msgs list of each response becomes that page's items.
            return response.msgs;
        }

        /**
         * Another page is requested only while the server reports has_more as 1; any other value
         * ends paging.
         */
        @Override
        protected final boolean hasMorePages(final Object data, final List list) {
            final UserApi.MessageListResponse response = (UserApi.MessageListResponse) data;
            return response.page.has_more == 1;
        }

        /**
         * Each loaded page sets newMsg to 0 in the cached NoticeResponse and saves it, so the
         * stored unread count reads zero once the list has loaded; nothing is written when no such
         * config is cached.
         */
        @Override
        protected final void onDataLoaded(final Object data) {
            super.onDataLoaded(data);
            NoticeApi.NoticeResponse response = ConfigCache.defaultConfig(NoticeApi.NoticeResponse.class, false);
            if (response != null) {
                response.newMsg = 0;
                ConfigCache.save(response);
            }
        }
    }

    @Override
    protected final void onListItemClick(View view, int position, Object item) {
        super.onListItemClick(view, position, item);
        if (((UserApi.Message) item).status == 1) {
            ToastUtil.show(this, "作品已下线");
        } else {
            WebDetailActivity.launch(this, ((UserApi.Message) item).sn, ((UserApi.Message) item).link);
        }
    }

    private final class MessageAdapter extends PageListAdapter {
        @Override
        protected final void onBindView(final int position, final View view, final Object content) {
            final UserApi.Message message = (UserApi.Message) content;
            super.onBindView(position, view, message);
            setViewText(view, R.id.TextViewName, message.user.name + " ");
            setViewText(view, R.id.TextViewAction, message.type_readable);
            setViewText(view, R.id.TextViewTime, TimeFormatter.formatTime(message.time));
            TextView textViewContent = (TextView) get(view, R.id.TextViewContent);
            if (view != null) {
                textViewContent.setText(message.content);
                // Types 1 and 3 draw the content as a bubble, with the comment_bg background,
                // color d and side padding; type 5 uses color d on white with no padding; every
                // other type uses color b on white with no padding.
                if (message.type == 1 || message.type == 3) {
                    textViewContent.setTextColor(MessageListActivity.this.getResources().getColor(R.color.d));
                    textViewContent.setBackgroundResource(R.drawable.comment_bg);
                    // setPadding takes raw pixels, so the 16 is not scaled for screen density.
                    textViewContent.setPadding(16, 0,16,0);
                } else if (message.type == 5) {
                    textViewContent.setTextColor(MessageListActivity.this.getResources().getColor(R.color.d));
                    // Padding and background are set in every branch, so a row view that is used
                    // again does not keep the bubble style from an earlier type-1 or type-3
                    // message.
                    textViewContent.setPadding(0, 0,0,0);
                    textViewContent.setBackgroundResource(R.color.white);
                } else {
                    textViewContent.setTextColor(MessageListActivity.this.getResources().getColor(R.color.b));
                    textViewContent.setPadding(0, 0,0,0);
                    textViewContent.setBackgroundResource(R.color.white);
                }
            }
        }

        public MessageAdapter(final Context context) {
            super(context, R.layout.listitem_message);
        }

    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new MessageAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new MessagePageModel();
    }

}
