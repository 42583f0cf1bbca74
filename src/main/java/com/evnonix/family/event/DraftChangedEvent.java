/*
 * Event data that carries one Draft; the no-argument constructor leaves it null.
 */
package com.evnonix.family.event;

import com.evnonix.family.model.Draft;

import java.io.Serializable;

public class DraftChangedEvent implements Serializable {
    public Draft draft;

    public DraftChangedEvent() {
    }

    public DraftChangedEvent(Draft draft) {
        this.draft = draft;
    }
}
