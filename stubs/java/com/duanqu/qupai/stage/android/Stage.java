// Stand-in (stubs/) for the QuPai SDK's Stage: the scene a thumbnailer draws from (project content
// and its directory).
package com.duanqu.qupai.stage.android;

public class Stage {
    final StageHost host;
    private boolean realized;
    String project;
    String dir;

    public Stage(StageHost host) {
        this.host = host;
    }

    public void realize() {
        realized = true;
    }

    public void setContent(String project, String dir) {
        if (!realized) {
            throw new IllegalStateException("stage not realized");
        }
        this.project = project;
        this.dir = dir;
    }
}
