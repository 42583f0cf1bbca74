// Stand-in (stubs/) for the QuPai SDK's Project: the clips of a video, its canvas size and the
// chosen filter, saved as a JSON file in the project's own directory.
package com.duanqu.qupai.project;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Project {
    /** The track: the clips in play order. */
    public List<Clip> _TrackList = new ArrayList<>();
    private int canvasWidth;
    private int canvasHeight;
    private int filterId;
    private String uiMode;
    private transient File projectDir;
    private transient File projectFile;

    public void setProjectDir(File dir, File file) {
        this.projectDir = dir;
        this.projectFile = file;
    }

    public File getProjectDir() {
        return projectDir;
    }

    public File getProjectFile() {
        return projectFile;
    }

    public Uri getUri() {
        return Uri.fromFile(projectFile);
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    /** The filter asset id, 0 for none. */
    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    /** Sum of the clip lengths. */
    public long getDurationNano() {
        long total = 0;
        for (Clip clip : _TrackList) {
            total += clip.getDurationNano();
        }
        return total;
    }

    void setUIMode(UIMode mode) {
        this.uiMode = mode.name();
    }
}
