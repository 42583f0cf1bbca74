/*
 * Event data carrying the comment id for a completed praise action.
 */
package com.evnonix.family.event;

import java.io.Serializable;

public class PraiseCompleteEvent implements Serializable {

    public String commentId;

    public PraiseCompleteEvent(String commentId) {
        this.commentId = commentId;
    }
}
