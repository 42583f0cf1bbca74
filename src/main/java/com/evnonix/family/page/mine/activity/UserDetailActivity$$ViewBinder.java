/*
 * Binds the seven view fields of UserDetailActivity from a layout source and clears them again.
 * bind looks up each view by id through the Finder and casts it to the field's type. For
 * ImageConfig and FollowButton it also attaches a debounced click listener that forwards to the
 * target's onClick. unbind nulls the same seven fields, so it must follow a bind on the same
 * target.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.CircleMaskImageView;
import com.evnonix.family.view.widget.UserHeaderView;

public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, and the string names the field (and method) for the error
        // raised when the id is not found in source.
        view = (View) finder.findRequiredView(source, R.id.Container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.Container, "field 'mContainer'");
        view = (View) finder.findRequiredView(source, R.id.ImageConfig, "field 'mImageConfig' and method 'onClick'");
        target.mImageConfig = finder.castView(view, R.id.ImageConfig, "field 'mImageConfig'");
        // Both clickable views get their own listener, and each forwards to the same target
        // method, which tells the two apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.FollowButton, "field 'mFollowButton' and method 'onClick'");
        target.mFollowButton = finder.castView(view, R.id.FollowButton, "field 'mFollowButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.DividerHeader, "field 'mDividerHeader'");
        // DividerHeader is typed as a plain View on the target, so the found view is assigned
        // without a cast.
        target.mDividerHeader = view;
        view = (View) finder.findRequiredView(source, R.id.LayoutTookBar, "field 'mLayoutTookBar'");
        target.mLayoutTookBar = finder.castView(view, R.id.LayoutTookBar, "field 'mLayoutTookBar'");
        view = (View) finder.findRequiredView(source, R.id.UserHeaderView, "field 'mUserHeaderView'");
        target.mUserHeaderView = finder.castView(view, R.id.UserHeaderView, "field 'mUserHeaderView'");
        view = (View) finder.findRequiredView(source, R.id.ImageViewAvatar1, "field 'mImageViewAvatar1'");
        target.mImageViewAvatar1 = finder.castView(view, R.id.ImageViewAvatar1, "field 'mImageViewAvatar1'");
    }

    @Override
    public void unbind(T target) {
        // Clears only the field references that bind set; the click listeners stay attached to the
        // views themselves.
        target.mContainer = null;
        target.mImageConfig = null;
        target.mFollowButton = null;
        target.mDividerHeader = null;
        target.mLayoutTookBar = null;
        target.mUserHeaderView = null;
        target.mImageViewAvatar1 = null;
    }
}
