/*
 * Base fragment that ties a fragment to its hosting BaseActivity and to a lazily built
 * StateViewManager. The activity is resolved and cached in onActivityCreated, and the progress and
 * error helpers forward to it only after that. Rx subscriptions registered with addSubscription
 * are unsubscribed together in onDestroy. The four state methods switch the state view manager
 * between its empty, loading, content and error views.
 */
package com.evnonix.family.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.view.StateViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rx.Subscription;

public class BaseFragment extends Fragment{

    private BaseActivity activity;

    private StateViewManager loadingController;

    private List<Subscription> subscriptions = new ArrayList<>();

    private Vector<Runnable> pendingTasks = new Vector<>();


    /**
     * Caches the host on first call and throws ClassCastException when the host is not a
     * BaseActivity, including when getActivity returns null before attachment.
     */
    public final BaseActivity getBaseActivity() {
        if (activity == null) {
            if (getActivity() instanceof BaseActivity) {
                activity = (BaseActivity) getActivity();
            } else {
                throw new ClassCastException("Fragment\u6240\u5728\u7684Activity\u5fc5\u987b\u4e3aBaseActivity");
            }
        }
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //新建碎片
        new StringBuilder().append(this.getClass().getName()).append(" onCreate");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //界面OK
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //界面OK
        new StringBuilder().append(this.getClass().getName()).append(" onActivityCreated");
        // Resolved here so that showProgress, hideProgress and showError, which read the cached
        // field directly, start working.
        getBaseActivity(); // 初始化activity

    }

    public final void startActivityLoading() {
        getBaseActivity().startTimer();
    }

    public final void stopActivityLoading() {
        getBaseActivity().stopTimer();
    }

    public final float getActivityScale() {
        return getBaseActivity().getElapsedSeconds();
    }

    @Override
    public void onDestroy() {
        //页面退出
        new StringBuilder().append(this.getClass().getName()).append(" onDestroy");
        // Cancels registered subscriptions before the framework teardown so their callbacks no
        // longer reach this fragment.
        unsubscribeAll();
        super.onDestroy();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        new StringBuilder().append(this.getClass().getName()).append(" onSaveInstanceState");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    private void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        // Cleared so a later call does not unsubscribe the same items again.
        subscriptions.clear();
    }

    /**
     * Does nothing until the host has been cached by getBaseActivity.
     */
    protected final void showProgress(String message, boolean cancelable) {
        if (activity != null) {
            activity.showLoading(message, cancelable);
        }
    }

    public final void hideProgress() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    public final void showError(Throwable throwable) {
        if (activity != null) {
            activity.handleError(throwable);
        }
    }

    /**
     * Built on first use from getActivity, so the first call needs an attached fragment.
     */
    public final StateViewManager getLoadingController() {
        if (loadingController == null) {
            loadingController = new StateViewManager(getActivity());
        }
        return loadingController;
    }

    /**
     * Shows the controller's empty view; BaseModelFragment calls this when the model has no data
     * and is not loading.
     */
    public void showLoading() {
        getLoadingController().showEmpty();
    }

    /**
     * Shows the controller's loading view; BaseModelFragment calls this while its model is
     * loading.
     */
    public void hideLoading() {
        getLoadingController().showLoading();
    }

    public final void clearLoading() {
        getLoadingController().showContent();
    }

    /**
     * Shows the controller's error view, used when the model reports an error.
     */
    public void cancelLoading() {
        getLoadingController().showError();
    }


}
