/*
 * Ties a click to one reply row. create captures the adapter, the reply item and its view holder,
 * and each click passes those, with the clicked view, to the adapter's onShowAllClicked.
 */
package com.evnonix.family.page.article.view;

import android.view.View;

final class CommentReplyClickListener implements View.OnClickListener {
    private final CommentDetailView.ReplyAdapter adapter;
    private final CommentDetailView.ReplyItem item;
    /**
     * The holder and item are fixed at creation. If the holder is later bound to another item,
     * clicks still report the item captured here.
     */
    private final CommentDetailView.ReplyAdapter.ReplyViewHolder holder;

    private CommentReplyClickListener(CommentDetailView.ReplyAdapter replyAdapter, CommentDetailView.ReplyItem replyItem, CommentDetailView.ReplyAdapter.ReplyViewHolder viewHolder) {
        this.adapter = replyAdapter;
        this.item = replyItem;
        this.holder = viewHolder;
    }

    public static View.OnClickListener create(CommentDetailView.ReplyAdapter replyAdapter, CommentDetailView.ReplyItem replyItem, CommentDetailView.ReplyAdapter.ReplyViewHolder viewHolder) {
        return new CommentReplyClickListener(replyAdapter, replyItem, viewHolder);
    }

    @Override
    public final void onClick(View view) {
        this.adapter.onShowAllClicked(this.item, this.holder, view);
    }
}
