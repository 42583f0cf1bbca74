/*
 * Lists a topic's comments in an ExpandListView through CommentAdapter, with a CommentDetailView
 * for each row. setData converts Comment objects into CommentItems and adds them to the adapter.
 * onCommentDeleted and onCommentComplete take events and update the list and the comments' reply
 * lists in place. showLayoutMore is shared state: a deletion sets it true, a completed comment
 * sets it false, and getView passes its current value to each row it binds.
 */
package com.evnonix.family.page.topic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.event.CommentDeleteEvent;
import com.evnonix.family.model.Comment;
import com.evnonix.family.page.article.view.CommentDetailView;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.view.widget.ExpandListView;

import java.util.ArrayList;
import java.util.List;

public class TopicImageTextView extends LinearLayout {
	@Bind(R.id.ExpandListView)
	ExpandListView mExpandListView;

	/**
	 * Every row receives this serial number when it is bound.
	 */
	String topicSn;
	CommentAdapter commentAdapter;

	private boolean showLayoutMore = false;

	public TopicImageTextView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_topic_image_text, this);
		ButterKnife.bind(this);
		// The adapter is created before setAdapter so the list has a data source from the start.
		commentAdapter = new CommentAdapter(getContext(), R.layout.listitem_comment);
		mExpandListView.setAdapter(commentAdapter);
	}

	public void setData(String topicSn, List<Comment> details) {
		this.topicSn = topicSn;
		// A null or empty list adds nothing and only updates topicSn.
		if (!CollectionUtils.isEmpty(details)) {
			List<CommentDetailView.CommentItem> list = new ArrayList<CommentDetailView.CommentItem>();
			for (Comment c : details) {
				list.add(CommentDetailView.CommentItem.itemFromComment(c));
			}
			commentAdapter.addItems(list);
		}
	}

	public final CommentAdapter getCommentAdapter() {
		return commentAdapter;
	}

	public class CommentAdapter extends PageListAdapter<CommentDetailView.CommentItem> {
		public CommentAdapter(Context context, int id) {
			super(context, id);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row creates a CommentDetailView and stores its holder in the view's tag. A
			// recycled row reads the holder back from that tag.
			if (convertView == null) {
				CommentDetailView commentView = new CommentDetailView(TopicImageTextView.this.getContext());
				holder = new ViewHolder();
				holder.commentView = commentView;
				convertView = commentView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.commentView.setShowLayoutMore(showLayoutMore);
			// The second argument is false only for the last row. With three items, rows 0 and 1
			// get true and row 2 gets false.
			holder.commentView.setData((CommentDetailView.CommentItem) getItem(position), position != getCount() - 1, this, topicSn, true);
			return convertView;
		}

		final class ViewHolder {
			CommentDetailView commentView;
		}
	}

	public final void onCommentDeleted(CommentDeleteEvent event) {
		// Only the first match is handled. A matching top-level comment is removed whole.
		// Otherwise the comment's displayed replies are searched for the id.
		for (int i = 0; i < commentAdapter.getCount(); i++) {
			CommentDetailView.CommentItem commentItem = (CommentDetailView.CommentItem) commentAdapter.getItem(i);
			if (commentItem.comment.commentId.equals(event.id)) {
				commentAdapter.removeItem(commentItem);
				showLayoutMore = true;
				break;
			} else if (commentItem.replyAdapter.replies != null) {
				boolean deleted = false;
				for (CommentDetailView.ReplyItem item : commentItem.replyAdapter.replies) {
					if (item.reply.id.equals(event.id)) {
						deleted = true;
						showLayoutMore = true;
						// The reply is removed from both the displayed replies and
						// comment.replyList to keep the two lists in step. The break right after
						// stops the for-each loop before it would go on over a list that has just
						// changed.
						commentItem.replyAdapter.replies.remove(item);
						commentAdapter.getItems().get(i).comment.replyList.remove(item.reply);
						commentAdapter.notifyDataSetChanged();
						break;
					}
				}
				if (deleted) {
					break;
				}
			}
		}
	}

	public final void onCommentComplete(CommentCompleteEvent event) {
		showLayoutMore = false;
		if (event.mAdd) {
			// A new top-level comment goes to the top of the list.
			commentAdapter.addItem(0, CommentDetailView.CommentItem.itemFromComment(event.mComment));
		} else {
			for (int i = 0; i < commentAdapter.getCount(); i++) {
				CommentDetailView.CommentItem commentItem = (CommentDetailView.CommentItem) commentAdapter.getItem(i);
				if (commentItem.comment.commentId.equals(event.mCommentId)) {
					// When the target is a top-level comment, the reply is added to the adapter
					// list and to comment.replyList right after the shown replies, and the loop
					// keeps going.
					int shown = commentItem.replyAdapter.replies.size();
					commentItem.replyAdapter.replies.add(CommentDetailView.ReplyItem.itemFromReply(event.mReply));
					// List.add(index) needs an index no larger than the size. For example, with 3
					// shown replies and a replyList of size 2, the reply goes in at index 2, which
					// is the end.
					commentItem.comment.replyList.add(Math.min(shown, commentItem.comment.replyList.size()), event.mReply);
				} else if (commentItem.replyAdapter.replies != null) {
					boolean insert = false;
					// With fewer than 5 replies in replyList, the shown replies are searched for
					// the target reply and the new reply is appended to both lists. With 5 or
					// more, checkReplay handles the event, and a true result ends the search.
					if (commentAdapter.getItems().get(i).comment.replyList.size() < 5) {
						for (CommentDetailView.ReplyItem item : commentItem.replyAdapter.replies) {
							if (item.reply.id.equals(event.mCommentId)) {
								commentItem.replyAdapter.replies.add(CommentDetailView.ReplyItem.itemFromReply(event.mReply));
								commentAdapter.getItems().get(i).comment.replyList.add(event.mReply);
								insert = true;
								break;
							}
						}
					} else if (commentAdapter.getItems().get(i).comment.checkReplay(event)) {
						insert = true;
					}

					if (insert) {
						break;
					}
				}
			}
		}
		// The adapter is notified once here, after whichever path ran.
		commentAdapter.notifyDataSetChanged();
	}

}
