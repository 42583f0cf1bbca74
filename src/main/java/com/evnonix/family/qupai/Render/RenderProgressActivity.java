/*
 * Renders an edited video project on a full-screen progress page. onCreate reads the Request from
 * the Intent and loads the project file, then queues two RenderTasks on a RenderTaskManager, the
 * cover thumbnails first and then the movie, before starting it. The manager reports back through
 * the three listener methods: progress updates the bar and its label, an error shows a toast and
 * closes the page, and completion saves a VideoDesc, opens the publish form in mode 2 and returns
 * RESULT_OK. The callbacks read the request, project, renderer and videoContent fields that
 * onCreate sets.
 */
package com.evnonix.family.qupai.Render;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.PageRequest;
import com.duanqu.qupai.engine.session.SessionPageRequest;
import com.duanqu.qupai.engine.session.VideoSessionClient;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.frontend.android.RenderTask;
import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.orch.android.SoundProjectFactoryClient;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.project.ProjectUtil;
import com.duanqu.qupai.render.RenderTaskManager;
import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.stage.android.BitmapLoader;
import com.duanqu.qupai.stage.android.StageHost;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.model.Draft;
import com.evnonix.family.model.VideoDesc;
import com.evnonix.family.page.video.activity.LaunchActivity;
import com.evnonix.family.utils.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * Renders the edited project, the cover thumbnails and then the movie, showing the progress. It
 * records the video's facts (VideoDesc) for the upload; in render mode 2 it then opens the
 * publish form.
 */
public class RenderProgressActivity extends BaseActivity implements RenderTaskManager.OnRenderTaskListener {
    private static final int MODE_PUBLISH = 2;
    private Request request;
    private Project project;
    private VideoRenderer renderer;
    private String videoContent;
    private RenderTaskManager renderTaskManager;
    private ProgressBar progressBar;
    private TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("生成视频页");
        setSupportActionBar(null);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        progressText = new TextView(this);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressText);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // Shows 0% before any work starts, so it has to come after progressBar and progressText
        // are created.
        onRenderTaskProgress(0);

        // The generic request read from the Intent is cast back to Request, and its unmarshall
        // restores the project Uri from the Intent data.
        request = (Request) PageRequest.from(this);
        VideoSessionClient session = request.getVideoSessionClient(this);
        JSONSupport json = session.getJSONSupport();
        project = request.project == null ? null : ProjectUtil.readProject(new File(request.project.getPath()), json);
        // Covers both a missing project Uri and a project file that could not be read; the page
        // closes without rendering and without setting a result.
        if (project == null) {
            ToastUtil.show(this, "视频生成失败");
            finish();
            return;
        }
        // A canvas side of 0 means the project has no canvas size, so the session's video width
        // and height are used for both sides.
        if (project.getCanvasWidth() == 0 || project.getCanvasHeight() == 0) {
            project.setCanvasSize(session.getProjectOptions().videoWidth, session.getProjectOptions().videoHeight);
        }
        AssetRepository assets = session.getAssetRepository();
        renderer = new VideoExportPaths(project, new RenderDataSource(this, assets, json), new SoundProjectFactoryClient(assets), json);
        renderer.setFrameRate(session.getProjectOptions().videoFrameRate);
        renderer.setMaxDuration(session.getProjectOptions().durationMax);
        VideoSessionCreateInfo createInfo = session.getCreateInfo();
        StageHost host = new StageHost.Builder().addBitmapResolver(new BitmapLoader(this)).get();
        renderTaskManager = new RenderTaskManager();
        renderTaskManager.setOnRenderTaskListener(this);

        // The thumbnail scene is built from new scene options with only frameCount changed, taken
        // from the thumbnail export options.
        SceneFactory.SceneOptions thumbnailOptions = renderer.createSceneOptions();
        thumbnailOptions.frameCount = createInfo.getThumbnailExportOptions().count;
        RenderTask thumbnails = new RenderTask(host);
        thumbnails.setContent(renderer.buildSceneContent(thumbnailOptions), null, renderer.getFilterContent());
        thumbnails.setOutputURL(renderer.getThumbnailPath());
        // The thumbnails get the range 0 to 20 and the movie gets 20 to 100, which together cover
        // the bar's maximum of 100 set above.
        renderTaskManager.addTask(thumbnails, 0, 20);

        // The movie is what the editor previewed; without it, the whole project.
        videoContent = request.videoContent != null ? request.videoContent
                : renderer.buildSceneContent(renderer.createSceneOptions());
        RenderTask movie = new RenderTask(host);
        movie.setVideoPixelFormat("nv12");
        MovieExportOptions exportOptions = createInfo.getMovieExportOptions();
        // Without movie export options the task keeps its own encoder, muxer and file format
        // settings; only the nv12 pixel format is set in every case.
        if (exportOptions != null) {
            movie.configureVideo(exportOptions.getVideoEncoderOptions());
            movie.configureMuxer(exportOptions.getMuxerOptions());
            movie.setFileFormat(exportOptions.getFileFormat());
        }
        movie.setContent(videoContent, renderer.buildSoundContent(renderer.createSoundOptions()), renderer.getFilterContent());
        movie.setOutputURL(renderer.getVideoOutputPath());
        renderTaskManager.addTask(movie, 20, 100);
        // Called only after both tasks are added, so the thumbnails and the movie are both queued
        // before any rendering begins.
        renderTaskManager.start();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early for a missing project, because the manager is created
        // only after that check.
        if (renderTaskManager != null) {
            renderTaskManager.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRenderTaskProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText("正在生成视频 " + progress + "%");
    }

    @Override
    public void onRenderTaskError(int errorCode) {
        ToastUtil.show(this, "视频生成失败");
        // No result is set, so the caller gets Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onRenderTaskCompletion(long fileSize) {
        VideoDesc desc = new VideoDesc();
        // Converts nanoseconds to milliseconds: 15,000,000,000 ns gives 15000.
        desc.duration = project.getDurationNano() / 1000000L;
        desc.hasFilter = request.hasFilter;
        desc.isImport = request.isImport;
        desc.mineType = "mp4";
        desc.size = fileSize;
        ConfigCache.save(desc);
        if (request.renderMode == MODE_PUBLISH) {
            // The thumbnail path is a format pattern; formatting it with 1 gives a single
            // thumbnail's path, which is passed along with the pattern itself.
            String pattern = renderer.getThumbnailPath();
            LaunchActivity.start(this, videoContent, renderer.getOutputDir().getAbsolutePath(),
                    project.getProjectFile().getAbsolutePath(), renderer.getVideoOutputPath(), pattern,
                    String.format(Locale.US, pattern, 1), desc.duration, renderer.getVideoWidth(),
                    renderer.getVideoHeight(), request.topicSn, request.draft);
        }
        // RESULT_OK is returned in every mode; in mode 2 the publish form has already been started
        // by this point.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * What to render and what follows: the project file travels as the Intent data, the rest
     * with the request.
     */
    public static final class Request extends SessionPageRequest {
        /**
         * Marked transient and carried as the Intent data by marshall and unmarshall instead.
         */
        private transient Uri project;
        private String videoContent;
        private Draft draft;
        private boolean hasFilter;
        private boolean isImport;
        private String topicSn;
        /**
         * Compared with MODE_PUBLISH when rendering completes.
         */
        private int renderMode;

        public Request(SessionPageRequest other) {
            super(other);
        }

        public Request setProject(Uri project) {
            this.project = project;
            return this;
        }

        public Request setVideoContent(String videoContent) {
            this.videoContent = videoContent;
            return this;
        }

        public Request setDraft(Draft draft) {
            this.draft = draft;
            return this;
        }

        public Request setHasFilter(boolean hasFilter) {
            this.hasFilter = hasFilter;
            return this;
        }

        public Request setIsImport(boolean isImport) {
            this.isImport = isImport;
            return this;
        }

        public Request setTopicSn(String topicSn) {
            this.topicSn = topicSn;
            return this;
        }

        /** 2 opens the publish form once rendered; other modes only render. */
        public Request setRenderMode(int renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        @Override
        protected void marshall(Intent to) {
            super.marshall(to);
            to.setData(project);
        }

        @Override
        protected void unmarshall(Intent from) {
            super.unmarshall(from);
            project = from.getData();
        }
    }
}
