/*
 * Paged list of the user's comments. Each row shows the comment, its time, the article title and,
 * when the comment is a reply, the comment it answers. CommentListModel fetches pages of
 * UserComment, and CommentListAdapter fills the listitem_user_comment layout for each. Tapping a
 * row either reports that the work is offline or opens the article's web detail page.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.model.UserComment;
import com.evnonix.family.page.article.activity.WebDetailActivity;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.utils.ToastUtil;

import java.util.List;

import rx.Observable;

/**
 * 评论列表
 */
public class UserCommentListActivity extends BaseListViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "评论");
        setContentView(R.layout.activity_user_comment);
        ButterKnife.bind(this);
        getStateLayout().setEmptyText("暂无评论");
        // Both pull-to-refresh and load-more are enabled, so the list can be restarted and also
        // extended.
        this.getListView().setPullRefreshEnable(true);
        this.getListView().setPullLoadEnable(true);
        this.getListView().setHeaderDividersEnabled(false);

    }

    @Override
    protected final void onListItemClick(View v, int position, Object info) {
        super.onListItemClick(v, position, info);
        if (((UserComment) info).status == 1) {
            ToastUtil.show(UserCommentListActivity.this, "作品已下线");
        } else {
            WebDetailActivity.launch(UserCommentListActivity.this, ((UserComment) info).sn,
                    ((UserComment) info).link);
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new CommentListAdapter(this);
    }

    /**
     * Rows are inflated from listitem_user_comment, and the base class handles reuse. onBindView
     * fills the text views of each row.
     */
    private final class CommentListAdapter extends PageListAdapter {

        public CommentListAdapter(Context context) {
            super(context, R.layout.listitem_user_comment);
        }

        @Override
        protected final void onBindView(int position, View view, Object object) {
            UserComment info = (UserComment) object;
            // The base binding runs before the fields are set, so these texts are the values that
            // end up showing.
            super.onBindView(position, view, info);
            setViewText(view, R.id.TextViewComment, info.comment.content);
            setViewText(view, R.id.TextViewTime, TimeFormatter.formatTime(info.comment.createTime));
            // Visibility is set in both branches because rows are recycled. Without the GONE
            // branch, a row that last showed a reply would keep its quoted text.
            if (info.srcComment != null) {
                setViewText(view, R.id.TextVieSrcComment,
                        info.srcComment.user.name + " 的评论: " + info.srcComment.content);
                get(view, R.id.TextVieSrcComment).setVisibility(View.VISIBLE);
            } else {
                get(view, R.id.TextVieSrcComment).setVisibility(View.GONE);
            }
            setViewText(view, R.id.TextViewArticle, "文章: " + info.title);
        }
    }

    @Override
    protected final Model createModel() {
        return new CommentListModel();
    }

    /**
     * Requests comments by start and offset only, with no leading argument, unlike the video and
     * topic models.
     */
    private final class CommentListModel extends PageRequestModel<UserComment> {

        @Override
        protected final Observable createPageObservable(int start, int offset) {
            final UserApi commentApi =
                    AppComponents.getInstance().getHttpClient().getService(UserApi.class);
            return commentApi.getUserCommentList(start, offset);
        }

        @Override
        protected final List<UserComment> parsePage(Object response) {
            return ((UserApi.UserCommentListResponse) response).comments;
        }

        @Override
        protected final boolean hasMorePages(Object response, List userCommentList) {
            // Paging continues only while has_more equals 1.
            return ((UserApi.UserCommentListResponse) response).page.has_more == 1;
        }
    }
}
