/*
 * Shows the paged comments of one item, whose id arrives as the "id" extra, in the list supplied
 * by BaseListViewActivity. The base class gets its data from createModel, whose CommentPageModel
 * fetches each page through ArticleApi.getComments and maps it to CommentDetailView items, and
 * renders them through createAdapter. Bus subscriptions reload the list after a comment or praise
 * completes, and the comment button opens the compose screen for the same id.
 */
package com.evnonix.family.page.article.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.event.PraiseCompleteEvent;
import com.evnonix.family.model.Comment;
import com.evnonix.family.page.article.view.CommentDetailView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CommentListActivity extends BaseListViewActivity {

    @Bind(R.id.ContentContainer)
    FrameLayout mContentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "评论");
        // Content must be set before binding, and binding before setContainer, or
        // mContentContainer is still null.
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        // Hands the bound container to the state layout, which also receives the empty-list text
        // below.
        getStateLayout().setContainer(mContentContainer);
        bus = AppComponents.getInstance().getBus();
        // Registered here and unregistered in onDestroy; the two Subscribe methods below only
        // receive events in between.
        bus.register(this);
        getListView().setPullLoadEnable(true);
        getListView().setPullRefreshEnable(true);
        getStateLayout().setEmptyText("暂无评论");
    }

    /**
     * Entry point for this screen; the id stored here is read again on every page request and when
     * opening the compose screen.
     */
    public static void start(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected final Model createModel() {
        return new CommentPageModel();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new CommentListAdapter(this);
    }

    private final class CommentPageModel extends PageRequestModel<CommentDetailView.CommentItem> {

        public CommentPageModel() {
            super((byte) 0);
        }

        @Override
        protected final Observable createPageObservable(int pageIndex, int pageSize) {
            return AppComponents.getInstance().getHttpClient().getService(ArticleApi.class)
                    .getComments(getIntent().getStringExtra("id"), pageIndex, pageSize);
        }

        @Override
        protected final List<CommentDetailView.CommentItem> parsePage(Object page) {
            ArticleApi.CommentResponse response = (ArticleApi.CommentResponse) page;
            List<CommentDetailView.CommentItem> items = new ArrayList<>();
            if (response.comments != null) {
                for (Comment comment : response.comments) {
                    CommentDetailView.CommentItem item = CommentDetailView.CommentItem.itemFromComment(comment);
                    items.add(item);
                }
            }
            return items;
        }
    }

    private final class CommentListAdapter extends PageListAdapter<CommentDetailView.CommentItem> {

        public CommentListAdapter(Context context) {
            super(context, R.layout.listitem_comment);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = new CommentDetailView(CommentListActivity.this);
                holder = new ViewHolder();
                holder.commentView = (CommentDetailView) view;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // The flag is true for every row except the last: with 3 items, positions 0 and 1 pass
            // true and position 2 passes false.
            holder.commentView.setData((CommentDetailView.CommentItem) getItem(position), (position != (getCount() - 1)), this, "");
            return view;
        }

        final class ViewHolder {
            CommentDetailView commentView;
        }
    }

    @OnClick(R.id.Comment)
    public void onClick() {
        // Opens the compose screen for the same item id this list was started with.
        CommentActivity.startComment(CommentListActivity.this, getIntent().getStringExtra("id"));
    }

    @Subscribe
    public void onCommentComplete(CommentCompleteEvent e) {
        reload();
    }

    @Override
    protected void onDestroy() {
        // Must pair with the register in onCreate so the bus stops delivering events to this
        // activity once it is destroyed.
        bus.unregister(this);
        super.onDestroy();
    }

    @Subscribe

    public void onPraiseComplete(PraiseCompleteEvent e) {
        reload();
    }
}
