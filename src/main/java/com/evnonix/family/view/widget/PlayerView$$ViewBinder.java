/*
 * Connects PlayerView's annotated fields and its click handler to the views inflated from
 * player_view. PlayerView.init inflates the layout into itself and then calls
 * ButterKnife.bind(this), which reaches this class and calls bind with the PlayerView as both
 * target and source. bind looks up each id, casts the view to the field's declared type and stores
 * it, and for nine ids it also installs a listener that forwards to target.onClick. unbind clears
 * every field that bind assigned.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

/**
 * T may be PlayerView or a subclass. The fields written here are package-private in PlayerView, so
 * this binder has to sit in the same package.
 */
public class PlayerView$$ViewBinder<T extends PlayerView> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs from PlayerView.init before init touches mSeekBar or mSurfaceView, so those fields are
     * set by then. Lookups go in order, and the first missing id or wrong view type throws, which
     * leaves the later fields unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each id that also gets a listener, so the listener is attached to the same
        // view object that was stored in the field.
        View view;
        // findRequiredView throws if source holds no view with this id. The description string
        // only feeds that error message, naming the field and method that needed the view.
        view = finder.findRequiredView(source, R.id.ImageViewBack, "field 'mImageViewBack' and method 'onClick'");
        // castView converts the view to the field's declared type, here ImageView. A view of
        // another type in the layout makes it throw here rather than later, when the field is
        // first used.
        target.mImageViewBack = finder.castView(view, R.id.ImageViewBack, "field 'mImageViewBack'");
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across these listeners.
        // A click that comes before the previous click's re-enable step has run on the main thread
        // is dropped, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each listener in bind forwards to the same onClick, which tells the views apart
                // by v.getId().
                target.onClick(v);
            }
        });
        // Views with no click handler are looked up and cast in one expression, since no local is
        // needed afterwards.
        target.mSurfaceView = finder.castView(finder.findRequiredView(source, R.id.SurfaceView, "field 'mSurfaceView'"), R.id.SurfaceView, "field 'mSurfaceView'");
        // SurfaceLayout is both stored and clickable. Its click reaches onClick's SurfaceLayout
        // case, which toggles the playback controls.
        view = finder.findRequiredView(source, R.id.SurfaceLayout, "field 'mSurfaceLayout' and method 'onClick'");
        target.mSurfaceLayout = finder.castView(view, R.id.SurfaceLayout, "field 'mSurfaceLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFace = finder.castView(finder.findRequiredView(source, R.id.Face, "field 'mFace'"), R.id.Face, "field 'mFace'");
        target.mLayoutFace = finder.castView(finder.findRequiredView(source, R.id.LayoutFace, "field 'mLayoutFace'"), R.id.LayoutFace, "field 'mLayoutFace'");
        view = finder.findRequiredView(source, R.id.ImageViewPause, "field 'mImageViewPause' and method 'onClick'");
        target.mImageViewPause = finder.castView(view, R.id.ImageViewPause, "field 'mImageViewPause'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutPause = finder.castView(finder.findRequiredView(source, R.id.LayoutPause, "field 'mLayoutPause'"), R.id.LayoutPause, "field 'mLayoutPause'");
        target.mLayoutPlay = finder.castView(finder.findRequiredView(source, R.id.LayoutPlay, "field 'mLayoutPlay'"), R.id.LayoutPlay, "field 'mLayoutPlay'");
        target.mPlayedTime = finder.castView(finder.findRequiredView(source, R.id.PlayedTime, "field 'mPlayedTime'"), R.id.PlayedTime, "field 'mPlayedTime'");
        target.mSeekBar = finder.castView(finder.findRequiredView(source, R.id.SeekBar, "field 'mSeekBar'"), R.id.SeekBar, "field 'mSeekBar'");
        target.mTotalTime = finder.castView(finder.findRequiredView(source, R.id.TotalTime, "field 'mTotalTime'"), R.id.TotalTime, "field 'mTotalTime'");
        target.mLayoutSeekBar = finder.castView(finder.findRequiredView(source, R.id.LayoutSeekBar, "field 'mLayoutSeekBar'"), R.id.LayoutSeekBar, "field 'mLayoutSeekBar'");
        target.mLayoutProgressBar = finder.castView(finder.findRequiredView(source, R.id.LayoutProgressBar, "field 'mLayoutProgressBar'"), R.id.LayoutProgressBar, "field 'mLayoutProgressBar'");
        // BackError shares onClick's case with ImageViewBack, so both pause the player and call
        // finishToHome.
        view = finder.findRequiredView(source, R.id.BackError, "field 'mBackError' and method 'onClick'");
        target.mBackError = finder.castView(view, R.id.BackError, "field 'mBackError'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mErrorDesc = finder.castView(finder.findRequiredView(source, R.id.ErrorDesc, "field 'mErrorDesc'"), R.id.ErrorDesc, "field 'mErrorDesc'");
        target.mLayoutError = finder.castView(finder.findRequiredView(source, R.id.LayoutError, "field 'mLayoutError'"), R.id.LayoutError, "field 'mLayoutError'");
        target.mFaceLoading = finder.castView(finder.findRequiredView(source, R.id.FaceLoading, "field 'mFaceLoading'"), R.id.FaceLoading, "field 'mFaceLoading'");
        target.mImageLoading = finder.castView(finder.findRequiredView(source, R.id.ImageLoading, "field 'mImageLoading'"), R.id.ImageLoading, "field 'mImageLoading'");
        target.mLayoutLoading = finder.castView(finder.findRequiredView(source, R.id.LayoutLoading, "field 'mLayoutLoading'"), R.id.LayoutLoading, "field 'mLayoutLoading'");
        // The whole network-error layout takes clicks. onClick handles it like ImageViewPause and
        // calls onPlayRequested(false).
        view = finder.findRequiredView(source, R.id.LayoutNetworkError, "field 'mLayoutNetworkError' and method 'onClick'");
        target.mLayoutNetworkError = finder.castView(view, R.id.LayoutNetworkError, "field 'mLayoutNetworkError'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ButtonContinue is the only id whose click calls onPlayRequested(true), which lets play
        // go ahead without wifi.
        view = finder.findRequiredView(source, R.id.ButtonContinue, "field 'mButtonContinue' and method 'onClick'");
        target.mButtonContinue = finder.castView(view, R.id.ButtonContinue, "field 'mButtonContinue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutWifiGone = finder.castView(finder.findRequiredView(source, R.id.LayoutWifiGone, "field 'mLayoutWifiGone'"), R.id.LayoutWifiGone, "field 'mLayoutWifiGone'");
        view = finder.findRequiredView(source, R.id.Share, "field 'mShare' and method 'onClick'");
        target.mShare = finder.castView(view, R.id.Share, "field 'mShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutOperation = finder.castView(finder.findRequiredView(source, R.id.LayoutOperation, "field 'mLayoutOperation'"), R.id.LayoutOperation, "field 'mLayoutOperation'");
        target.mTextViewAuthorName = finder.castView(finder.findRequiredView(source, R.id.TextViewAuthorName, "field 'mTextViewAuthorName'"), R.id.TextViewAuthorName, "field 'mTextViewAuthorName'");
        target.mTextViewAuthorIntro = finder.castView(finder.findRequiredView(source, R.id.TextViewAuthorIntro, "field 'mTextViewAuthorIntro'"), R.id.TextViewAuthorIntro, "field 'mTextViewAuthorIntro'");
        // mImageRestart is declared as a TextView in PlayerView, and that is the type castView
        // checks here.
        view = finder.findRequiredView(source, R.id.ImageRestart, "field 'mImageRestart' and method 'onClick'");
        target.mImageRestart = finder.castView(view, R.id.ImageRestart, "field 'mImageRestart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutVideoTail = finder.castView(finder.findRequiredView(source, R.id.LayoutVideoTail, "field 'mLayoutVideoTail'"), R.id.LayoutVideoTail, "field 'mLayoutVideoTail'");
        target.mImageViewAuthorAvatar = finder.castView(finder.findRequiredView(source, R.id.ImageViewAuthorAvatar, "field 'mImageViewAuthorAvatar'"), R.id.ImageViewAuthorAvatar, "field 'mImageViewAuthorAvatar'");
        target.mLayoutVideoContent = finder.castView(finder.findRequiredView(source, R.id.LayoutVideoContent, "field 'mLayoutVideoContent'"), R.id.LayoutVideoContent, "field 'mLayoutVideoContent'");
        target.mLayoutRestart = finder.castView(finder.findRequiredView(source, R.id.LayoutRestart, "field 'mLayoutRestart'"), R.id.LayoutRestart, "field 'mLayoutRestart'");
        // ImageViewPlay has no field, so only a listener is set and the description names just the
        // method. The view is still required, and a missing id throws.
        view = finder.findRequiredView(source, R.id.ImageViewPlay, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls all 31 fields that bind assigned. The click listeners set in bind stay on their views
     * and still hold a reference to target.
     */
    @Override
    public void unbind(T target) {
        target.mImageViewBack = null;
        target.mSurfaceView = null;
        target.mSurfaceLayout = null;
        target.mFace = null;
        target.mLayoutFace = null;
        target.mImageViewPause = null;
        target.mLayoutPause = null;
        target.mLayoutPlay = null;
        target.mPlayedTime = null;
        target.mSeekBar = null;
        target.mTotalTime = null;
        target.mLayoutSeekBar = null;
        target.mLayoutProgressBar = null;
        target.mBackError = null;
        target.mErrorDesc = null;
        target.mLayoutError = null;
        target.mFaceLoading = null;
        target.mImageLoading = null;
        target.mLayoutLoading = null;
        target.mLayoutNetworkError = null;
        target.mButtonContinue = null;
        target.mLayoutWifiGone = null;
        target.mShare = null;
        target.mLayoutOperation = null;
        target.mTextViewAuthorName = null;
        target.mTextViewAuthorIntro = null;
        target.mImageRestart = null;
        target.mLayoutVideoTail = null;
        target.mImageViewAuthorAvatar = null;
        target.mLayoutVideoContent = null;
        target.mLayoutRestart = null;
    }
}
