// Stand-in (stubs/) for the QuPai SDK's ProjectPlayerControl: previews a project's content on a
// surface. The stand-in keeps the play state and position and, while playing, paints the surface
// in a colour of the chosen filter.
package com.duanqu.qupai.media.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.duanqu.qupai.stage.android.StageHost;

public class ProjectPlayerControl {

    public final class Impl {
        public SurfaceHolder.Callback getSurface() {
            return surfaceCallback;
        }
    }

    private final StageHost host;
    private final Impl impl = new Impl();
    private SurfaceHolder holder;
    private String videoContent;
    private String soundContent;
    private String filterContent;
    private float position;
    private boolean playing;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            holder = surface;
            draw();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surface, int format, int width, int height) {
            draw();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            holder = null;
        }
    };

    public ProjectPlayerControl(StageHost host) {
        this.host = host;
    }

    public Impl getImpl() {
        return impl;
    }

    public void setContent(String video, String sound, String filter) {
        videoContent = video;
        soundContent = sound;
        filterContent = filter;
        draw();
    }

    /** Seconds from the start. */
    public void startAt(float seconds) {
        position = seconds;
    }

    public void onStart() {
    }

    public void onResume() {
        playing = true;
        draw();
    }

    public void onPause() {
        playing = false;
    }

    public void onStop() {
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void onDestroy() {
        holder = null;
    }

    private void draw() {
        Canvas canvas = holder == null || !playing ? null : holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(filterContent == null ? Color.DKGRAY : 0xFF000000 | filterContent.hashCode());
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
