// Stand-in (stubs/) for the QuPai SDK's Clip: one piece of a project's track, a range of a media
// file (start and length in ns), optionally cut to an area of its frame.
package com.duanqu.qupai.project;

public class Clip {
    private String path;
    private long startNano;
    private long durationNano;
    private int[] crop;

    public Clip(String path, long startNano, long durationNano) {
        this.path = path;
        this.startNano = startNano;
        this.durationNano = durationNano;
    }

    public String getPath() {
        return path;
    }

    public long getStartNano() {
        return startNano;
    }

    public long getDurationNano() {
        return durationNano;
    }

    /** Set by the recorder while the clip grows. */
    public void setDurationNano(long durationNano) {
        this.durationNano = durationNano;
    }

    /** The area of the frame shown (left, top, right, bottom in video pixels), or null for all of it. */
    public int[] getCrop() {
        return crop;
    }

    public void setCrop(int left, int top, int right, int bottom) {
        this.crop = new int[]{left, top, right, bottom};
    }
}
