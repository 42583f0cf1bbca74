/*
 * Event data wrapping one NoticeApi.NoticeResponse, stored in the field newMsgCount.
 */
package com.evnonix.family.event;

import com.evnonix.family.api.NoticeApi;

import java.io.Serializable;

public class NewMessageEvent implements Serializable {
    public NoticeApi.NoticeResponse newMsgCount;

    public NewMessageEvent(NoticeApi.NoticeResponse newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}
