/*
 * Lists the user's new followers in one request, with both pull gestures off. FanListModel calls
 * getNewFanList and ignores the offset and count it receives, so the whole list arrives at once.
 * FanListAdapter shows each follower's name and a line with the time they followed. It also passes
 * the follower's user to a CommonListViewHeader in the row. onCreate also registers the activity
 * on eventBus.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.SimpleListAdapter;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.common.model.RequestModel;
import com.evnonix.family.view.widget.CommonListViewHeader;

import java.util.List;

import rx.Observable;

@Route(route = "notice/fans")
public class NewFanListActivity extends BaseListViewActivity {

    public static void startFanListActivity(Context context) {
        // Starts the screen with no extras.
        context.startActivity(new Intent(context, NewFanListActivity.class));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbar(ToolbarStyle.RETURN_TITLE, "粉丝");
		setContentView(R.layout.activity_common_list);
		ButterKnife.bind(this);
		getEmptyView().setEmptyText("暂无消息");

		// Both pull gestures are off because the request takes no paging arguments.
		getListView().setPullRefreshEnable(false);
		getListView().setPullLoadEnable(false);
		getListView().setHeaderDividersEnabled(false);
		
		// The registration happens after the list is configured, as the last step of onCreate.
		eventBus.register(this);
	}

    @Override
	protected final BaseListAdapter createAdapter() {
		return new FanListAdapter(this);
	}

	@Override
	protected final RequestModel createModel() {
		return new FanListModel();
	}

	@Override
	protected final void onItemClick(View view, int position, Object item) {
        super.onItemClick(view, position, item);
	}

	private final class FanListAdapter extends SimpleListAdapter {

		public FanListAdapter(Context context) {
			super(context, R.layout.listitem_new_fan);
		}

		@Override
		protected final void bindView(int position, View view, Object item) {
            NoticeApi.NewFan fan = (NoticeApi.NewFan) item;
            super.bindView(position, view, fan);
			// A trailing space is added after the name.
			setText(view, R.id.TextViewName, fan.user.name + " ");
            // Builds the line "于 <time> 关注了你", meaning the user followed you at the formatted
            // time; for example, a fan.time that TimeUtils formats as T produces "于 T 关注了你".
            setText(view, R.id.TextViewTime, "于 " + com.evnonix.family.utils.TimeUtils.formatTime(fan.time) + " 关注了你");
			((CommonListViewHeader) findView(view, R.id.CommonHeader)).setData(fan.user, true, false);
		}
	}

    private final class FanListModel extends PageRequestModel<NoticeApi.NewFan> {

		private FanListModel() {
			// The base model is built with (byte) 0 as its only argument.
			super((byte) 0);
		}

		@Override
		protected final Observable createRequest(int offset, int count) {
			return com.evnonix.family.app.AppProxy.getInstance().getApiFactory().create(NoticeApi.class).getNewFanList();
		}

		@Override
		protected final List<NoticeApi.NewFan> extractList(Object response) {
			// The response must be a NewFanListResponse; its fans list becomes the rows unchanged.
			return ((NoticeApi.NewFanListResponse) response).fans;
		}
	}
}
