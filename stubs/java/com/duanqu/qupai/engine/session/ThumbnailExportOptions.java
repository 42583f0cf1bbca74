// Stand-in (stubs/) for the QuPai SDK's ThumbnailExportOptions: how many thumbnails an export writes.
package com.duanqu.qupai.engine.session;

public class ThumbnailExportOptions {
    public int count;

    public ThumbnailExportOptions(int count) {
        this.count = count;
    }
}
