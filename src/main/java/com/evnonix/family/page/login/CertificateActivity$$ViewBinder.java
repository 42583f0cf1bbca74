/*
 * Connects CertificateActivity to its layout: bind looks up each required view by id in the
 * source, casts it and stores it in the activity's fields, then wires the submit button to the
 * activity's submit method through a debouncing click listener, and unbind clears the view fields
 * again.
 */
package com.evnonix.family.page.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class CertificateActivity$$ViewBinder<T extends CertificateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T activity, Object source) {
        // Each lookup fails with the quoted field name in its message if the id is absent from the
        // source or the view has another type.
        activity.mEditTextIDCard = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.EditTextIDCard, "field 'mEditTextIDCard'"), R.id.EditTextIDCard, "field 'mEditTextIDCard'"));
        activity.mEditTextName = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.EditTextName, "field 'mEditTextName'"), R.id.EditTextName, "field 'mEditTextName'"));
        activity.mTextViewHint = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.TextViewHint, "field 'mTextViewHint'"), R.id.TextViewHint, "field 'mTextViewHint'"));
        ((View) finder.findRequiredView(source, R.id.ButtonSubmit, "method 'submit'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                activity.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the three fields are cleared; the click listener set in bind stays on the button.
        target.mEditTextIDCard = null;
        target.mEditTextName = null;
        target.mTextViewHint = null;
    }
}
