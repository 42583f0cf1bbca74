/*
 * Binds UserBriefActivity's avatar, name, brief and close views by id into the target's fields,
 * and attaches the close view's click handler. The close view is looked up only once, and that
 * single view serves as both the field and the click source. unbind nulls all six fields. It does
 * not remove the click listener, which still calls target.onClick through the reference held by
 * bind.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.CircleMaskImageView;

public class UserBriefActivity$$ViewBinder<T extends com.evnonix.family.page.mine.activity.UserBriefActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Holds the close view so that the same lookup can be cast into the field and also receive
        // the listener.
        View view;
        target.mImageViewAvatarBg = finder.castView((View) finder.findRequiredView(source, R.id.ImageViewAvatarBg, "field 'mImageViewAvatarBg'"), R.id.ImageViewAvatarBg, "field 'mImageViewAvatarBg'");
        target.mImageViewAvatar = finder.castView((View) finder.findRequiredView(source, R.id.ImageViewAvatar, "field 'mImageViewAvatar'"), R.id.ImageViewAvatar, "field 'mImageViewAvatar'");
        target.mImageViewAvatarLayout = finder.castView((View) finder.findRequiredView(source, R.id.ImageViewAvatarLayout, "field 'mImageViewAvatarLayout'"), R.id.ImageViewAvatarLayout, "field 'mImageViewAvatarLayout'");
        target.mUserName = finder.castView((View) finder.findRequiredView(source, R.id.UserName, "field 'mUserName'"), R.id.UserName, "field 'mUserName'");
        target.mUserBrief = finder.castView((View) finder.findRequiredView(source, R.id.UserBrief, "field 'mUserBrief'"), R.id.UserBrief, "field 'mUserBrief'");
        view = (View) finder.findRequiredView(source, R.id.CloseImage, "field 'mCloseImage' and method 'onClick'");
        target.mCloseImage = finder.castView(view, R.id.CloseImage, "field 'mCloseImage'");
        // DebouncingOnClickListener drops taps that arrive right after one it has already handled,
        // so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public final void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mImageViewAvatarBg = null;
        target.mImageViewAvatar = null;
        target.mImageViewAvatarLayout = null;
        target.mUserName = null;
        target.mUserBrief = null;
        target.mCloseImage = null;
    }
}
