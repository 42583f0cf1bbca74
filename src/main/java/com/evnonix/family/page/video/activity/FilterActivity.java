/*
 * Opens a video project for filter editing, previews it on a surface, and offers Save (draft),
 * Next (render) and Back. onCreate reads the project named by the Request URI, builds the preview
 * player and effect list, and queues a thumbnail render and a movie render that start only when
 * Save needs them. A finished render re-enters startDraftFlow, which checks login and then copies
 * the rendered files into a draft. Request setters write static fields (draft, topic, import flag,
 * publish-pending) before launch. onDestroy clears them, so they are shared by every instance and
 * last until the page closes. The bus subscription and account listener live from onCreate to
 * onDestroy.
 */
package com.evnonix.family.page.video.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.duanqu.qupai.android.widget.AspectRatioLayout;
import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.PageRequest;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.SessionClientFactory;
import com.duanqu.qupai.engine.session.SessionPageRequest;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionClient;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.frontend.android.RenderTask;
import com.duanqu.qupai.media.android.ProjectPlayerControl;
import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.orch.android.SoundProjectFactoryClient;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.project.ProjectConnection;
import com.duanqu.qupai.project.ProjectUtil;
import com.duanqu.qupai.project.UIEditorPage;
import com.duanqu.qupai.project.UIMode;
import com.duanqu.qupai.render.RenderTaskManager;
import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.stage.android.BitmapLoader;
import com.duanqu.qupai.stage.android.StageHost;
import com.duanqu.qupai.widget.control.TabGroup;
import com.duanqu.qupai.widget.control.TabbedViewStackBinding;
import com.duanqu.qupai.widget.control.ViewStack;
import com.google.common.io.Files;
import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.DraftChangedEvent;
import com.evnonix.family.event.LaunchLoginEvent;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.model.Draft;
import com.evnonix.family.model.VideoPublish;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.qupai.Render.RenderProgressActivity;
import com.evnonix.family.qupai.Render.VideoExportPaths;
import com.evnonix.family.qupai.Render.VideoRenderer;
import com.evnonix.family.qupai.UiComponent.ProjectComponent;
import com.evnonix.family.qupai.editor.AssetListAdapter;
import com.evnonix.family.qupai.editor.EditorController;
import com.evnonix.family.qupai.editor.EffectListController;
import com.evnonix.family.qupai.editor.SurfaceLayoutHelper;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.DraftManager;
import com.evnonix.family.utils.StorageUtils;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.view.dialog.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Acts as the listener of its own render queue, so render completion and errors drive the Save
 * flow. As an asset list listener it only logs clicks.
 */
public class FilterActivity extends BaseActivity implements RenderTaskManager.OnRenderTaskListener, AssetListAdapter.OnItemClickListener {

    // UI contollers
    @Bind(R.id.Back) ImageView mBack;
    @Bind(R.id.surface_view) SurfaceView mSurfaceView;
    @Bind(R.id.Save) TextView mSave;
    @Bind(R.id.effect_list_filter) RecyclerView mEffectListFilter;
    @Bind(R.id.video) AspectRatioLayout mVideo;
    @Bind(R.id.Next) TextView mNext;




    // Others
    String draftUuid;
    /**
     * These draft paths all derive from draftUuid in onCreate, so the files of one draft share one
     * name stem in the draft directory.
     */
    String draftVideoPath;
    String thumbnailPattern;
    String tempThumbnailPattern;
    String draftProjectPath;
    String draftDirectory;
    private ProjectPlayerControl playerControl;
    private Request request;
    VideoSessionClient sessionClient;
    VideoSessionCreateInfo createInfo;
    private Project project;
    AssetRepository assetRepository;
    ProjectOptions projectOptions;
    ProjectComponent projectComponent;
    private ProjectConnection projectConnection;
    AccountStateListener accountStateListener;
    /**
     * Time of the latest Save click, including ignored clicks; onClick uses it for a 2000 ms
     * throttle.
     */
    long lastSaveClickTime;
    private VideoRenderer videoRenderer;
    /**
     * The project's canvas size, or the session's video size when the project reports 0 for either
     * side; saveDraft stores it as the draft's video size.
     */
    int canvasWidth;
    int canvasHeight;
    private EditorController editor;
    EffectListController effectController;
    private StageHost stageHost;
    private RenderTaskManager renderTaskManager;
    /**
     * rendering is true only while the render queue runs. renderFinished stays true after a
     * successful run, so startDraftFlow never renders twice.
     */
    private boolean rendering = false;
    /**
     * Allows onLogin to save a draft. LaunchLoginEvent clears it and each startDraftFlow call sets
     * it again.
     */
    private boolean autoSaveEnabled = true;
    boolean renderFinished = false;
    /**
     * These statics are written by Request before the activity starts and reset in onDestroy. A
     * value set for one launch therefore applies to whichever instance is alive.
     */
    private static String pendingTopicSn;
    private static boolean isImport;
    private static Draft currentDraft;
    /**
     * Set by Request.setDraft; with cached publish info present it makes Back ask for
     * confirmation.
     */
    static boolean draftPublishPending = false;

    @Override
    public void onRenderTaskError(int errorCode) {
        // Clearing both flags lets the next Save call reach the first branch of startDraftFlow and
        // start the queue again, as long as no draft exists yet.
        renderFinished = false;
        rendering = false;
    }



    @Override
    public void onRenderTaskProgress(int progress) {
    }

    @Override
    public void onRenderTaskCompletion(long fileSize) {
        // With rendering false and renderFinished true, startDraftFlow skips both render branches
        // and goes on to the login check and the save.
        renderFinished = true;
        rendering = false;
        startDraftFlow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("编辑视频页");

        setSupportActionBar(null);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);

        mSave.setVisibility(View.VISIBLE);

        // The launching intent must come from FilterActivity.Request; its unmarshall restores
        // _ProjectUri from the intent data.
        request = (Request) PageRequest.from(this);
        this.sessionClient = request.getVideoSessionClient(this);
        this.assetRepository = this.sessionClient.getAssetRepository();

        this.createInfo = this.sessionClient.getCreateInfo();

        this.projectComponent = new ProjectComponent(this, this.sessionClient.getJSONSupport());
        this.projectConnection = new ProjectConnection(this.projectComponent);

        com.evnonix.family.qupai.Render.RenderDataSource optionSet = new com.evnonix.family.qupai.Render.RenderDataSource(this, this.assetRepository, this.sessionClient.getJSONSupport());

        SoundProjectFactoryClient soundFactory = new SoundProjectFactoryClient(this.assetRepository);
        // The preview player gets its own StageHost, separate from the one built later for the
        // render tasks.
        StageHost stageHost = new StageHost.Builder().addBitmapResolver(new BitmapLoader(this)).get();
        this.playerControl = new ProjectPlayerControl(stageHost);

        String projectFilePath = this.request._ProjectUri.getPath();
        Log.d("jdoe", "filter projectFilePath=" + projectFilePath);
        File projectFile = new File(projectFilePath);
        Log.d("jdoe", "filter projectFile.exists()=" + projectFile.exists());
        this.project = ProjectUtil.readProject(projectFile, this.sessionClient.getJSONSupport());
        if(project != null) {
            // Binds the loaded project to its file and to the folder holding it.
            project.setProjectDir(projectFile.getParentFile(), projectFile);
        }
        this.projectOptions = this.sessionClient.getProjectOptions();
        this.canvasWidth = project.getCanvasWidth();
        this.canvasHeight = project.getCanvasHeight();
        // Fallback for a project without a size. For example, a canvas of 0 x 720 with session
        // options of 480 x 480 gives a canvasWidth and canvasHeight of 480 x 480.
        if(canvasWidth == 0 || canvasHeight == 0) {
            canvasWidth = projectOptions.videoWidth;
            canvasHeight = projectOptions.videoHeight;
        }

        Log.d("jdoe", "mProject.getCanvasWidth()=" + canvasWidth + "  mProject.getCanvasHeight()=" + canvasHeight);
        Log.d("jdoe", "mProjectOptions.videoWidth=" +projectOptions.videoWidth + " mProjectOptions.videoHeight=" + projectOptions.videoHeight);
        // The fallback is also written into the project itself, so the later getCanvasWidth/Height
        // calls for the surface layout see the same size.
        if(project.getCanvasWidth() == 0 || project.getCanvasHeight() == 0) {
            project.setCanvasSize(projectOptions.videoWidth, projectOptions.videoHeight);
        }
        this.projectConnection.setProject(this.project);

        this.videoRenderer = new VideoExportPaths(this.project, optionSet, soundFactory, this.sessionClient.getJSONSupport());
        // Frame rate and maximum duration come from the session's project options.
        videoRenderer.setFrameRate(this.sessionClient.getProjectOptions().videoFrameRate);
        videoRenderer.setMaxDuration(this.sessionClient.getProjectOptions().durationMax);

        this.editor = new EditorController(videoRenderer, this.project);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideo.getLayoutParams();
        // The preview container becomes a square with the screen width as its side.
        lp.width = DeviceInfo.screenWidth;
        lp.height = DeviceInfo.screenWidth;
        mVideo.setLayoutParams(lp);
        this.mVideo.setOriginalSize(this.projectOptions.videoWidth, this.projectOptions.videoHeight);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        SurfaceLayoutHelper surfaceLayoutHelper = new SurfaceLayoutHelper();
        Log.d("jdoe", "mProject.getCanvasWidth()=" + project.getCanvasWidth() + "  mProject.getCanvasHeight()=" + project.getCanvasHeight());
        Log.d("jdoe", "screenWidth=" + screenWidth);
        // Computes the surface layout from the canvas size and a screenWidth square and writes it
        // into llp. The resulting width and height then fix the surface buffer size.
        surfaceLayoutHelper.setContentSize(project.getCanvasWidth(), project.getCanvasHeight()).setDisplaySize(screenWidth, screenWidth).apply(llp);
        Log.d("jdoe", "lp.width=" + llp.width + " lp.height=" + llp.height);

        this.mSurfaceView.getHolder().setFixedSize(llp.width, llp.height);
        // Connects the player's render surface to the SurfaceView, so preview frames appear once
        // the surface exists.
        this.mSurfaceView.getHolder().addCallback(this.playerControl.getImpl().getSurface());

        String videoContent = editor.getVideoContent();
        String soundContent = editor.getSoundContent();
        String filterContent = videoRenderer.getFilterContent();
        // The preview plays the editor's video and sound content with the renderer's current
        // filter.
        playerControl.setContent(videoContent, soundContent, filterContent);

        ViewStack vsUIStack = new ViewStack(0);
        vsUIStack.addView(mEffectListFilter);


        this.effectController = new EffectListController(mEffectListFilter, project, this.assetRepository, editor, videoRenderer, playerControl);
        // Registers the effect list as the editor's FILTER_EFFECT page; TabChangeBinding selects
        // editor pages by tab id.
        editor.registerPage(UIEditorPage.FILTER_EFFECT, effectController);


        TabChangeBinding tabChange = new TabChangeBinding();
        tabChange.setViewStack(vsUIStack);


        this.accountStateListener = new AccountStateListener();
        AccountManager.getInstance().addListener(this.accountStateListener);

        AppComponents.getInstance().getBus().register(this);

        this.draftDirectory = StorageUtils.getDraftDir();
        // Removing the hyphens leaves 32 hex characters. For example, the video becomes
        // <draftDir>/<uuid>.mp4 and the thumbnails <draftDir>/<uuid>-%d.png.
        this.draftUuid = UUID.randomUUID().toString().replace("-", "");
        this.draftVideoPath = this.draftDirectory + "/" + this.draftUuid + ".mp4";
        this.thumbnailPattern = this.draftDirectory + "/" + this.draftUuid + "-%d.png";
        this.tempThumbnailPattern = this.draftDirectory + "/temp-%d.png";
        this.draftProjectPath = this.draftDirectory + "/" + this.draftUuid;
        //render
        this.renderTaskManager = new RenderTaskManager();
        this.renderTaskManager.setOnRenderTaskListener(this);
        this.stageHost = new StageHost.Builder().addBitmapResolver(new BitmapLoader(this)).get();
        ThumbnailExportOptions thumbnailOptions = this.createInfo.getThumbnailExportOptions();
        SceneFactory.SceneOptions so = videoRenderer.createSceneOptions();
        so.flags = 15;
        // The thumbnail scene renders as many frames as the session's thumbnail options ask for,
        // at the renderer's video size, with the session watermark.
        so.frameCount = thumbnailOptions.count;
        so.width = videoRenderer.getVideoWidth();
        so.height = videoRenderer.getVideoHeight();
        so.watermarkPath = this.createInfo.getWaterMarkPath();
        so.watermarkPostion = this.createInfo.getWaterMarkPosition();
        String thumbnailContent = videoRenderer.buildSceneContent(so);
        String thumbnailOutputPath = videoRenderer.getThumbnailPath();
        RenderTask task = new RenderTask(this.stageHost);
        // The thumbnail task carries no sound content, only scene and filter.
        task.setContent(thumbnailContent, (String)null,videoRenderer.getFilterContent());
        task.setOutputURL(thumbnailOutputPath);
        // The thumbnail task is queued before the movie task.
        this.renderTaskManager.addTask(task, 0, 20);
        String outputPath = videoRenderer.getVideoOutputPath();
        String videoContent2;
        String soundContent2;
        SceneFactory.SceneOptions videoSceneOptions = videoRenderer.createSceneOptions();
        videoSceneOptions.flags = 15;
        videoSceneOptions.watermarkPath = this.createInfo.getWaterMarkPath();
        videoSceneOptions.watermarkPostion = this.createInfo.getWaterMarkPosition();
        SoundProjectFactory.SoundOptions soundOptions = videoRenderer.createSoundOptions();
        videoContent2 = this.videoRenderer.buildSceneContent(videoSceneOptions);
        soundContent2 = videoRenderer.buildSoundContent(soundOptions);
        RenderTask movieTask = new RenderTask(this.stageHost);
        movieTask.setVideoPixelFormat("nv12");
        MovieExportOptions exportOptions = this.createInfo.getMovieExportOptions();
        // Export options are optional. Without them, the movie task keeps RenderTask's own
        // encoder, muxer and file format settings.
        if(null != exportOptions) {
            movieTask.configureVideo(exportOptions.getVideoEncoderOptions());
            movieTask.configureMuxer(exportOptions.getMuxerOptions());
            movieTask.setFileFormat(exportOptions.getFileFormat());
        }

        movieTask.setContent(videoContent2, soundContent2,videoRenderer.getFilterContent());
        // saveDraft later copies the movie from this output path into the draft directory.
        movieTask.setOutputURL(outputPath);
        this.renderTaskManager.addTask(movieTask, 20, 80);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the preview from time 0, and onPause stops it completely.
        playerControl.startAt(0.0F);
        playerControl.onStart();
        playerControl.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerControl.onPause();
        playerControl.onStop();
        playerControl.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("jdoe", "onStop()");
    }

    @Override
    protected void onDestroy() {
        // Resetting the statics keeps the draft, topic, import flag and publish-pending state out
        // of the next launch. Stopping the queue ends any render still running.
        this.currentDraft = null;
        this.pendingTopicSn = null;
        FilterActivity.draftPublishPending = false;
        this.renderTaskManager.stop();
        this.playerControl.onDestroy();
        this.isImport = false;
        AccountManager.getInstance().removeListener(accountStateListener);
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onUploadComplete(UploadEvent event) {
        // Any UploadEvent on the bus closes this page.
        finish();
    }

    /**
     * The first save copies the rendered movie and project file into the draft folder under
     * draftUuid; later saves reuse currentDraft and only refresh its metadata. A failed copy is
     * logged, and no draft is saved. Returns whether the draft was saved.
     */
    private boolean saveDraft() {

        if(currentDraft == null) {
            currentDraft = new Draft();

            File videoFile = new File(draftVideoPath);
            File projectFile = new File(draftProjectPath);
            try {
                Files.copy(new File(this.videoRenderer.getVideoOutputPath()), videoFile);
                Files.copy(new File(project.getProjectFile().getPath()), projectFile);
            } catch (IOException e) {
                e.printStackTrace();
                currentDraft = null;
                return false;
            }
            currentDraft.path = draftVideoPath;
            Log.d("jdoe", "draft.path=" + currentDraft.path);
            currentDraft.project = draftProjectPath;
            currentDraft.defaultThumbnail = thumbnailPattern;
        }

        // The thumbnail list is rebuilt on every save. Duration goes from nanoseconds to
        // milliseconds, so 15,000,000,000 ns gives 15000.
        currentDraft.thumbnails = new ArrayList<>();
        currentDraft.from = 0;
        currentDraft.duration = project.getDurationNano() / 1000000;

        currentDraft.date = System.currentTimeMillis();
        // The topic comes from the static value set through Request.setTopicSn.
        currentDraft.topicSn = this.pendingTopicSn;
        currentDraft.videoWidth = this.canvasWidth;
        currentDraft.videoHeight = this.canvasHeight;

        // Only the first thumbnail frame is kept. With a pattern <out>-%d.png, index 1 gives
        // <out>-1.png, which is copied to <draftDir>/<uuid>-1.png.
        if(!TextUtils.isEmpty(videoRenderer.getThumbnailPath()) && this.sessionClient.getCreateInfo().getThumbnailExportOptions().count > 0) {
            String thumbnailPath = String.format(videoRenderer.getThumbnailPath(), 1);
            String thumbnailName = String.format(thumbnailPattern, 1);
            Log.d("jdoe", "thumbnail=" + thumbnailPath);
            File file = new File(thumbnailPath);
            File thumbnail = new File(thumbnailName);
            Log.d("jdoe", "file.exists()" + file.exists());
            if (file.exists()) {
                // An existing file at the draft thumbnail name is deleted before the copy.
                if (thumbnail.exists()) {
                    thumbnail.delete();
                    thumbnail = new File(thumbnailName);
                    currentDraft.thumbnails.remove(thumbnailName);
                }

                // The name is listed before copying, and a failed copy is only logged, so the name
                // stays in the list.
                currentDraft.thumbnails.add(thumbnailName);

                try {
                    Files.copy(file, thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        VideoPublish videoPublish = (VideoPublish) ConfigCache.defaultConfig(VideoPublish.class, false);
        /**
         * 如果存在上次发布的信息，则复用上次发布的信息放入本地草稿
         */
        Log.d("jdoe", "videoPublish=" + videoPublish);
        // The cover comes from the cached publish selection when one exists, otherwise from the
        // first thumbnail. With neither, face keeps its earlier value.
        if (videoPublish != null) {
            currentDraft.videoPublish = videoPublish;
            currentDraft.face = videoPublish.selectFace;
        } else {
            Log.d("jdoe", "mDraft.thumbnails.size()=" + currentDraft.thumbnails.size());
            if (CollectionUtils.isNotEmpty(currentDraft.thumbnails))  {
                currentDraft.face = currentDraft.thumbnails.get(0);
            }
        }

        // Posting DraftChangedEvent also reaches this activity's own onDraftChangedEvent, which
        // replaces currentDraft with event.draft.
        DraftManager.getInstance().load().saveDraft(currentDraft);
        AppComponents.getInstance().getBus().post(new DraftChangedEvent());
        return true;
    }



    @Override
    public boolean onItemClick(AssetListAdapter adapter, int position) {

        Log.d("jdoe", "adapter_position=" + position);
        // Selecting an asset only logs its position and returns false.
        return false;
    }


    /**
     * The project URI travels in the intent data through marshall and unmarshall, so it can stay
     * transient. The other setters write FilterActivity's statics directly at call time instead of
     * the intent.
     */
    public static final class Request extends SessionPageRequest {
        private transient Uri _ProjectUri;

        public Request(SessionPageRequest other) {
            super(other);
        }

        public Request(SessionClientFactory factory, Serializable output) {
            super(factory, output);
        }

        @Override
        public final SessionPageRequest setFactory(SessionClientFactory factory) {
            // Only makes the inherited setter final; the behaviour is the superclass's.
            return super.setFactory(factory);
        }

        public final Request setProjectUri(Uri projectUri) {
            this._ProjectUri = projectUri;
            return this;
        }

        public final Request setIsImport(boolean isImport) {
            FilterActivity.isImport = isImport;
            return this;
        }

        public final Request setDraft(Draft draft) {
            currentDraft = draft;
            // Marks the launch as carrying a draft, which lets finishToHome ask before leaving.
            FilterActivity.draftPublishPending = true;
            return this;
        }

        public final Request setTopicSn(String topicSn) {
            pendingTopicSn = topicSn;
            return this;
        }

        protected final void marshall(Intent intent) {
            super.marshall(intent);
            intent.setData(this._ProjectUri);
        }

        protected final void unmarshall(Intent intent) {
            super.unmarshall(intent);
            this._ProjectUri = intent.getData();
        }
    }





    /**
     * Lets a login that happens after startDraftFlow opened LoginActivity finish the pending save
     * without another tap.
     */
    final class AccountStateListener implements AccountManager.AccountManagerListener {
        @Override
        public void onLogout() {

        }

        @Override
        public void onLogin(UserInfo user) {
            Log.d("jdoe", "isAutoSave=" + autoSaveEnabled);
            if(autoSaveEnabled) {
                // Calls saveDraft directly with no render check; startDraftFlow opens the login
                // screen only after a render finished or when a draft already exists.
                if (saveDraft()) {
                    ToastUtil.show(FilterActivity.this, "已保存草稿");
                }
            }
        }

        @Override
        public void onUpdate(UserInfo user) {

        }
    }

    @OnClick({R.id.Save, R.id.Next, R.id.Back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Save:

                // Every click resets the timer, even an ignored one. Clicks at 0, 1500 and 3000 ms
                // run the flow only once, because 3000 - 1500 = 1500 is not over 2000.
                if(System.currentTimeMillis() - lastSaveClickTime > 2000) {
                    startDraftFlow();
                }
                this.lastSaveClickTime = System.currentTimeMillis();
                break;
            case R.id.Back:
                finishToHome();
                break;
            case R.id.Next:
                // The project is saved before handoff. The render page gets the draft's project
                // copy when a draft exists, otherwise the live project URI, and hasFilter is true
                // for any selected filter id other than 0.
                projectConnection.saveProject(UIMode.EDITOR);

                new RenderProgressActivity.Request(request)
                    .setVideoContent(editor.getVideoContent())
                    .setDraft(currentDraft)
                    .setHasFilter(effectController.getSelectedFilterId() != 0)
                    .setIsImport(isImport)
                    .setTopicSn(pendingTopicSn)
                    .setProject(currentDraft == null ? project.getUri() : Uri.fromFile(new File(currentDraft.project)))
                    .setRenderMode(2).startForResult(FilterActivity.this, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public final void finishToHome() {
        VideoPublish pendingPublish = (VideoPublish) ConfigCache.defaultConfig(VideoPublish.class, false);
        // Back asks for confirmation only when cached publish info exists and the page was opened
        // with a draft; otherwise it leaves normally.
        boolean isDraftDiscard = (pendingPublish != null && FilterActivity.draftPublishPending);
        if(isDraftDiscard) {
            ConfirmDialog.showConfirm(this, "确定放弃发布视频?", "放弃", "取消", FilterActionListener.create(this));
        } else {
            super.finishToHome();
        }
    }

    // Drops the cached publish info and closes the page once the discard is confirmed
    static void discardPublish(FilterActivity activity) {
        ConfigCache.deleteConfig(VideoPublish.class);
        activity.finish();
    }



    private final class TabChangeBinding extends TabbedViewStackBinding {
        private TabChangeBinding() {
        }

        public final void onCheckedChanged(TabGroup viewGroup, int checkedId) {
            // Activates the editor page matching the checked tab id before the view stack's own
            // handling.
            FilterActivity.this.editor.setActivePage(UIEditorPage.get(checkedId));
            super.onCheckedChanged(viewGroup, checkedId);
        }
    }

    @Subscribe
    public void onLaunchLogined(LaunchLoginEvent event) {
        // A login launched elsewhere stops onLogin from auto-saving until the next startDraftFlow
        // call.
        this.autoSaveEnabled = false;
    }

    @Subscribe
    public void onDraftChangedEvent(DraftChangedEvent event) {
        if(event != null) {
            // A null event leaves currentDraft unchanged.
            this.currentDraft = event.draft;
        }
    }


    /**
     * Moves the Save request through its states. The first call with no draft starts rendering,
     * and calls during rendering only show a toast. After rendering, or with an existing draft, it
     * asks for login if needed and then saves. A draft passed through Request skips rendering
     * entirely.
     */
    private void startDraftFlow() {
        boolean shouldSave = false;
        autoSaveEnabled = true;
        if(currentDraft == null && !rendering && !renderFinished) {
            rendering = true;
            ToastUtil.show(this, "正在获取封面,请稍后");
            renderTaskManager.start();
        }
        else if(rendering) {
            ToastUtil.show(this, "正在获取封面,请稍后");
        }
        else if(!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(this);
        }
        else {
            shouldSave = true;
        }
        if(shouldSave) {
            if (saveDraft()) {
                ToastUtil.show(this, "已保存草稿");
            }
        }
    }

}
