package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.SimpleListAdapter;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.common.model.RequestModel;

import java.util.List;

import rx.Observable;

@Route(route = "notice/notices")
public class NoticeListActivity extends BaseListViewActivity {

    public static void startNoticeListActivity(Context context) {
        context.startActivity(new Intent(context, NoticeListActivity.class));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbar(ToolbarStyle.RETURN_TITLE, "通知");
		setContentView(R.layout.activity_common_list);
		ButterKnife.bind(this);
		getEmptyView().setEmptyText("暂无消息");

		// Unlike the comment and fan lists, this screen lets the user pull to refresh and load
		// more.
		getListView().setPullRefreshEnable(true);
		getListView().setPullLoadEnable(true);
		getListView().setHeaderDividersEnabled(false);
	}

	@Override
	protected final BaseListAdapter createAdapter() {
		return new NoticeListAdapter(this);
	}

	@Override
	protected final RequestModel createModel() {
		return new NoticeListModel();
	}

	@Override
	protected final void onItemClick(View view, int position, Object item) {
		super.onItemClick(view, position, item);
	}

    final class NoticeListAdapter extends SimpleListAdapter {

        public NoticeListAdapter(Context context) {
            super(context, R.layout.listitem_notice);
        }

        @Override
        protected final void bindView(int position, View view, Object item) {
            // notice.video is dereferenced below without a check, so each item must carry it.
            NoticeApi.NoticeItem notice = (NoticeApi.NoticeItem) item;
            super.bindView(position, view, notice);
            setText(view, R.id.TextViewContent, notice.content);
            setText(view, R.id.TextViewTime, com.evnonix.family.utils.TimeUtils.formatTime(notice.time));
            // The divider is hidden on the first row, so lines appear only between rows.
            findView(view, R.id.ViewLine).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            final ImageView icon = (ImageView) findView(view, R.id.ImageViewFace);
            // Here the placeholder and the error drawable differ, so a failed load looks different
            // from one still in progress. fit() defers the load until the ImageView is measured.
            Picasso.with(NoticeListActivity.this)
                    .load(notice.video.face_url)
                    .placeholder(R.drawable.my_avatar_big)
                    .error(R.drawable.fan_logo)
                    .fit()
                    .into(icon);
            icon.setOnClickListener(w.a(this, notice));
        }
    }

    private final class NoticeListModel extends PageRequestModel<NoticeApi.NoticeItem> {

		private NoticeListModel() {
			// Every list model in these activities passes the same byte value to its parent.
			super((byte) 0);
		}

		@Override
		protected final Observable createRequest(int offset, int count) {
			// The request takes no arguments, so the offset and count given to this method do not
			// change it.
			return com.evnonix.family.app.AppProxy.getInstance().getApiFactory().create(NoticeApi.class).getNoticeList();
		}

		@Override
		protected final List<NoticeApi.NoticeItem> extractList(Object response) {
			// The response must be a NoticeListResponse, or this cast throws.
			return ((NoticeApi.NoticeListResponse) response).notices;
		}
	}
}
