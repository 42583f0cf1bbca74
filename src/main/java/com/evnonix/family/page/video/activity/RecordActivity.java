/*
 * Runs the camera screen that records video as a sequence of clips. The screen sets up the camera,
 * the beauty renderer, a square preview, the timeline and a countdown, and shares one ClipManager
 * among them. Clip and duration changes come back through two ClipManager listeners, which refresh
 * the timeline, the duration label and the delete state. Recording starts and stops through
 * updateRecordingState, and the Next button and the duration limit both lead to the filter page. A
 * hasCameraPermission flag is cleared by camera errors and gates every camera action through
 * matchParentParams.
 */
package com.evnonix.family.page.video.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.duanqu.qupai.android.camera.CameraClient;
import com.duanqu.qupai.android.widget.AspectRatioLayout;
import com.duanqu.qupai.engine.session.PageRequest;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.SessionClientFactory;
import com.duanqu.qupai.engine.session.SessionPageRequest;
import com.duanqu.qupai.media.Recorder9;
import com.duanqu.qupai.project.Clip;
import com.duanqu.qupai.project.ProjectConnection;
import com.duanqu.qupai.recorder.ClipManager;
import com.duanqu.qupai.recorder.RecorderTask;
import com.duanqu.qupai.render.BeautyRenderer;
import com.duanqu.qupai.utils.DisplayUtil;
import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.model.VideoPublish;
import com.evnonix.family.qupai.UiComponent.BeautyController;
import com.evnonix.family.qupai.UiComponent.BeautySkinTips_TextView;
import com.evnonix.family.qupai.UiComponent.CameraSwitch;
import com.evnonix.family.qupai.UiComponent.CountDownController;
import com.evnonix.family.qupai.UiComponent.CountDownTips;
import com.evnonix.family.qupai.UiComponent.FocusAreaIndicator;
import com.evnonix.family.qupai.UiComponent.PreviewGestureController;
import com.evnonix.family.qupai.UiComponent.ProjectFactory;
import com.evnonix.family.qupai.UiComponent.RecorderController;
import com.evnonix.family.qupai.UiComponent.TimelineController;
import com.evnonix.family.qupai.UiComponent.TimelineTimeLayout;
import com.evnonix.family.qupai.UiComponent.ZoomIndicator;
import com.evnonix.family.qupai.session.VideoSessionClientFactoryImpl;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.view.dialog.ConfirmDialog;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Implements SurfaceHolder.Callback only so that it can clear the preview background once the
 * preview surface exists.
 */
public class RecordActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Delegates to launchWithTopic, so every launch goes through the same Request and request
     * code.
     */
    public static void launch(BaseActivity activity) {
        launchWithTopic(activity, "");
    }

    /**
     * Static, so it is shared by every instance. Request.setTopicSn writes it, openFilterPage and
     * the Import click read it, and onDestroy resets it to null.
     */
    private static String topicSn;

    public static void launchWithTopic(BaseActivity activity, String topic) {
        // Request code 2 is the same code openFilterPage uses when it starts FilterActivity from
        // here.
        Request request = new Request(new VideoSessionClientFactoryImpl(), null);
        request.setTopicSn(topic).startForResult(activity, 2);
    }

    private static final String TAG = "sunhaoran";

    /**
     * These fields are filled by the generated ViewBinder, so they keep package visibility and are
     * only valid after ButterKnife.bind in onCreate.
     */
    @Bind(R.id.Close) ImageView mClose;
    @Bind(R.id.Next) TextView mNext;
    @Bind(R.id.Duration) TextView mDuration;
    @Bind(R.id.SurfaceView_previewSurface) SurfaceView mSurfaceViewPreviewSurface;
    @Bind(R.id.preview_frame) AspectRatioLayout mPreviewFrame;
    @Bind(R.id.timeline_time_layout) TimelineTimeLayout mTimelineTimeLayout;
    @Bind(R.id.ToolBeauty) ImageView mToolBeauty;
    @Bind(R.id.ToolCountDown) ImageView mToolCountDown;
    @Bind(R.id.ToolLight) ImageView mToolLight;
    @Bind(R.id.ToolCamera) ImageView mToolCamera;
    @Bind(R.id.LayoutTool) LinearLayout mLayoutTool;
    @Bind(R.id.Import) ImageView mImport;
    @Bind(R.id.ImportTips) TextView mImportTips;
    @Bind(R.id.Recorder) ImageView mRecorder;
    @Bind(R.id.Delete) ImageView mDelete;
    @Bind(R.id.TextView_beautyTips) TextView mTextView_beautyTips;
    @Bind(R.id.TextView_zoomIndicator) TextView mTextView_zoomIndicator;
    @Bind(R.id.View_focus_area) View mView_focus_area;
    @Bind(R.id.LayoutTimeLine) FrameLayout mLayoutTimeLine;
    @Bind(R.id.TextView_countdownTips) TextView mTextView_countdownTips;
    @Bind(R.id.LinearLayout_countdownTips) LinearLayout mLinearLayout_countdownTips;

    /**
     * Read from the session client in onCreate. Its video width and height set the camera content
     * size, the preview frame's aspect and the gesture mapping.
     */
    ProjectOptions projectOptions;
    SurfaceHolder previewHolder;
    
    private CameraClient cameraClient;
    BeautyController beautyController;
    private RecorderController recorderController;
    private CountDownController countDownController;
    TimelineController timelineController;

    private BeautyRenderer beautyRenderer;
    /**
     * Shared by RecorderController, TimelineController and this activity, so clip counts and
     * durations read here match what the recorder produced.
     */
    ClipManager clipManager;


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // the preview background is cleared only once the camera is known to be usable
        new Handler().postDelayed(() -> {
            Log.d(TAG, "hasCameraPermission()=" + hasCameraPermission);
            if (hasCameraPermission) {
                // A color of 0 is fully transparent, which lets the camera preview show; the
                // camera error listener sets opaque black instead.
                mSurfaceViewPreviewSurface.setBackgroundColor(0);
            }
        }, 2000L);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("拍摄视频页");
        setSupportActionBar(null);
        setContentView(R.layout.activity_video_record);
        // Binding has to come before any use of the view fields below, because they are null until
        // then.
        ButterKnife.bind(this);
        // The request has to be read first, because the project options and the JSON support for
        // the project factory both come from its session client.
        request = (Request) PageRequest.from(this);
        projectOptions = request.getVideoSessionClient(this).getProjectOptions();
        int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        int displayRotation = DisplayUtil.getDisplayRotation(this);
        cameraClient = new CameraClient();
        cameraClient.setCameraFacing(cameraFacing);
        cameraClient.setDisplayRotation(displayRotation);
        cameraClient.setOnErrorListener(cameraErrorListener);
        ProjectFactory factory = new ProjectFactory(this, request.getVideoSessionClient(this).getJSONSupport());
        ProjectConnection connection = new ProjectConnection(factory);
        // A new project is created before the ClipManager wraps the connection, so recorded clips
        // always go into a fresh project.
        connection.createNewProject();
        clipManager = new ClipManager(connection);
        Log.d(TAG, "AppGlobalManager.getInstance().getMaxDuration()=" + RemoteConfigManager.getInstance().getMaxDuration());
        // The remote limits are narrowed to int milliseconds. These limits decide when Next
        // appears, when the close button asks for confirmation and when recording jumps to the
        // filter page.
        clipManager.setMaxDuration((int) RemoteConfigManager.getInstance().getMaxDuration());
        clipManager.setMinDuration((int) RemoteConfigManager.getInstance().getMinDuration());
        clipManager.setOnClipChangeListener(clipChangeListener);
        clipManager.setOnClipListChangeListener(clipListListener);
        beautyRenderer = new BeautyRenderer(getAssets());
        // The beauty renderer is set as the camera's render callback, so toggling beauty affects
        // frames without reopening the camera.
        cameraClient.setRendererCallback(beautyRenderer);
        cameraClient.setMode(6);
        cameraClient.setContentSize(projectOptions.videoWidth, projectOptions.videoHeight);
       
        // The callback given to the tips view, and the one given to CameraSwitch below, both run
        // the permission check in matchParentParams, which shows the settings dialog when the
        // camera failed.
        BeautySkinTips_TextView tips = new BeautySkinTips_TextView(mTextView_beautyTips,
                () -> matchParentParams());
        beautyController = new BeautyController(this,
                mToolBeauty, beautyRenderer);
        beautyController.setTipsView(tips);
        // Beauty starts disabled, and the icon is set to match before the user first toggles it.
        beautyController.setEnabled(false);
        mToolBeauty.setImageResource(R.drawable.recorder_beauty_close);

        int cameraCount = Camera.getNumberOfCameras();
        // The switch button is only shown and wired when there is more than one camera to switch
        // between.
        if (cameraCount > 1) {
            mToolCamera.setVisibility(View.VISIBLE);
            new CameraSwitch(
                    mToolCamera, cameraClient,
                    () -> matchParentParams());
        } else
            mToolCamera.setVisibility(View.GONE);

        // 相机宽高
        RelativeLayout.LayoutParams cameraLayoutParams = (RelativeLayout.LayoutParams) mPreviewFrame.getLayoutParams();
        // The preview frame is forced to a square screenWidth by screenWidth; setOriginalSize then
        // gives it the video's aspect ratio.
        cameraLayoutParams.width = DeviceInfo.screenWidth;
        cameraLayoutParams.height = DeviceInfo.screenWidth;
        mPreviewFrame.setLayoutParams(cameraLayoutParams);
        mPreviewFrame.setOriginalSize(projectOptions.videoWidth, projectOptions.videoHeight);

        ZoomIndicator zoomIndicator = new ZoomIndicator(mTextView_zoomIndicator);
        FocusAreaIndicator focusAreaView = new FocusAreaIndicator(mView_focus_area);

        previewHolder = mSurfaceViewPreviewSurface.getHolder();
        previewHolder.addCallback(this);
        // SURFACE_TYPE_PUSH_BUFFERS is ignored by Android on API 11 and later, where the surface
        // type is chosen automatically.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        PreviewGestureController gestureController =
                new PreviewGestureController(mSurfaceViewPreviewSurface,
                        projectOptions.videoWidth, projectOptions.videoHeight,
                        cameraClient);
        gestureController.setZoomIndicator(zoomIndicator);
        gestureController.setFocusAreaIndicator(focusAreaView);
        
        // 预览宽高
        FrameLayout.LayoutParams previewLayoutParams = (FrameLayout.LayoutParams) mSurfaceViewPreviewSurface
                .getLayoutParams();
        // The surface is also sized to the same square as its frame, so the gesture controller's
        // coordinates line up with the visible preview.
        previewLayoutParams.width = DeviceInfo.screenWidth;
        previewLayoutParams.height = DeviceInfo.screenWidth;
        mSurfaceViewPreviewSurface.setLayoutParams(previewLayoutParams);
      
        recorderController = new RecorderController(clipManager, cameraClient);
        recorderController.setOnFeedbackListener(feedbackListener);
        
        timelineController = new TimelineController(mLayoutTimeLine, clipManager);
        
        // When the countdown finishes and recording begins, the tips view calls startRecord. That
        // hides the controls and shows the recording icon, matching the start branch of
        // updateRecordingState. hasPermission gates the countdown on the camera flag.
        CountDownTips countDownTips = new CountDownTips(mTextView_countdownTips,
                mLinearLayout_countdownTips,
                this,
                recorderController, new CountDownTips.OnRecorderListener() {
            @Override
            public void startRecord() {
                setControlsVisible(false);
                mRecorder.setImageResource(R.drawable.recorder_recording);
                mToolCountDown.setActivated(false);
            }

            @Override
            public boolean hasPermission() {
                return matchParentParams();
            }
        });
       
        countDownController = new CountDownController(mToolCountDown,
                countDownTips);
        // Registers for bus events so that onUploadComplete can close this screen; onDestroy
        // unregisters it.
        AppComponents.getInstance().getBus().register(this);
    }
    
    /**
     * Starts as true and is only set to false by cameraErrorListener; nothing shown here sets it
     * back to true.
     */
    boolean hasCameraPermission = true;

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // A failure to start the preview is logged and swallowed, so the screen stays open.
            // The camera error listener is what marks the permission as missing.
            recorderController.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "权限禁止");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing false only stops a recording that is in progress and never starts one, so
        // leaving the screen ends the current clip.
        updateRecordingState(false);
        recorderController.stopPreview();
        countDownController.cancel();
    }

    @Override
    protected void onDestroy() {
        // topicSn is static, so it is cleared here to keep it from carrying over to the next
        // launch.
        topicSn = null;
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
        // The recorder is released after super.onDestroy and after the bus unregister, so no event
        // can reach this screen once it is released.
        recorderController.release();
    }

    @Subscribe
    public void onUploadComplete(final UploadEvent event) {
        // Any UploadEvent closes the screen, whatever its contents.
        finish();
    }
    
    /**
     * Refreshes the duration label from the ClipManager's total. With a total of 0 the label is
     * hidden; otherwise it shows TimeFormatter's text followed by the fractional part of the
     * formatted seconds.
     */
    final void unsubscribeAll() {
        int duration = clipManager.getDuration();
        if (duration == 0) {
            mDuration.setVisibility(View.GONE);
        } else {
            mDuration.setVisibility(View.VISIBLE);
            String formatStr = getString(R.string.qupai_recorder_timeline_time_format, duration / 1000f);
            // The part from the first "." onward is kept, including the dot. The format string
            // must produce a "."; if it does not, indexOf returns -1 and substring throws.
            String point = formatStr.substring(formatStr.indexOf("."));
            mDuration.setText(TimeFormatter.formatDuration(duration) + point);
        }
    }
    
    private ClipManager.Listener clipListListener = new ClipManager.Listener() {

        @Override
        public void onClipListChange(ClipManager manager, int type) {
            timelineController.onClipListChange(clipManager, type);
            // The delete button looks activated while the last clip is marked for deletion, which
            // is the first step of the two-press delete in onClick.
            mDelete.setActivated(manager.isLastClipSelected());
            unsubscribeAll();
        }
    };

    private ClipManager.OnClipChangeListener clipChangeListener = new ClipManager.OnClipChangeListener() {

        @Override
        public void onClipChange(ClipManager manager, Clip clip) {
            // A change to one clip also refreshes the total duration label.
            timelineController.onClipChange(manager, clip);
            unsubscribeAll();
        }
    };

    /**
     * Hides or shows the controls. Next, Import and Delete also depend on the clip state. For
     * example, with a minimum of 3000 and 2500 recorded, Next stays hidden; with no clips, Import
     * and its tips show and Delete is hidden.
     */
    private void setControlsVisible(boolean controlsVisible) {
        mLayoutTool.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);
        mClose.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);
        mNext.setVisibility(((clipManager.getDuration() >= clipManager.getMinDuration()) && controlsVisible) ? View.VISIBLE : View.INVISIBLE);
        mImport.setVisibility(((clipManager.getClipCount() == 0) && controlsVisible) ? View.VISIBLE : View.INVISIBLE);
        mImportTips.setVisibility(((clipManager.getClipCount() == 0) && controlsVisible) ? View.VISIBLE : View.INVISIBLE);
        mDelete.setVisibility((clipManager.getClipCount() > 0 && controlsVisible)
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    /**
     * A recording in progress is always stopped, whatever requireStart is. A new recording starts
     * only when nothing is recording and requireStart is true, so one call toggles the recorder
     * from the record button.
     */
    private void updateRecordingState(boolean requireStart) {
        if (recorderController.isRecording()) {
            //视频录制完毕后调用
            setControlsVisible(true);
            // The controls are shown again before stopping, so Next and Delete are evaluated
            // against the clip list at that moment.
            recorderController.stopRecording();
            mRecorder.setImageResource(R.drawable.recorder_record_normal);
        } else if (requireStart) {
            setControlsVisible(false);
            recorderController.startRecording();
            mRecorder.setImageResource(R.drawable.recorder_recording);
        }
    }

    /**
     * Only three callbacks act here: the limit stops the recorder, completion may move on, and
     * task completion logs the file. Progress and errors are ignored.
     */
    Recorder9.OnFeedbackListener feedbackListener = new Recorder9.OnFeedbackListener() {

        @Override
        public void onProgress(Recorder9 recorder, long currentDuration) {

        }

        @Override
        public void onLimitReached(Recorder9 recorder, long recordingDuration) {
            // The recorder is stopped directly, without updateRecordingState, so the icon and
            // controls are left as they are here.
            recorderController.stopRecording();
        }

        @Override
        public void OnCompletion(Recorder9 recorder) {
            // For example, with a maximum of 15000, a completed clip that brings the total to
            // 15000 or more goes straight to the filter page.
            if (clipManager.getDuration() >= clipManager.getMaxDuration()) {
                openFilterPage();
            }
        }

        @Override
        public void onError(Recorder9 recorder, Throwable e) {
        }

        @Override
        public void OnRecorderTaskCompletion(Recorder9 recorder, RecorderTask task) {
            Log.d("RecorderTask", "Video file is : " + task.getVideoFile());
        }
    };

    private CameraClient.OnErrorListener cameraErrorListener = new CameraClient.OnErrorListener() {

        // A camera error marks the permission as missing, covers the preview in opaque black and
        // runs matchParentParams to show the settings dialog.
        @Override
        public void onError(CameraClient cameraClient, int error) {
            Log.d(TAG, "onError");
            hasCameraPermission = false;
            mSurfaceViewPreviewSurface.setBackgroundColor(0xFF000000);
            matchParentParams();
        }
    };

    @Override
    public final void finishToHome() {
        // Below the minimum duration there is nothing worth keeping, so the screen closes without
        // asking.
        if (clipManager.getDuration() < clipManager.getMinDuration()) {
            super.finishToHome();
        } else {
            // Recording and any countdown are stopped before the dialog, so nothing records while
            // the user decides.
            updateRecordingState(false);
            countDownController.cancel();
            ConfirmDialog.show(this, Arrays.asList("放弃录制", "重新录制", "取消"),
                    (DialogInterface dialog, int which) -> {
                        // Option 0 discards the saved VideoPublish config and closes the screen.
                        // Option 1 deletes that config, clears the recorded tracks and keeps the
                        // screen open. Option 2 only dismisses the dialog.
                        if (which == 0) {
                            ConfigCache.deleteConfig(VideoPublish.class);
                            finish();
                            dialog.dismiss();
                        } else if (which == 1) {
                            ConfigCache.deleteConfig(VideoPublish.class);
                            // The project's track list is cleared directly. The duration label,
                            // timeline and controls are then refreshed by hand, because no
                            // ClipManager listener is called for this.
                            clipManager.getProject()._TrackList.clear();
                            unsubscribeAll();
                            timelineController.reset();
                            setControlsVisible(true);
                            dialog.dismiss();
                        } else if (which == 2) {
                            dialog.dismiss();
                        }
                    });
        }
    }
    
    /**
     * Despite its name, this checks the camera flag: when it is false it offers the permission
     * settings screen, and either way it returns the flag so callers can skip camera actions.
     */
    public final boolean matchParentParams() {
        if (!hasCameraPermission) {
            ConfirmDialog.showConfirm(this, "无法拍摄视频", "请设置权限", "设置", "取消",
                    () -> PermissionSettingActivity.start(this));
        }
        return hasCameraPermission;
    }

    private void openFilterPage() {
        // The project is saved before its Uri is handed on, so FilterActivity opens the clips
        // recorded up to now.
        clipManager.saveProject();
        FilterActivity.Request request2 = new FilterActivity.Request(new VideoSessionClientFactoryImpl(), null);
        request2.setTopicSn(topicSn)
                .setIsImport(false)
                .setProjectUri(clipManager.getProject().getUri())
                .startForResult(this, 2);
    }

    @OnClick({
            R.id.Close,
            R.id.ToolBeauty,
            R.id.ToolLight,
            R.id.Recorder,
            R.id.Delete,
            R.id.Import,
            R.id.Next
    })
    public void onClick(View view) {
        // Each case that needs the camera first checks matchParentParams. Close, Import and Delete
        // skip that check.
        switch (view.getId()) {
            case R.id.Close:
                finishToHome();
                break;

            case R.id.ToolBeauty:
                if (matchParentParams()) {
                    // beautyController.toggle's return picks the icon: true shows
                    // recorder_beauty_close, false shows recorder_beauty_open.
                    mToolBeauty.setImageResource(beautyController.toggle() ?
                            R.drawable.recorder_beauty_close : R.drawable.recorder_beauty_open);
                }
                break;

            case R.id.ToolLight:
                if (matchParentParams()) {
                    // The light is flipped and then read back, so the icon follows the state the
                    // camera client actually reports.
                    cameraClient.setLightOn(!cameraClient.isLightOn());
                    mToolLight.setImageResource(cameraClient.isLightOn() ?
                            R.drawable.recorder_light_close : R.drawable.recorder_light_open);
                }
                break;

            case R.id.Import:
                ImportActivity.launchWithSerial(this, topicSn);
                break;
            case R.id.Recorder:
                if (matchParentParams()) {
                    updateRecordingState(true);
                }
                break;
            case R.id.Delete:
                // While recording, Delete only stops the recording; it takes another press to act
                // on clips.
                if (recorderController.isRecording()) {
                    updateRecordingState(false);
                    break;
                }
                // Deletion takes two presses: the first marks the last clip selected, and the
                // second removes it and refreshes the controls.
                if (clipManager.isLastClipSelected()) {
                    clipManager.removeLastClip(null);
                    setControlsVisible(true);
                } else {
                    final boolean changed =
                            clipManager.setLastClipSelected(true);
                    mDelete.setActivated(changed);
                }
                break;
            case R.id.Next:
                if (matchParentParams()) {
                    openFilterPage();
                }
                break;
        }
    }

    /**
     * Set in onCreate from the intent that launched this screen.
     */
    Request request;

    /**
     * Carries the launch parameters for this screen. Its project Uri and next Intent travel in the
     * Intent through marshall and unmarshall; the topic is stored in the activity's static topicSn
     * instead.
     */
    public static final class Request extends SessionPageRequest {

        /**
         * These fields are transient, so they are not part of Java serialization; marshall and
         * unmarshall are what move them through the Intent.
         */
        private transient Intent _NextIntent;
        private transient Uri _ProjectUri;

        public Request(SessionPageRequest seed) {
            super(seed);
        }

        public Request(SessionClientFactory factory, Serializable source) {
            super(factory, source);
        }

        public Request setNextIntent(Intent nextIntent) {
            _NextIntent = nextIntent;
            return this;
        }

        public Request setProjectUri(Uri projectUri) {
            _ProjectUri = projectUri;
            return this;
        }

        public Request setTopicSn(String topicSn) {
        	// This writes the activity's static field, not a field of the Request, so the value
        	// lasts until onDestroy resets it.
        	RecordActivity.topicSn = topicSn;
            return this;
        }

        /**
         * Stays -1 until setDefaultMV is called; the same holds for the overlay group below.
         */
        private int _DefaultMV = -1;

        final int getDefaultMV() {
            return _DefaultMV;
        }

        public Request setDefaultMV(int mvID) {
            _DefaultMV = mvID;
            return this;
        }

        private int _DefaultDIYOverlayGroup = -1;

        final int getDefaultDIYOverlayGroup() {
            return _DefaultDIYOverlayGroup;
        }

        public Request setDefaultDIYOverlayGroup(int mvID) {
            _DefaultDIYOverlayGroup = mvID;
            return this;
        }

        @Override
        protected void marshall(Intent to) {
            // The project Uri goes into the Intent's data and the next Intent goes under
            // "KEY_NEXT"; unmarshall reads them back from the same places.
            super.marshall(to);

            to.setData(_ProjectUri);

            to.putExtra("KEY_NEXT", _NextIntent);
        }

        @Override
        protected void unmarshall(Intent from) {
            super.unmarshall(from);

            // A null data Uri or a missing "KEY_NEXT" extra leaves the field null.
            _ProjectUri = from.getData();

            _NextIntent = from.getParcelableExtra("KEY_NEXT");
        }
    }

}
