/*
 * Event data for a finished comment action on an item identified by sn. One constructor carries a
 * new Comment and sets mAdd to true. The other carries a Reply to the comment mCommentId and sets
 * mAdd to false.
 */
package com.evnonix.family.event;

import com.evnonix.family.model.Comment;
import com.evnonix.family.model.Reply;

import java.io.Serializable;

public class CommentCompleteEvent implements Serializable {

    public Comment mComment; // 评论
    public String sn;
    public boolean mAdd;
    public String mCommentId;
    public Reply mReply; // 回复

    public CommentCompleteEvent() {
    }

    public CommentCompleteEvent(Comment comment, String sn) {
        mComment = comment;
        mAdd = true;
        this.sn = sn;
        // Clears the comment's tag before the event is passed on; a null comment throws
        // NullPointerException here.
        mComment.tag = null;
    }

    public CommentCompleteEvent(Reply reply, String commentId, String sn) {
        mReply = reply;
        mCommentId = commentId;
        this.sn = sn;
        mAdd = false;
    }

    @Override
    public String toString() {
        return "CommentCompleteEvent{" +
                "mComment=" + mComment +
                ", sn='" + sn + '\'' +
                ", mAdd=" + mAdd +
                ", mCommentId='" + mCommentId + '\'' +
                ", mReply=" + mReply +
                '}';
    }
}
