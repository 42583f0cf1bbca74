// Stand-in (stubs/) for the QuPai SDK's SceneFactory: builds the render content of a project (a
// scene: canvas, clips, length, thumbnail count, watermark) as JSON, which the stand-in's render
// task and player read back.
package com.duanqu.qupai.stage;

import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.project.Clip;
import com.duanqu.qupai.project.Project;

import java.util.ArrayList;
import java.util.List;

public final class SceneFactory {

    /** Supplied by the app: names the assets a scene uses. */
    public interface Client {
        String getFilterName(int filterId);
    }

    public static class SceneOptions {
        public int flags;
        public int frameCount;
        public int width;
        public int height;
        public int frameRate;
        /** ms; 0 for no limit. */
        public long durationMax;
        public String watermarkPath;
        public int watermarkPostion;
    }

    /** The content as read back by the stand-in. */
    public static final class Scene {
        public SceneOptions options;
        public List<String> clips;
        /** Per clip: start and length in ms, then the crop (left, top, right, bottom) if any. */
        public List<long[]> ranges;
        public long durationNano;
    }

    private SceneFactory() {
    }

    public static String newScene(Project project, SceneOptions options, JSONSupport json) {
        Scene scene = new Scene();
        scene.options = options;
        scene.clips = new ArrayList<>();
        scene.ranges = new ArrayList<>();
        for (Clip clip : project._TrackList) {
            scene.clips.add(clip.getPath());
            int[] crop = clip.getCrop();
            scene.ranges.add(crop == null
                    ? new long[]{clip.getStartNano() / 1000000L, clip.getDurationNano() / 1000000L}
                    : new long[]{clip.getStartNano() / 1000000L, clip.getDurationNano() / 1000000L,
                    crop[0], crop[1], crop[2], crop[3]});
        }
        scene.durationNano = project.getDurationNano();
        if (options.durationMax > 0) {
            scene.durationNano = Math.min(scene.durationNano, options.durationMax * 1000000L);
        }
        return json.writeValueAsString(scene);
    }
}
