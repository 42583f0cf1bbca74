/*
 * ButterKnife binder for an ArticleLargeItemView. bind looks up each of the five ids in source
 * through the finder, requires the view to be present, and casts it to the type of its field.
 * unbind nulls the same five fields so the views can be released.
 */
package com.evnonix.family.page.article.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.CircleMaskImageView;

public class ArticleLargeItemView$$ViewBinder<T extends ArticleLargeItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The description string names the field in the error that findRequiredView raises when
        // the id is absent from source. Each lookup is independent of the others, so their order
        // does not matter.
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.Title, "field 'mTitle'"), R.id.Title, "field 'mTitle'");
        target.mFace = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.Face, "field 'mFace'"), R.id.Face, "field 'mFace'");
        target.mAvatar = (CircleMaskImageView) finder.castView((View) finder.findRequiredView(source, R.id.Avatar, "field 'mAvatar'"), R.id.Avatar, "field 'mAvatar'");
        target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.Name, "field 'mName'"), R.id.Name, "field 'mName'");
        target.mCommentNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.CommentNum, "field 'mCommentNum'"), R.id.CommentNum, "field 'mCommentNum'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mFace = null;
        target.mAvatar = null;
        target.mName = null;
        target.mCommentNum = null;
    }
}
