/*
 * Shows the outcome of an update check on a BaseActivity. As the UpdateCallback it shows and hides
 * the activity's loading view around the check when progressShowing is set, opens a forced or
 * optional upgrade dialog from the result, and reports no-update or errors only when not silent.
 * Every UI step first checks that the activity is still reachable and not finishing.
 */
package com.evnonix.family.app.upgrade;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.SysApi;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.view.dialog.ConfirmDialog;

import java.lang.ref.SoftReference;

/**
 * 版本升级弹框
 */
public final class UpgradePresenter implements UpdateCallback {
    /**
     * A soft reference so the presenter does not keep the activity strongly reachable; get() may
     * later return null.
     */
    private SoftReference<BaseActivity> activityRef;
    private boolean silent; // 自动检测静默模式
    private boolean progressShowing; // 是否显示动画

    public UpgradePresenter(BaseActivity activity) {
        activityRef = new SoftReference<>(activity);
        // As constructed, checks are silent and show no loading view.
        silent = true;
        progressShowing = false;
    }

    @Override
    public final void onCheckStart() {
        if (progressShowing && isActivityAlive()) {
            activityRef.get().showLoading("", true);
        }
    }

    @Override
    public final void onCheckFinish() {
        if (progressShowing && isActivityAlive()) {
            activityRef.get().hideLoading();
        }
    }

    @Override
    public final void onUpdateResult(SysApi.UpdateResult updateResult) {
        if (isActivityAlive()) {
            // Tested before update, so a result with both flags set gets the forced dialog, whose
            // dismissal exits the process.
            if (updateResult.force_update) {  // 强制升级
                ConfirmDialog.showTextDialog(activityRef.get(), "", "", "",
                        ForceUpgradeAction.getInstance(), ExitAction.getInstance());
            } else if (updateResult.update) { // 可选升级
                // Inflated with a null parent; the title gets the release version and the message
                // the release content.
                View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.dialog_upgrade, null);
                TextView textTitle = (TextView) ButterKnife.findById(view, R.id.title);
                TextView textMessage = (TextView) ButterKnife.findById(view, R.id.message);

                textTitle.setText(String.format("\u68c0\u67e5\u5230\u65b0\u7248\u672c%s", updateResult.release.version));
                textMessage.setText(updateResult.release.content.replace("", "\n"));
                ConfirmDialog.showViewDialog(activityRef.get(), view, "", "",
                        UpgradeAction.getInstance());
            } else { // 没有发现新版本
                if (!silent && isActivityAlive()) {
                    ToastUtil.show(activityRef.get(), "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\uff0c\u65e0\u9700\u66f4\u65b0");
                }
            }
        }
    }

    @Override
    public final void onUpdateError(Throwable throwable) {
        // Errors are dropped in silent mode.
        if (!silent && isActivityAlive()) {
            activityRef.get().onError2(throwable);
        }
    }


    /**
     * False when the reference was cleared or the activity is finishing.
     */
    private boolean isActivityAlive() {
        return activityRef.get() != null && activityRef.get().isFinishing() == false;
    }
}
