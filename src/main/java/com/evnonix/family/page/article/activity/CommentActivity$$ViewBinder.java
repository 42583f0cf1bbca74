/*
 * Binds CommentActivity's scroll view, text field and send button: bind looks up each required id
 * in source and casts it into the target's field, and unbind sets the same three fields back to
 * null.
 */
package com.evnonix.family.page.article.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the field in the message.
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.ScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.Content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.Send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.Send, "field 'mSend'");
  }

  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mContent = null;
    target.mSend = null;
  }
}
