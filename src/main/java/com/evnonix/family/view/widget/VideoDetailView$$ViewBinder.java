/*
 * Connects a VideoDetailView to the views inside its inflated layout through ButterKnife's
 * ViewBinder contract. bind looks up each view by resource id, casts it to the field's type and
 * stores it on the target. unbind sets those same 18 fields back to null. Nine of the views also
 * get a DebouncingOnClickListener that forwards to target.onClick, so one handler on the target
 * tells them apart by view id. bind needs the layout already inflated into source, and the fields
 * read as null after unbind.
 */
package com.evnonix.family.view.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

/**
 * Typed on T extends VideoDetailView so subclasses bind the same way; it reads and writes the
 * target's package-private fields directly, which only works from the same package.
 */
public class VideoDetailView$$ViewBinder<T extends VideoDetailView>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Lookups run in a fixed order, so a missing id or a wrong view type stops bind partway and
   * leaves the fields assigned before it set.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and click method in that error.
    View avatarView = (View)finder.findRequiredView(source, R.id.Avatar, "field 'mAvatar' and method 'onClick'");
    // castView checks the found view against the field's type; the raw View is kept in avatarView
    // so the listener below is attached without a second lookup.
    target.mAvatar = ((CircleMaskImageView)finder.castView(avatarView, R.id.Avatar, "field 'mAvatar'"));
    // DebouncingOnClickListener ignores further clicks on any such listener until a reset posted
    // to the main thread has run, so a fast double tap reaches onClick once.
    avatarView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View nameView = (View)finder.findRequiredView(source, R.id.Name, "field 'mName' and method 'onClick'");
    target.mName = ((TextView)finder.castView(nameView, R.id.Name, "field 'mName'"));
    nameView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View followView = (View)finder.findRequiredView(source, R.id.Follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = ((Button)finder.castView(followView, R.id.Follow, "field 'mFollow'"));
    followView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    // Views with no click binding are looked up and cast in one expression, since no raw View is
    // needed for a listener.
    target.mTextViewTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.TextViewTitle, "field 'mTextViewTitle'"), R.id.TextViewTitle, "field 'mTextViewTitle'"));
    View operationView = (View)finder.findRequiredView(source, R.id.TextViewOperarioin, "field 'mTextViewOperarioin' and method 'onClick'");
    target.mTextViewOperarioin = ((TextView)finder.castView(operationView, R.id.TextViewOperarioin, "field 'mTextViewOperarioin'"));
    operationView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View topicTitleView = (View)finder.findRequiredView(source, R.id.TextViewTopicTitle, "field 'mTextViewTopicTitle' and method 'onClick'");
    target.mTextViewTopicTitle = ((TextView)finder.castView(topicTitleView, R.id.TextViewTopicTitle, "field 'mTextViewTopicTitle'"));
    topicTitleView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.mPlayCount = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.PlayCount, "field 'mPlayCount'"), R.id.PlayCount, "field 'mPlayCount'"));
    target.mPublishTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.PublishTime, "field 'mPublishTime'"), R.id.PublishTime, "field 'mPublishTime'"));
    target.mTextViewIntro = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.TextViewIntro, "field 'mTextViewIntro'"), R.id.TextViewIntro, "field 'mTextViewIntro'"));
    target.mContentContainer = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ContentContainer, "field 'mContentContainer'"), R.id.ContentContainer, "field 'mContentContainer'"));
    // The useful image, useful count, useful text and comment views all forward to the same
    // target.onClick; the target decides what each does from v.getId().
    View usefulImageView = (View)finder.findRequiredView(source, R.id.VideoUsefulImage, "field 'mVideoUsefulImage' and method 'onClick'");
    target.mVideoUsefulImage = ((ImageView)finder.castView(usefulImageView, R.id.VideoUsefulImage, "field 'mVideoUsefulImage'"));
    usefulImageView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View usefulView = (View)finder.findRequiredView(source, R.id.VideoUseful, "field 'mVideoUseful' and method 'onClick'");
    target.mVideoUseful = ((TextView)finder.castView(usefulView, R.id.VideoUseful, "field 'mVideoUseful'"));
    usefulView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View commentView = (View)finder.findRequiredView(source, R.id.VideoComment, "field 'mVideoComment' and method 'onClick'");
    target.mVideoComment = ((TextView)finder.castView(commentView, R.id.VideoComment, "field 'mVideoComment'"));
    commentView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View usefulTextView = (View)finder.findRequiredView(source, R.id.VideoUsefulText, "field 'mVideoUsefulText' and method 'onClick'");
    target.mVideoUsefulText = ((TextView)finder.castView(usefulTextView, R.id.VideoUsefulText, "field 'mVideoUsefulText'"));
    usefulTextView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.mLayoutTopic = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.LayoutTopic, "field 'mLayoutTopic'"), R.id.LayoutTopic, "field 'mLayoutTopic'"));
    target.mImageViewOperation = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ImageViewOperation, "field 'mImageViewOperation'"), R.id.ImageViewOperation, "field 'mImageViewOperation'"));
    target.mLayoutContent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.LayoutContent, "field 'mLayoutContent'"), R.id.LayoutContent, "field 'mLayoutContent'"));
    target.mLayoutOperation = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.LayoutOperation, "field 'mLayoutOperation'"), R.id.LayoutOperation, "field 'mLayoutOperation'"));
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views, so a tap
   * after unbind still calls target.onClick.
   */
  @Override
  public void unbind(T target)
  {
    target.mAvatar = null;
    target.mName = null;
    target.mFollow = null;
    target.mTextViewTitle = null;
    target.mTextViewOperarioin = null;
    target.mTextViewTopicTitle = null;
    target.mPlayCount = null;
    target.mPublishTime = null;
    target.mTextViewIntro = null;
    target.mContentContainer = null;
    target.mVideoUsefulImage = null;
    target.mVideoUseful = null;
    target.mVideoComment = null;
    target.mVideoUsefulText = null;
    target.mLayoutTopic = null;
    target.mImageViewOperation = null;
    target.mLayoutContent = null;
    target.mLayoutOperation = null;
  }
}
