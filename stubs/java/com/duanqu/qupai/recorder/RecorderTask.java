// Stand-in (stubs/) for the QuPai SDK's RecorderTask: the recording of one clip into its file. The
// stand-in has no encoder: the file holds a text header with the recorded length and 1 KiB of
// filler per second, so its size follows the duration.
package com.duanqu.qupai.recorder;

import com.duanqu.qupai.project.Clip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class RecorderTask {
    final Clip clip;
    private final File videoFile;

    RecorderTask(Clip clip, File videoFile) {
        this.clip = clip;
        this.videoFile = videoFile;
    }

    public String getVideoFile() {
        return videoFile.getAbsolutePath();
    }

    void writeFile() throws IOException {
        long ms = clip.getDurationNano() / 1000000L;
        try (OutputStream out = new FileOutputStream(videoFile)) {
            out.write(("QUPAI-STAND-IN-VIDEO\nduration_ms=" + ms + "\n").getBytes(StandardCharsets.UTF_8));
            out.write(new byte[(int) (ms * 1024 / 1000)]);
        }
    }
}
