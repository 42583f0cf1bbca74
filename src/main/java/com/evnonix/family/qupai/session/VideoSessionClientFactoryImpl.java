package com.evnonix.family.qupai.session;

import android.content.Context;

import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.SessionClientFactory;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionClient;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.evnonix.family.app.RemoteConfigManager;

/**
 * The app's video session: 480x480 square video at 30 fps, at most the remote maximum length,
 * exported as H.264 mp4 with one cover thumbnail and no watermark.
 */
public final class VideoSessionClientFactoryImpl implements SessionClientFactory {
    private static final long serialVersionUID = 1L;

    @Override
    public VideoSessionClient createSessionClient(Context context) {
        ProjectOptions options = new ProjectOptions();
        options.videoWidth = 480;
        options.videoHeight = 480;
        options.videoFrameRate = 30;
        options.durationMax = RemoteConfigManager.getInstance().getMaxDuration();
        VideoSessionCreateInfo createInfo = new VideoSessionCreateInfo(
                new MovieExportOptions("preset=faster;crf=23", "movflags=+faststart", "mp4"),
                new ThumbnailExportOptions(1), null, 0);
        return new VideoSessionClient(options, createInfo);
    }
}
