/*
 * Binds the fragment's contentContainer view into mContentContainer through ButterKnife and nulls
 * it again on unbind. If the id is missing, bind throws.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class UserParticipantTopicFragment$$ViewBinder<T extends UserParticipantTopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentContainer, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.contentContainer, "field 'mContentContainer'");
  }

  @Override public void unbind(T target) {
    target.mContentContainer = null;
  }
}
