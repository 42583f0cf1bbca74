/*
 * Binds UpdateNameActivity's views: bind looks up the name field and the submit button in source,
 * failing if either is absent, and wires a debounced click on the button to the activity's submit.
 * Unbind clears the field reference.
 */
package com.evnonix.family.page.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class UpdateNameActivity$$ViewBinder<T extends UpdateNameActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView converts the found view to the field's EditText type; the quoted description
        // names the field in the error if the lookup fails.
        target.mEditTextName = finder.castView((View) finder.findRequiredView(source, R.id.EditTextName, "field 'mEditTextName'"), R.id.EditTextName, "field 'mEditTextName'");
        View submitButton = (View) finder.findRequiredView(source, R.id.ButtonSubmit, "method 'submit'");
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the click listener set in bind stays on the button view.
        target.mEditTextName = null;
    }
}
