/*
 * Switches a container between its own first child, treated as the content, and three state views
 * (error, loading and empty) that the constructor creates and that can be replaced. setContainer
 * must be called before any show method. It captures child 0 as the content and hides it. Each
 * show method then goes through showState, which hides or detaches the previous view and shows or
 * attaches the new one. The fields state and currentView record what is on screen, so methods that
 * take a shown view out of the container reset them.
 */
package com.evnonix.family.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.view.DefaultLoadingView;

/**
 * 状态页面管理器
 * set方法必须使用才能看到效果
 */
public final class StateViewManager {

    protected Context context;
    protected LayoutInflater inflater;
    protected ViewGroup container;// 向其中添加view

    private View errorView; // 加载失败
    private View loadingView;   // 正在加载
    private View emptyView; // 数据为空
    private View contentView;   // 数据包正常

    private ViewState state;    // 当前的状态
    private View currentView;   // 当前的view

    public StateViewManager(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the layout_* attributes of the layout's root element are
        // not applied; showState supplies MATCH_PARENT params when it attaches the view.
        this.errorView = inflater.inflate(R.layout.view_default_page_error, null);
        this.loadingView = new DefaultLoadingView(this.context);
        this.emptyView = inflater.inflate(R.layout.view_default_page_empty, null);
        this.contentView = null;
    }

    public final void setContainer(ViewGroup container) {
        if (this.container != container) {
            if (this.container != null) {
                // Detaches the state views from the previous container and makes its content
                // visible again, returning the old container to how it was before.
                if (emptyView != null) this.container.removeView(emptyView);
                if (loadingView != null) this.container.removeView(loadingView);
                if (errorView != null) this.container.removeView(errorView);
                if (contentView != null) contentView.setVisibility(View.VISIBLE);
            }
            this.container = container;
            // The first child at the moment of the call becomes the content; a container with no
            // children leaves contentView null, and showContent then throws.
            if (this.container != null && this.container.getChildCount() > 0) {
                this.contentView = this.container.getChildAt(0);
            } else {
                this.contentView = null;
            }
            if (this.contentView != null) contentView.setVisibility(View.GONE);
            // Clearing state and currentView makes the next show call attach its view even if it
            // asks for the same state as before.
            state = null;
            currentView = null;
        }
    }

    public final View getErrorView() {
        return this.errorView;
    }

    /**
     * 设置空界面提示信息
     */
    public final void setEmptyText(CharSequence text) {
        // Looks up the id inside whatever empty view is current; a view set through setEmptyView
        // that has no TextView with this id is left unchanged.
        View textView = emptyView.findViewById(R.id.text_empty_up);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }

    /**
     * 设置空界面view
     */
    public final void setEmptyView(View emptyView) {
        if (this.emptyView != emptyView) {
            if (this.emptyView != null) {
                if (container != null) {
                    this.container.removeView(this.emptyView);
                }
            }
            // The old empty view has just been detached, so the state is cleared; otherwise the
            // next showEmpty would see Empty as already shown and never attach the new view.
            if (currentView == this.emptyView) {
                currentView = null;
                state = null;
            }
            this.emptyView = emptyView;
        }
    }

    /**
     * The container's first child, taken by setContainer; null before that.
     */
    public final View getContentView() {
        return this.contentView;
    }

    public final View getLoadingView() {
        return this.loadingView;
    }

    /**
     * 根据通知显示状态和视图
     */
    private void showState(ViewState state, View view) {
        // Both checks run before anything changes, so a show call before setContainer, or
        // showContent on a container that had no children, throws and leaves the views untouched.
        if (view == null) {
            throw new IllegalArgumentException("view不能为空异常！");
        }
        if (container == null) {
            throw new IllegalArgumentException("mContainerView不能为空异常！");
        }

        // Asking for the state already shown does nothing, so repeated showLoading calls do not
        // add the view twice.
        if (this.state == null || this.state != state) {
            this.state = state;
            if (currentView != null) {
                // The content view stays a child of the container and is only hidden, while state
                // views are removed from it.
                if (currentView == contentView) {
                    currentView.setVisibility(View.GONE);
                } else {
                    container.removeView(currentView);
                }
            }
            currentView = view;
            if (currentView == contentView) {
                currentView.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Inserted at index 0 ahead of the content view, which moves to index 1.
                container.addView(currentView, 0, params);
            }
        }
    }

    public final void showError() {
        showState(ViewState.Error, this.errorView);
    }

    public final void showLoading() {
        showState(ViewState.Loading, this.loadingView);
    }

    public final void showEmpty() {
        showState(ViewState.Empty, this.emptyView);
    }

    public final void showContent() {
        showState(ViewState.Loaded, this.contentView);
    }
}
