/*
 * Wraps a title bar inflated from getLayoutId. attach inflates the layout with no parent, and
 * ButterKnife fills the four view fields. After that, the chained setters change text, icons,
 * visibility and click handling. The setters use those fields directly, so attach must have run
 * first. A subclass may change the layout through getLayoutId as long as it keeps the four ids.
 */
package com.evnonix.family.common.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;

/**
 * The screen's title bar: a left button, a title and a right button, each text and/or icon. The
 * setters chain.
 */
public class ToolbarWrapper {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_left)
    TextView mTextViewLeft;
    @Bind(R.id.tv_toolbar_title)
    TextView mTextViewTitle;
    @Bind(R.id.tv_toolbar_right)
    TextView mTextViewRight;

    /**
     * Inflates the bar for the activity; a null activity leaves that to attach.
     */
    public ToolbarWrapper(Activity activity) {
        if (activity != null) {
            attach(activity);
        }
    }

    public final ToolbarWrapper attach(Activity activity) {
        // The layout is inflated without a root, so nothing here adds the bar to the activity's
        // views.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        return this;
    }

    protected int getLayoutId() {
        return R.layout.view_toolbar;
    }

    public final Toolbar getToolbar() {
        return mToolbar;
    }

    public final ToolbarWrapper show() {
        // Only makes the bar visible; there is no matching hide, and callers set visibility on
        // getToolbar instead.
        mToolbar.setVisibility(View.VISIBLE);
        return this;
    }

    public final ToolbarWrapper setTitle(CharSequence title) {
        mTextViewTitle.setText(title);
        return this;
    }

    public final ToolbarWrapper setLeftVisible(boolean visible) {
        mTextViewLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final ToolbarWrapper setLeftText(CharSequence text) {
        mTextViewLeft.setText(text);
        return this;
    }

    public final ToolbarWrapper setLeftDrawable(Drawable drawable) {
        // The left drawable sits before the text, so with empty text the button shows only the
        // icon.
        mTextViewLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public final ToolbarWrapper setLeftIconRes(int resId) {
        // Resource id 0 in the other slots means no drawable there.
        mTextViewLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public final ToolbarWrapper setLeftClickListener(View.OnClickListener listener) {
        mTextViewLeft.setOnClickListener(listener);
        return this;
    }

    public final ToolbarWrapper setRightVisible(boolean visible) {
        mTextViewRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final ToolbarWrapper setRightText(CharSequence text) {
        mTextViewRight.setText(text);
        return this;
    }

    public final ToolbarWrapper setRightDrawable(Drawable drawable) {
        // The right side uses the end-of-text slot, so the icon follows the text.
        mTextViewRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public final ToolbarWrapper setRightIconRes(int resId) {
        mTextViewRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        return this;
    }

    public final ToolbarWrapper setRightClickListener(View.OnClickListener listener) {
        mTextViewRight.setOnClickListener(listener);
        return this;
    }
}
