/*
 * Wires AboutActivity's three TextView fields to views found by id in the bound source, and clears
 * them again on unbind. ButterKnife.bind(this) in AboutActivity reaches bind. There,
 * findRequiredView fails if an id is missing and castView casts each view to the field's type; the
 * quoted field names serve only in those failure messages.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.AboutTelephoneTextView, "field 'mTelephoneTextView'");
        target.mTelephoneTextView = finder.castView(view, R.id.AboutTelephoneTextView, "field 'mTelephoneTextView'");
        view = finder.findRequiredView(source, R.id.AboutVersionTextView, "field 'mVersionTextView'");
        target.mVersionTextView = finder.castView(view, R.id.AboutVersionTextView, "field 'mVersionTextView'");
        view = finder.findRequiredView(source, R.id.AboutIntroTextView, "field 'mAboutIntroTextView'");
        target.mAboutIntroTextView = finder.castView(view, R.id.AboutIntroTextView, "field 'mAboutIntroTextView'");
    }

    /**
     * Nulling the fields drops the activity's references to the views, so they are not held after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.mTelephoneTextView = null;
        target.mVersionTextView = null;
        target.mAboutIntroTextView = null;
    }
}
