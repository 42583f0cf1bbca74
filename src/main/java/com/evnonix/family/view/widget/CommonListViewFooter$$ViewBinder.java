/*
 * Wires CommonListViewFooter to its layout for ButterKnife. bind looks up eleven required views by
 * id and casts each into the matching footer field, and seven of them get a click listener that
 * calls the footer's single onClick. unbind clears the same eleven fields, but the click listeners
 * stay attached to the views. bind must run after the footer's layout is inflated, since every
 * lookup is required.
 */
package com.evnonix.family.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

/**
 * The type parameter lets one binder serve the footer or any subclass. Fields are assigned
 * directly, so they cannot be private in the footer.
 */
public class CommonListViewFooter$$ViewBinder<T extends CommonListViewFooter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is missing, and castView
        // fails when the view is not of the cast type. A layout lacking any of these ids therefore
        // cannot be bound.
        target.mPlayCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.PlayCount, "field 'mPlayCount'"), R.id.PlayCount, "field 'mPlayCount'");
        target.mPublishTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.PublishTime, "field 'mPublishTime'"), R.id.PublishTime, "field 'mPublishTime'");
        // One local is reused for each clickable view, so the same found instance gets both the
        // field and the listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.VideoUseful, "field 'mVideoUseful' and method 'onClick'");
        target.mVideoUseful = (TextView) finder.castView(view, R.id.VideoUseful, "field 'mVideoUseful'");
        // DebouncingOnClickListener drops further clicks until a reset posted to the main thread
        // has run, so a fast double tap yields one onClick. The anonymous class captures target,
        // which is why it is final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.VideoComment, "field 'mVideoComment' and method 'onClick'");
        target.mVideoComment = (TextView) finder.castView(view, R.id.VideoComment, "field 'mVideoComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.Title, "field 'mTitle' and method 'onClick'");
        target.mTitle = (TextView) finder.castView(view, R.id.Title, "field 'mTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.Intro, "field 'mIntro' and method 'onClick'");
        target.mIntro = (TextView) finder.castView(view, R.id.Intro, "field 'mIntro'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.Detail, "field 'mDetail' and method 'onClick'");
        target.mDetail = (TextView) finder.castView(view, R.id.Detail, "field 'mDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.VideoUsefulImage, "field 'mVideoUsefulImage' and method 'onClick'");
        target.mVideoUsefulImage = (ImageView) finder.castView(view, R.id.VideoUsefulImage, "field 'mVideoUsefulImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This view, like PlayCount, PublishTime and Layout1, gets no listener, matching its
        // absence from the footer's OnClick id list.
        target.mVideoUsefulText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.VideoUsefulText, "field 'mVideoUsefulText'"), R.id.VideoUsefulText, "field 'mVideoUsefulText'");
        view = (View) finder.findRequiredView(source, R.id.LayoutContent, "field 'mLayoutContent' and method 'onClick'");
        target.mLayoutContent = (LinearLayout) finder.castView(view, R.id.LayoutContent, "field 'mLayoutContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mLayout1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.Layout1, "field 'mLayout1'"), R.id.Layout1, "field 'mLayout1'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the views and their listeners are left untouched.
        target.mPlayCount = null;
        target.mPublishTime = null;
        target.mVideoUseful = null;
        target.mVideoComment = null;
        target.mTitle = null;
        target.mIntro = null;
        target.mDetail = null;
        target.mVideoUsefulImage = null;
        target.mVideoUsefulText = null;
        target.mLayoutContent = null;
        target.mLayout1 = null;
    }
}
