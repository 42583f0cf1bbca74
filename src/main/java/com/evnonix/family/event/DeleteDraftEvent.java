/*
 * Event data that carries a single Draft for a draft deletion.
 */
package com.evnonix.family.event;

import com.evnonix.family.model.Draft;

import java.io.Serializable;

public class DeleteDraftEvent implements Serializable {
    public Draft mDraft;

    public DeleteDraftEvent(Draft mDraft) {
        this.mDraft = mDraft;
    }
}
