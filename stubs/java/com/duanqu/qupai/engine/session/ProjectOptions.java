// Stand-in (stubs/) for the QuPai SDK's ProjectOptions: video size (px), frame rate and the
// longest duration (ms) of a session's projects.
package com.duanqu.qupai.engine.session;

public class ProjectOptions {
    public int videoWidth;
    public int videoHeight;
    public int videoFrameRate;
    public long durationMax;
}
