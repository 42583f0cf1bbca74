/*
 * Shows the list of new comments in one request, with pull-to-refresh and load-more both turned
 * off. CommentListModel calls getNewCommentList without using the offset or count it receives, so
 * the whole list arrives at once. CommentListAdapter fills each row with the comment, the user's
 * name and a second text field. It loads the comment's video face_url into two images with
 * different placeholders and sets a click listener on each image. Rows of type 2 also show the
 * source comment.
 */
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

@Route(route = "notice/comments")
public class NewCommentListActivity extends BaseListViewActivity {

    /**
     * Starts the screen with no extras; it needs no input.
     */
    public static void startCommentListActivity(Context context) {
        context.startActivity(new Intent(context, NewCommentListActivity.class));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbar(ToolbarStyle.RETURN_TITLE, "评论");
		setContentView(R.layout.activity_common_list);
		ButterKnife.bind(this);
		// This text is shown when the request returns no comments.
		getEmptyView().setEmptyText("暂无消息");

		// Both pull gestures are disabled because the request takes no paging arguments and always
		// fetches the full list.
		getListView().setPullRefreshEnable(false);
		getListView().setPullLoadEnable(false);
		getListView().setHeaderDividersEnabled(false);
	}

	@Override
	protected final BaseListAdapter createAdapter() {
		return new CommentListAdapter(this);
	}

	@Override
	protected final RequestModel createModel() {
		return new CommentListModel();
	}

	@Override
	protected final void onItemClick(View view, int position, Object item) {
		super.onItemClick(view, position, item);
	}

    final class CommentListAdapter extends SimpleListAdapter {

        public CommentListAdapter(Context context) {
            super(context, R.layout.listitem_new_comment);
        }

        @Override
        protected final void bindView(int position, View view, Object item) {
            NoticeApi.CommentItem comment = (NoticeApi.CommentItem) item;
            super.bindView(position, view, comment);

            setText(view, R.id.TextViewContent, comment.comment);
            setText(view, R.id.TextViewName, comment.user.name);
            setText(view, R.id.TextViewTime, comment.content);
            // The divider is hidden on the first row (position 0) and shown on every later row.
            findView(view, R.id.ViewLine).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            final ImageView icon = (ImageView) findView(view, R.id.ImageViewFace);
            icon.setOnClickListener(u.a(this, comment));
            // For this image the placeholder and the error drawable are the same fan_logo, so a
            // failed load looks the same as one still in progress.
            Picasso.with(NewCommentListActivity.this)
                    .load(comment.video.face_url)
                    .placeholder(R.drawable.fan_logo)
                    .error(R.drawable.fan_logo)
                    .fit()
                    .into(icon);

            // A type 2 row shows its src_comment under the content. Any other type hides that view
            // explicitly, because a recycled row could still show the text of an earlier type 2
            // row.
            if (comment.type == 2) {
                findView(view, R.id.TextViewContentSrc).setVisibility(View.VISIBLE);
                setText(view, R.id.TextViewContentSrc, comment.src_comment);
            } else {
                findView(view, R.id.TextViewContentSrc).setVisibility(View.GONE);
            }

            // Loads the same face_url as the first image, but my_avatar_big is both its
            // placeholder and its error drawable.
            ImageView face = (ImageView) findView(view, R.id.ImageViewAvatar);
            Picasso.with(NewCommentListActivity.this)
                    .load(comment.video.face_url)
                    .placeholder(R.drawable.my_avatar_big)
                    .error(R.drawable.my_avatar_big)
                    .fit()
                    .into(face);
            face.setOnClickListener(v.a(this, comment));
        }
    }

    private final class CommentListModel extends PageRequestModel<NoticeApi.CommentItem> {

		private CommentListModel() {
			// The base model is built with (byte) 0 as its only argument.
			super((byte) 0);
		}

		@Override
		protected final Observable createRequest(int offset, int count) {
			return com.evnonix.family.app.AppProxy.getInstance().getApiFactory().create(NoticeApi.class).getNewCommentList();
		}

		@Override
		protected final List<NoticeApi.CommentItem> extractList(Object response) {
			// The response must be a CommentListResponse; its comments list becomes the rows
			// unchanged.
			return ((NoticeApi.CommentListResponse) response).comments;
		}
	}
}
