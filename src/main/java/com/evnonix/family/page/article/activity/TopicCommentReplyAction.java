/*
 * Topic version of the article reply callback: it keeps sn and replyId from create and passes each
 * response to onTopicReplyAdded after casting it.
 */
package com.evnonix.family.page.article.activity;

import com.evnonix.family.api.TopicApi;

import rx.functions.Action1;

final class TopicCommentReplyAction implements Action1 {
    private final CommentActivity activity;
    private final String sn;
    private final String replyId;

    private TopicCommentReplyAction(CommentActivity activity, String sn, String replyId) {
        this.activity = activity;
        this.sn = sn;
        this.replyId = replyId;
    }

    public static Action1 create(CommentActivity activity, String sn, String replyId) {
        return new TopicCommentReplyAction(activity, sn, replyId);
    }

    @Override
    public final void call(Object response) {
        // A response that is not TopicApi.CommentReplyResponse fails this cast.
        activity.onTopicReplyAdded(sn, replyId, (TopicApi.CommentReplyResponse) response);
    }
}
