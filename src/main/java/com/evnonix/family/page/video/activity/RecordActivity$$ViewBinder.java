/*
 * Connects the record screen's layout to the RecordActivity that owns it. bind() looks up each
 * required view by id, casts it to the field's declared type and stores it on the activity. It
 * also wires a debounced click listener on seven of the views, and each one forwards to the
 * activity's single onClick. unbind() clears the same fields afterwards. bind must run after the
 * content view is set, because every lookup is required and fails if the id is absent from the
 * layout.
 */
package com.evnonix.family.page.video.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.duanqu.qupai.android.widget.AspectRatioLayout;
import com.evnonix.family.R;
import com.evnonix.family.qupai.UiComponent.TimelineTimeLayout;

/**
 * The bound on T lets the binder write straight into RecordActivity's fields, so those fields must
 * stay visible to this package rather than private.
 */
public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each findRequiredView result is only needed long
        // enough to cast it and, for clickable views, attach a listener.
        View view;
        // findRequiredView throws when the id is not in the layout. The description string is only
        // used in that error message, which is why it names both the field and the click method.
        view = finder.findRequiredView(source, R.id.Close, "field 'mClose' and method 'onClick'");
        target.mClose = finder.castView(view, R.id.Close, "field 'mClose'");
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
        // click is still being dispatched. Every clickable view here feeds the same
        // target.onClick, which then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.Next, "field 'mNext' and method 'onClick'");
        target.mNext = finder.castView(view, R.id.Next, "field 'mNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views from here on that have no listener are stored for the activity to drive; their
        // clicks, if any, are not routed to onClick.
        view = finder.findRequiredView(source, R.id.Duration, "field 'mDuration'");
        target.mDuration = finder.castView(view, R.id.Duration, "field 'mDuration'");
        view = finder.findRequiredView(source, R.id.SurfaceView_previewSurface, "field 'mSurfaceViewPreviewSurface'");
        target.mSurfaceViewPreviewSurface = finder.castView(view, R.id.SurfaceView_previewSurface, "field 'mSurfaceViewPreviewSurface'");
        view = finder.findRequiredView(source, R.id.preview_frame, "field 'mPreviewFrame'");
        target.mPreviewFrame = finder.castView(view, R.id.preview_frame, "field 'mPreviewFrame'");
        view = finder.findRequiredView(source, R.id.timeline_time_layout, "field 'mTimelineTimeLayout'");
        target.mTimelineTimeLayout = finder.castView(view, R.id.timeline_time_layout, "field 'mTimelineTimeLayout'");
        view = finder.findRequiredView(source, R.id.ToolBeauty, "field 'mToolBeauty' and method 'onClick'");
        target.mToolBeauty = finder.castView(view, R.id.ToolBeauty, "field 'mToolBeauty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // ToolCountDown gets no listener here; RecordActivity hands this view to
        // CountDownController instead of handling it in onClick.
        view = finder.findRequiredView(source, R.id.ToolCountDown, "field 'mToolCountDown'");
        target.mToolCountDown = finder.castView(view, R.id.ToolCountDown, "field 'mToolCountDown'");
        view = finder.findRequiredView(source, R.id.ToolLight, "field 'mToolLight' and method 'onClick'");
        target.mToolLight = finder.castView(view, R.id.ToolLight, "field 'mToolLight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // ToolCamera likewise gets no listener here; RecordActivity passes it to CameraSwitch when
        // the device has more than one camera.
        view = finder.findRequiredView(source, R.id.ToolCamera, "field 'mToolCamera'");
        target.mToolCamera = finder.castView(view, R.id.ToolCamera, "field 'mToolCamera'");
        view = finder.findRequiredView(source, R.id.LayoutTool, "field 'mLayoutTool'");
        target.mLayoutTool = finder.castView(view, R.id.LayoutTool, "field 'mLayoutTool'");
        view = finder.findRequiredView(source, R.id.Import, "field 'mImport' and method 'onClick'");
        target.mImport = finder.castView(view, R.id.Import, "field 'mImport'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.ImportTips, "field 'mImportTips'");
        target.mImportTips = finder.castView(view, R.id.ImportTips, "field 'mImportTips'");
        view = finder.findRequiredView(source, R.id.Recorder, "field 'mRecorder' and method 'onClick'");
        target.mRecorder = finder.castView(view, R.id.Recorder, "field 'mRecorder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.Delete, "field 'mDelete' and method 'onClick'");
        target.mDelete = finder.castView(view, R.id.Delete, "field 'mDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.TextView_beautyTips, "field 'mTextView_beautyTips'");
        target.mTextView_beautyTips = finder.castView(view, R.id.TextView_beautyTips, "field 'mTextView_beautyTips'");
        view = finder.findRequiredView(source, R.id.TextView_zoomIndicator, "field 'mTextView_zoomIndicator'");
        target.mTextView_zoomIndicator = finder.castView(view, R.id.TextView_zoomIndicator, "field 'mTextView_zoomIndicator'");
        view = finder.findRequiredView(source, R.id.View_focus_area, "field 'mView_focus_area'");
        // No castView is needed here because the field is declared as a plain View.
        target.mView_focus_area = view;
        view = finder.findRequiredView(source, R.id.LayoutTimeLine, "field 'mLayoutTimeLine'");
        target.mLayoutTimeLine = finder.castView(view, R.id.LayoutTimeLine, "field 'mLayoutTimeLine'");
        view = finder.findRequiredView(source, R.id.TextView_countdownTips, "field 'mTextView_countdownTips'");
        target.mTextView_countdownTips = finder.castView(view, R.id.TextView_countdownTips, "field 'mTextView_countdownTips'");
        view = finder.findRequiredView(source, R.id.LinearLayout_countdownTips, "field 'mLinearLayout_countdownTips'");
        target.mLinearLayout_countdownTips = finder.castView(view, R.id.LinearLayout_countdownTips, "field 'mLinearLayout_countdownTips'");
    }

    /**
     * Releases the activity's references to all 21 views that bind assigned. Any field added to
     * bind has to be nulled here too, or the activity keeps holding that view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mClose = null;
        target.mNext = null;
        target.mDuration = null;
        target.mSurfaceViewPreviewSurface = null;
        target.mPreviewFrame = null;
        target.mTimelineTimeLayout = null;
        target.mToolBeauty = null;
        target.mToolCountDown = null;
        target.mToolLight = null;
        target.mToolCamera = null;
        target.mLayoutTool = null;
        target.mImport = null;
        target.mImportTips = null;
        target.mRecorder = null;
        target.mDelete = null;
        target.mTextView_beautyTips = null;
        target.mTextView_zoomIndicator = null;
        target.mView_focus_area = null;
        target.mLayoutTimeLine = null;
        target.mTextView_countdownTips = null;
        target.mLinearLayout_countdownTips = null;
    }
}
