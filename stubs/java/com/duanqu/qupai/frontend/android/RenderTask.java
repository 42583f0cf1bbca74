// Stand-in (stubs/) for the QuPai SDK's RenderTask: renders a scene to its output URL. An output
// with "%d" gets the scene's thumbnails (PNG, frames 1..count, plain colours of the scene size);
// any other gets the movie, which the stand-in writes as a text header (length, size, frame
// rate, filter, format, then each clip with its range in ms and crop) and 1 KiB of filler per
// second of the scene.
package com.duanqu.qupai.frontend.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.stage.android.StageHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

public class RenderTask {
    private final StageHost host;
    private String videoContent;
    private String soundContent;
    private String filterContent;
    private String outputURL;
    private String pixelFormat;
    private String videoOptions;
    private String muxerOptions;
    private String fileFormat = "mp4";

    public RenderTask(StageHost host) {
        this.host = host;
    }

    public void setContent(String video, String sound, String filter) {
        videoContent = video;
        soundContent = sound;
        filterContent = filter;
    }

    public void setOutputURL(String url) {
        outputURL = url;
    }

    public void setVideoPixelFormat(String format) {
        pixelFormat = format;
    }

    public void configureVideo(String options) {
        videoOptions = options;
    }

    public void configureMuxer(String options) {
        muxerOptions = options;
    }

    public void setFileFormat(String format) {
        fileFormat = format;
    }

    /** Used by the stand-in's task manager: writes the output, returns its size in bytes. */
    public long run() throws IOException {
        SceneFactory.Scene scene = videoContent == null ? null
                : new JSONSupport().readValue(videoContent, SceneFactory.Scene.class);
        if (scene == null || scene.options == null || outputURL == null) {
            throw new IOException("nothing to render");
        }
        int width = Math.max(1, scene.options.width);
        int height = Math.max(1, scene.options.height);
        if (outputURL.contains("%d")) {
            long total = 0;
            for (int i = 1; i <= Math.max(1, scene.options.frameCount); i++) {
                File file = prepare(String.format(Locale.US, outputURL, i));
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(filterContent == null ? Color.DKGRAY : 0xFF000000 | filterContent.hashCode());
                try (OutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                frame.recycle();
                total += file.length();
            }
            return total;
        }
        File file = prepare(outputURL);
        long ms = scene.durationNano / 1000000L;
        String header = "QUPAI-STAND-IN-VIDEO\nduration_ms=" + ms + "\nwidth=" + width + "\nheight=" + height
                + "\nframe_rate=" + scene.options.frameRate + "\nfilter=" + filterContent
                + "\nformat=" + fileFormat + "\n";
        for (int i = 0; i < scene.clips.size(); i++) {
            header += "clip=" + scene.clips.get(i)
                    + (scene.ranges == null ? "" : " " + Arrays.toString(scene.ranges.get(i))) + "\n";
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header.getBytes(StandardCharsets.UTF_8));
            out.write(new byte[(int) (ms * 1024 / 1000)]);
        }
        return file.length();
    }

    private static File prepare(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
}
