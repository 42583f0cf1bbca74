package com.evnonix.family.qupai.Render;

import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.project.Clip;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.stage.SceneFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the render contents of a project (scene, sound, filter) and names the export files in
 * the project's directory.
 */
public class VideoRenderer {
    private final Project project;
    private final SceneFactory.Client sceneClient;
    private final SoundProjectFactory.Client soundClient;
    private final JSONSupport json;
    private int frameRate;
    private long maxDuration;

    public VideoRenderer(Project project, SceneFactory.Client sceneClient, SoundProjectFactory.Client soundClient, JSONSupport json) {
        this.project = project;
        this.sceneClient = sceneClient;
        this.soundClient = soundClient;
        this.json = json;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** ms; 0 for no limit. */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public File getOutputDir() {
        return project.getProjectDir();
    }

    public String getVideoPath() {
        return getOutputDir().getAbsolutePath() + "/video.mp4";
    }

    /** Formatted with the thumbnail number, from 1. */
    public String getFramePathPattern() {
        return getOutputDir().getAbsolutePath() + "/thumbnail-%d.png";
    }

    public String getVideoOutputPath() {
        return getVideoPath();
    }

    public String getThumbnailPath() {
        return getFramePathPattern();
    }

    public int getVideoWidth() {
        return project.getCanvasWidth();
    }

    public int getVideoHeight() {
        return project.getCanvasHeight();
    }

    /** Options for the whole project at the canvas size. */
    public SceneFactory.SceneOptions createSceneOptions() {
        SceneFactory.SceneOptions options = new SceneFactory.SceneOptions();
        options.width = getVideoWidth();
        options.height = getVideoHeight();
        options.frameRate = frameRate;
        options.durationMax = maxDuration;
        return options;
    }

    public String buildSceneContent(SceneFactory.SceneOptions options) {
        return SceneFactory.newScene(project, options, json);
    }

    public SoundProjectFactory.SoundOptions createSoundOptions() {
        return new SoundProjectFactory.SoundOptions();
    }

    /** The clips carry their own sound: the content lists them. */
    public String buildSoundContent(SoundProjectFactory.SoundOptions options) {
        List<String> tracks = new ArrayList<>();
        for (Clip clip : project._TrackList) {
            tracks.add(clip.getPath());
        }
        return json.writeValueAsString(tracks);
    }

    /** The project's filter, or null when it has none. */
    public String getFilterContent() {
        return project.getFilterId() == 0 ? null : sceneClient.getFilterName(project.getFilterId());
    }
}
