// Stand-in (stubs/) for the QuPai SDK's ClipManager: the recorded clips of a project (its track),
// their total length against the minimum and maximum, selecting and removing the last clip.
package com.duanqu.qupai.recorder;

import com.duanqu.qupai.project.Clip;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.project.ProjectConnection;
import com.duanqu.qupai.project.UIMode;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class ClipManager {

    public interface Listener {
        /** type: 1 clip added, 2 removed, 3 selection changed, 4 recording finished. */
        void onClipListChange(ClipManager manager, int type);
    }

    public interface OnClipChangeListener {
        /** The clip being recorded grew. */
        void onClipChange(ClipManager manager, Clip clip);
    }

    private final ProjectConnection connection;
    private int maxDuration;
    private int minDuration;
    private boolean lastClipSelected;
    private Listener listListener;
    private OnClipChangeListener clipListener;

    public ClipManager(ProjectConnection connection) {
        this.connection = connection;
    }

    public void setMaxDuration(int ms) {
        maxDuration = ms;
    }

    public void setMinDuration(int ms) {
        minDuration = ms;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setOnClipChangeListener(OnClipChangeListener listener) {
        clipListener = listener;
    }

    public void setOnClipListChangeListener(Listener listener) {
        listListener = listener;
    }

    public Project getProject() {
        return connection.getProject();
    }

    private List<Clip> clips() {
        return getProject()._TrackList;
    }

    /** Total length in ms. */
    public int getDuration() {
        return (int) (getProject().getDurationNano() / 1000000L);
    }

    public int getClipCount() {
        return clips().size();
    }

    public boolean isLastClipSelected() {
        return lastClipSelected && !clips().isEmpty();
    }

    /** Returns the selection state now in force (false when there is no clip). */
    public boolean setLastClipSelected(boolean selected) {
        boolean value = selected && !clips().isEmpty();
        if (value != lastClipSelected) {
            lastClipSelected = value;
            notifyList(3);
        }
        return value;
    }

    /** Removes the last clip (only if it is expected, when expected is given) and its recorded file. */
    public void removeLastClip(Clip expected) {
        if (clips().isEmpty()) {
            return;
        }
        Clip last = clips().get(clips().size() - 1);
        if (expected != null && expected != last) {
            return;
        }
        clips().remove(last);
        File file = new File(last.getPath());
        if (file.getParentFile() != null && file.getParentFile().equals(getProject().getProjectDir())) {
            file.delete();
        }
        lastClipSelected = false;
        notifyList(2);
    }

    public void saveProject() {
        connection.saveProject(UIMode.RECORDER);
    }

    /** Used by the stand-in's recorder: adds a clip to record into. */
    public RecorderTask newRecorderTask() {
        File file = new File(getProject().getProjectDir(), "clip-" + UUID.randomUUID() + ".mp4");
        Clip clip = new Clip(file.getAbsolutePath(), 0, 0);
        clips().add(clip);
        lastClipSelected = false;
        notifyList(1);
        return new RecorderTask(clip, file);
    }

    /** Used by the stand-in's recorder: sets the clip length, kept within the maximum; returns the total ms. */
    public int updateRecorderTask(RecorderTask task, long elapsedMs) {
        long others = getDuration() - task.clip.getDurationNano() / 1000000L;
        long ms = maxDuration > 0 ? Math.min(elapsedMs, Math.max(0, maxDuration - others)) : elapsedMs;
        task.clip.setDurationNano(ms * 1000000L);
        if (clipListener != null) {
            clipListener.onClipChange(this, task.clip);
        }
        return getDuration();
    }

    /** Used by the stand-in's recorder: writes the finished clip's file. */
    public void finishRecorderTask(RecorderTask task) throws IOException {
        task.writeFile();
        notifyList(4);
    }

    private void notifyList(int type) {
        if (listListener != null) {
            listListener.onClipListChange(this, type);
        }
    }
}
