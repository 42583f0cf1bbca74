/*
 * Renderer subclass that places its outputs inside getOutputDir(). The video goes to export.mp4,
 * and frame images follow the pattern export-%d.png, whose %d placeholder takes a number.
 */
package com.evnonix.family.qupai.Render;

import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.stage.SceneFactory;

public final class VideoExportPaths extends VideoRenderer {
    public VideoExportPaths(Project project, SceneFactory.Client scene_client, SoundProjectFactory.Client sound_client, JSONSupport json) {
        super(project, scene_client, sound_client, json);
    }


    @Override
    public String getVideoPath() {
        return getOutputDir().getAbsolutePath() + "/export.mp4";
    }

    @Override
    public String getFramePathPattern() {
        return getOutputDir().getAbsolutePath() + "/export-%d.png";
    }

}
