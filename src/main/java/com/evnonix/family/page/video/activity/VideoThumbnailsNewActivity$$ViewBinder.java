/*
 * ButterKnife view binder for VideoThumbnailsNewActivity. bind finds nine required views by id and
 * casts each one into the matching @Bind field of the activity. unbind nulls the same nine fields.
 * No click listeners are set, so any handling must be wired elsewhere.
 */
package com.evnonix.family.page.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class VideoThumbnailsNewActivity$$ViewBinder<T extends VideoThumbnailsNewActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if this id is not in the inflated layout. The string is only
        // used in that error message.
        view = finder.findRequiredView(source, R.id.Back, "field 'mBack'");
        // castView converts to the field's declared type, for example ImageView for mBack and
        // TextView for mNext.
        target.mBack = finder.castView(view, R.id.Back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.Next, "field 'mNext'");
        target.mNext = finder.castView(view, R.id.Next, "field 'mNext'");
        view = finder.findRequiredView(source, R.id.Save, "field 'mSave'");
        target.mSave = finder.castView(view, R.id.Save, "field 'mSave'");
        view = finder.findRequiredView(source, R.id.Preview, "field 'mPreview'");
        target.mPreview = finder.castView(view, R.id.Preview, "field 'mPreview'");
        view = finder.findRequiredView(source, R.id.Close, "field 'mClose'");
        target.mClose = finder.castView(view, R.id.Close, "field 'mClose'");
        view = finder.findRequiredView(source, R.id.LayoutTips, "field 'mLayoutTips'");
        target.mLayoutTips = finder.castView(view, R.id.LayoutTips, "field 'mLayoutTips'");
        // The id is HorizontalListView, but the field it fills is a RecyclerView, and the activity
        // sets its layout manager and adapter on it.
        view = finder.findRequiredView(source, R.id.HorizontalListView, "field 'mHorizontalListView'");
        target.mHorizontalListView = finder.castView(view, R.id.HorizontalListView, "field 'mHorizontalListView'");
        view = finder.findRequiredView(source, R.id.Tips1, "field 'mTips1'");
        target.mTips1 = finder.castView(view, R.id.Tips1, "field 'mTips1'");
        view = finder.findRequiredView(source, R.id.OpenSource, "field 'mOpenSource'");
        target.mOpenSource = finder.castView(view, R.id.OpenSource, "field 'mOpenSource'");
    }


    @Override
    public void unbind(T target) {
        // Setting every field to null lets the views be collected once the activity is gone.
        target.mBack = null;
        target.mNext = null;
        target.mSave = null;
        target.mPreview = null;
        target.mClose = null;
        target.mLayoutTips = null;
        target.mHorizontalListView = null;
        target.mTips1 = null;
        target.mOpenSource = null;
    }
}
