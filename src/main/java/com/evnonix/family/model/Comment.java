package com.evnonix.family.model;

import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.event.CommentDeleteEvent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A comment with its replies. Status 1 means the viewer wrote it. tag marks list rows that are
 * not comments (spacers, headers) and is never stored or sent.
 */
public class Comment implements Serializable {
    @SerializedName("comment_id")
    public String commentId;
    public String content;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("publish_time_readable")
    public String publishTimeReadable;
    public int status;
    @SerializedName("praise_count")
    public int praiseCount;
    @SerializedName("is_praised")
    public int isPraised;
    public Author user;
    public Content substance;
    @SerializedName("reply_list")
    public List<Reply> replyList = new ArrayList<>();
    public transient Object tag;

    public boolean isPraised() {
        return isPraised == 1;
    }

    /**
     * Adds the event's reply to this comment when it answers this comment or one of its replies.
     */
    public boolean checkReplay(CommentCompleteEvent event) {
        if (event.mAdd || event.mReply == null || event.mCommentId == null) {
            return false;
        }
        boolean target = event.mCommentId.equals(commentId);
        if (!target && replyList != null) {
            for (Reply reply : replyList) {
                if (event.mCommentId.equals(reply.id)) {
                    target = true;
                    break;
                }
            }
        }
        if (!target) {
            return false;
        }
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        replyList.add(event.mReply);
        return true;
    }

    /**
     * Removes the reply the event deletes, if it is one of this comment's.
     */
    public boolean checkRemoveReplay(CommentDeleteEvent event) {
        if (event.id == null || replyList == null) {
            return false;
        }
        for (Iterator<Reply> it = replyList.iterator(); it.hasNext(); ) {
            if (event.id.equals(it.next().id)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
