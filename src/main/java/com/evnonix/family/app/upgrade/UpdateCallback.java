/*
 * Callback contract the upgrade manager uses to report a version check's start, finish, result or
 * failure.
 */
package com.evnonix.family.app.upgrade;

import com.evnonix.family.api.SysApi;

/**
 * 检查更新回调
 */
public interface UpdateCallback {
    public void onCheckStart();
    public void onCheckFinish();
    public void onUpdateResult(SysApi.UpdateResult result);
    public void onUpdateError(Throwable error);
}
