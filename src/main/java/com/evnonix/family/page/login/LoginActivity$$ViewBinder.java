/*
 * Fills a LoginActivity's view fields from the login layout by id and routes clicks on the cancel,
 * WX and WB views to the activity's onClick. bind must run after the layout is set, because every
 * lookup is required. unbind later clears the fields that bind filled.
 */
package com.evnonix.family.page.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each findRequiredView fails with its description string if source lacks the id, so a layout
	 * missing any of these seven ids stops binding at that view. The description only names the
	 * field or method in that failure.
	 */
	@Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.MobileEditText, "field 'mMobileEditText'");
        target.mMobileEditText = finder.castView(view, R.id.MobileEditText, "field 'mMobileEditText'");
        view = finder.findRequiredView(source, R.id.CodeEditText, "field 'mCodeEditText'");
        target.mCodeEditText = finder.castView(view, R.id.CodeEditText, "field 'mCodeEditText'");
        view = finder.findRequiredView(source, R.id.GetCodeButton, "field 'mGetCodeButton'");
        target.mGetCodeButton = finder.castView(view, R.id.GetCodeButton, "field 'mGetCodeButton'");
        view = finder.findRequiredView(source, R.id.LoginButton, "field 'mLoginButton'");
        target.mLoginButton = finder.castView(view, R.id.LoginButton, "field 'mLoginButton'");
        view = finder.findRequiredView(source, R.id.HintTextView, "field 'mHintTextView'");
        target.mHintTextView = finder.castView(view, R.id.HintTextView, "field 'mHintTextView'");
        view = finder.findRequiredView(source, R.id.CancelButton, "field 'mCancelButton' and method 'onClick'");
        target.mCancelButton = finder.castView(view, R.id.CancelButton, "field 'mCancelButton'");
        // DebouncingOnClickListener stops rapid repeated taps from reaching onClick more than once
        // before the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.WXLogin, "field 'mWXLogin' and method 'onClick'");
        target.mWXLogin = finder.castView(view, R.id.WXLogin, "field 'mWXLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // WBLogin has no field in the activity, so only its click is wired, and unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.WBLogin, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

	/**
	 * Nulls every field that bind assigned so the views can be released with the activity. The
	 * click listeners set on the views are left as they are.
	 */
	@Override
    public void unbind(T target) {
        target.mMobileEditText = null;
        target.mCodeEditText = null;
        target.mGetCodeButton = null;
        target.mLoginButton = null;
        target.mHintTextView = null;
        target.mCancelButton = null;
        target.mWXLogin = null;
    }
}
