/*
 * Shows a paged list of notices with pull-to-refresh and load-more enabled. createModel supplies
 * NoticeListModel, which asks the notice API for each page with the page and size it is given.
 * createAdapter supplies NoticeListAdapter, which fills each row with the notice text, its
 * formatted time, a divider and the video's face image. A click on that image goes to a listener
 * built by NoticeFaceClickListener for the row's notice.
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
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.utils.TimeFormatter;

import java.util.List;

import rx.Observable;

@Route(route = "notice/notices")
public class NoticeListActivity extends BaseListViewActivity {

    /**
     * Starts the screen with no extras; it needs no input to load.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NoticeListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbar(ToolbarStyle.RETURN_TITLE, "通知");
        this.setContentView(R.layout.activity_common_list);
        // Runs after setContentView, because the views it binds must already be inflated.
        ButterKnife.bind(this);
        getStateLayout().setEmptyText("暂无消息");

        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);
    }

    @Override
    protected final Model createModel() {
        return new NoticeListModel();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new NoticeListAdapter(this);
    }

    /**
     * Only passes the click to the base class, so a row tap gets the default handling; the face
     * image has its own listener.
     */
    @Override
    protected final void onListItemClick(View v, int index, Object itemData) {
        super.onListItemClick(v, index, itemData);
    }

    final class NoticeListAdapter extends PageListAdapter {

        public NoticeListAdapter(Context context) {
            super(context, R.layout.listitem_notice);
        }

        @Override
        protected final void onBindView(int position, View view, Object itemData) {
            NoticeApi.NoticeItem notice = (NoticeApi.NoticeItem) itemData;
            super.onBindView(position, view, notice);
            this.setViewText(view, R.id.TextViewContent, notice.content);
            this.setViewText(view, R.id.TextViewTime, TimeFormatter.formatTime(notice.time));
            get(view, R.id.ViewLine).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            ImageView icon = (ImageView) get(view, R.id.ImageViewFace);
            // Picasso rejects an empty path string but accepts null, showing the placeholder for
            // it. Here the placeholder and the error drawable differ, so a failed load looks
            // different from one still in progress.
            if (TextUtils.isEmpty(notice.video.face_url)) {
                // This writes to the notice item itself, so later binds of the same item see null
                // directly.
                notice.video.face_url = null;
            }
            // fit() scales the image to the ImageView's measured size and waits until the view has
            // been laid out.
            Picasso.with(NoticeListActivity.this)
                    .load(notice.video.face_url)
                    .placeholder(R.drawable.my_avatar_big)
                    .error(R.drawable.fan_logo)
                    .fit()
                    .into(icon);
            // A new listener is set on every bind, so a recycled row acts on the notice it
            // currently shows.
            icon.setOnClickListener(NoticeFaceClickListener.create(this, notice));
        }
    }

    /**
     * Requests notice pages with the page and size the base model supplies. Each page's items are
     * the response's notices list.
     */
    private final class NoticeListModel extends PageRequestModel<NoticeApi.NoticeItem> {

        @Override
        protected final Observable createPageObservable(int page, int size) {
            // The page and size come from the base model and go to the API unchanged.
            return AppComponents.getInstance().getHttpClient().getService(NoticeApi.class).getNoticeList(page, size);
        }

        @Override
        protected final List<NoticeApi.NoticeItem> parsePage(Object response) {
            // The response must be a NoticeListResponse; its notices list becomes this page's
            // items as is.
            return ((NoticeApi.NoticeListResponse) response).notices;
        }
    }
}
