/*
 * Handles a fresh notice response by comparing it with the copy ConfigCache returns. When the
 * issue, praise or collect counts differ, it copies those and the four new-item counts onto the
 * cached object and posts a UserHeaderViewEvent. When isMessageSame reports a difference, it posts
 * a NewMessageEvent with the new data and saves that data to the cache.
 */
package com.evnonix.family.utils;

import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.NewMessageEvent;
import com.evnonix.family.event.UserHeaderViewEvent;

import rx.functions.Action1;

final class NoticeUpdateAction implements Action1<NoticeApi.NoticeResponse> {
    private final NoticeManager manager;

    private NoticeUpdateAction(NoticeManager manager) {
        this.manager = manager;
    }

    public static Action1<NoticeApi.NoticeResponse> create(NoticeManager manager) {
        return new NoticeUpdateAction(manager);
    }

    @Override
    public void call(NoticeApi.NoticeResponse data) {
        final NoticeApi.NoticeResponse oldData = ConfigCache.defaultConfig(NoticeApi.NoticeResponse.class);
        // header notice count update
        if (oldData.issueCount != data.issueCount
                || oldData.praiseCount != data.praiseCount
                || oldData.collectCount != data.collectCount) {
            // This block runs only when one of the three header counts changed. Example:
            // issueCount 3 to 4 with newFanCount 1 to 2 copies both, but a newFanCount change on
            // its own copies nothing here.
            if (oldData.issueCount != data.issueCount) {
                oldData.issueCount = data.issueCount;
            }

            if (oldData.praiseCount != data.praiseCount) {
                oldData.praiseCount = data.praiseCount;
            }

            if (oldData.collectCount != data.collectCount) {
                oldData.collectCount = data.collectCount;
            }

            if (oldData.newCommentCount != data.newCommentCount) {
                oldData.newCommentCount = data.newCommentCount;
            }

            if (oldData.newFanCount != data.newFanCount) {
                oldData.newFanCount = data.newFanCount;
            }

            if (oldData.newAtMeCount != data.newAtMeCount) {
                oldData.newAtMeCount = data.newAtMeCount;
            }

            if (oldData.newUsefulCount != data.newUsefulCount) {
                oldData.newUsefulCount = data.newUsefulCount;
            }

            // user header view update
            AppComponents.getInstance().getBus().post(new UserHeaderViewEvent());
        }

        // message update
        if (!oldData.isMessageSame(data)) {
            // The cache is saved only on this path, and it stores the incoming response object
            // itself.
            AppComponents.getInstance().getBus().post(new NewMessageEvent(data));
            ConfigCache.save(data);
        }
    }
}
