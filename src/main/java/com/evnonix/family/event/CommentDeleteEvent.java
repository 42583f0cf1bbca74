/*
 * Event data naming a deleted comment by id, together with an sn value.
 */
package com.evnonix.family.event;

import java.io.Serializable;

public class CommentDeleteEvent implements Serializable {
    public String id;
    public String sn;

    public CommentDeleteEvent(String id, String sn) {
        this.id = id;
        this.sn = sn;
    }
}
