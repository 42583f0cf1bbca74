/*
 * Connects the views of an inflated comment layout to a CommentDetailView. bind looks up each id
 * in source through the Finder and casts the view into the matching target field. For the tappable
 * ids it also installs a DebouncingOnClickListener that forwards to the target's single onClick,
 * which branches on the view id. unbind later nulls the same fields, so bind has to run before any
 * field is read.
 */
package com.evnonix.family.page.article.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class CommentDetailView$$ViewBinder<T extends CommentDetailView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field and method in that error; castView reports the same text if the view has the wrong
    // type.
    view = (View) finder.findRequiredView(source, R.id.Avatar, "field 'mAvatar' and method 'onClick'");
    target.mAvatar = finder.castView(view, R.id.Avatar, "field 'mAvatar'");
    // The debouncing listener drops a click that arrives before it re-enables itself on the next
    // main-thread pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.Name, "field 'mName' and method 'onClick'");
    target.mName = finder.castView(view, R.id.Name, "field 'mName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.Date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.Date, "field 'mDate'");
    view = (View) finder.findRequiredView(source, R.id.PraiseCount, "field 'mPraiseCount'");
    target.mPraiseCount = finder.castView(view, R.id.PraiseCount, "field 'mPraiseCount'");
    // Like the other tappable views, ReplyPraise routes to the same onClick, so each tappable id
    // wired here needs a matching case in CommentDetailView.onClick or the tap falls through to
    // its default branch.
    view = (View) finder.findRequiredView(source, R.id.ReplyPraise, "field 'mReplyPraise' and method 'onClick'");
    target.mReplyPraise = finder.castView(view, R.id.ReplyPraise, "field 'mReplyPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.Content, "field 'mContent'");
    view = (View) finder.findRequiredView(source, R.id.ShowDetailAll, "field 'mShowDetailAll' and method 'onClick'");
    target.mShowDetailAll = finder.castView(view, R.id.ShowDetailAll, "field 'mShowDetailAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ReplyList, "field 'mReplyList'");
    target.mReplyList = finder.castView(view, R.id.ReplyList, "field 'mReplyList'");
    view = (View) finder.findRequiredView(source, R.id.ShowMore, "field 'mShowMore' and method 'onClick'");
    target.mShowMore = finder.castView(view, R.id.ShowMore, "field 'mShowMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.LastLine, "field 'mLastLine'");
    // mLastLine is declared as a plain View, so the found view is stored without a cast.
    target.mLastLine = view;
    view = (View) finder.findRequiredView(source, R.id.ReplyPraiseAnimation, "field 'mReplyPraiseAnimation'");
    target.mReplyPraiseAnimation = finder.castView(view, R.id.ReplyPraiseAnimation, "field 'mReplyPraiseAnimation'");
    view = (View) finder.findRequiredView(source, R.id.LayoutAll, "field 'mLayoutAll'");
    target.mLayoutAll = finder.castView(view, R.id.LayoutAll, "field 'mLayoutAll'");
    view = (View) finder.findRequiredView(source, R.id.LayoutMore, "field 'mLayoutMore'");
    target.mLayoutMore = finder.castView(view, R.id.LayoutMore, "field 'mLayoutMore'");
    view = (View) finder.findRequiredView(source, R.id.Delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = finder.castView(view, R.id.Delete, "field 'mDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.MyViewGroupTags, "field 'mMyViewGroupTags'");
    target.mMyViewGroupTags = finder.castView(view, R.id.MyViewGroupTags, "field 'mMyViewGroupTags'");
    // ReplyComment gets a click handler but no field, which is why unbind has no entry for it.
    view = (View) finder.findRequiredView(source, R.id.ReplyComment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views and still
   * reference target.
   */
  @Override
  public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mDate = null;
    target.mPraiseCount = null;
    target.mReplyPraise = null;
    target.mContent = null;
    target.mShowDetailAll = null;
    target.mReplyList = null;
    target.mShowMore = null;
    target.mLastLine = null;
    target.mReplyPraiseAnimation = null;
    target.mLayoutAll = null;
    target.mLayoutMore = null;
    target.mDelete = null;
    target.mMyViewGroupTags = null;
  }

}
