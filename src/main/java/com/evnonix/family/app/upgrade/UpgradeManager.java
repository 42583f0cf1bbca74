/*
 * Process-wide singleton that runs the version check and launches the download service.
 * checkUpdate calls onCheckStart, sends the platform and app version to the update API, and
 * delivers the response on the main thread to UpdateResultAction or UpdateErrorAction, each of
 * which calls finishCheck before reporting. The stored updateResult is later read by
 * startUpgradeService, so a start before any successful check does nothing. Only one callback is
 * held; setCallback replaces it and returns this for chaining.
 */
package com.evnonix.family.app.upgrade;

import android.content.Intent;
import android.text.TextUtils;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.api.SysApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class UpgradeManager {

    private static UpgradeManager instance = null;

    private Subscription subscription;
    UpdateCallback callback = null;
    SysApi.UpdateResult updateResult = null;

    private UpgradeManager() {
    }

    public static synchronized UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public final UpgradeManager setCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    final void finishCheck() {
        if (callback != null) {
            callback.onCheckFinish();
        }
    }

    /**
     * 检查更新
     */
    public final void checkUpdate() {
        // Cancels a check still in flight so only the newest request can reach the callback.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (callback != null) {
            callback.onCheckStart();
        }

        subscription = AppComponents.getInstance().getHttpClient().getService(SysApi.class)
                .checkUpdate("android", DeviceInfo.appVersionName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateResultAction.create(this), UpdateErrorAction.create(this));
    }

    /**
     * 开启服务，下载安装
     */
    public final void startUpgradeService() {
        // Requires a result with either flag set and a non-empty release URL; otherwise the call
        // is a no-op.
        Boolean flag = updateResult != null && (updateResult.update || updateResult.force_update) && updateResult.release != null && !TextUtils.isEmpty(updateResult.release.url);
        if (flag) {
            Intent intent = new Intent(TTYCApplication.appContext, UpgradeService.class);
            intent.putExtra("UpdateResult", updateResult);
            TTYCApplication.appContext.startService(intent);
        }
    }
}
