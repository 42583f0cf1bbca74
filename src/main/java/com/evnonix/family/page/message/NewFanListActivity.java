/*
 * Shows a paged list of new followers, loaded with NoticeApi.getNewFanList and grown by
 * pull-to-load only. FanListModel fetches each page and returns the fans list from the response.
 * FanAdapter binds every NewFan into a listitem_new_fan row, showing the follower's header and a
 * line built from the follow time. During onCreate the activity also registers itself on the
 * inherited bus.
 */
package com.evnonix.family.page.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.view.widget.CommonListViewHeader;

import java.util.List;

import rx.Observable;

@Route(route = "notice/fans")
public class NewFanListActivity extends BaseListViewActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, NewFanListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setToolbar(ToolbarStyle.RETURN_TITLE, "粉丝");
        this.setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        getStateLayout().setEmptyText("暂无消息");

        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);

        bus.register(this);
    }

    @Override
    protected final Model createModel() {
        return new FanListModel();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new FanAdapter(this);
    }

    @Override
    protected final void onListItemClick(View v, int index, Object itemData) {
        super.onListItemClick(v, index, itemData);
    }

    private final class FanAdapter extends PageListAdapter {
        public FanAdapter(Context context) {
            super(context, R.layout.listitem_new_fan);
        }

        @Override
        protected final void onBindView(int position, View view, Object itemData) {
            // The cast assumes every item comes from FanListModel, whose pages hold only
            // NoticeApi.NewFan objects.
            NoticeApi.NewFan newFan = (NoticeApi.NewFan) itemData;
            super.onBindView(position, view, newFan);
            // A space is appended to the name, and the time line wraps TimeFormatter's output in
            // fixed text on both sides, so the two views read as one sentence.
            this.setViewText(view, R.id.TextViewName, newFan.user.name + " ");
            this.setViewText(view, R.id.TextViewTime, "于 " + TimeFormatter.formatTime(newFan.time) + " 关注了你");
            ((CommonListViewHeader) get(view, R.id.CommonHeader))
                    .setData(newFan.user, true, false);
        }
    }

    /**
     * Uses the same paging as the comment list: one getNewFanList call per page, with the fans
     * field of NewFanListResponse as that page's items.
     */
    private final class FanListModel extends PageRequestModel<NoticeApi.NewFan> {

        @Override
        protected final Observable createPageObservable(int page, int size) {
            return AppComponents.getInstance().getHttpClient().getService(NoticeApi.class).getNewFanList(page, size);
        }

        @Override
        protected final List<NoticeApi.NewFan> parsePage(Object response) {
            NoticeApi.NewFanListResponse res = (NoticeApi.NewFanListResponse) response;
            return res.fans;
        }
    }
}
