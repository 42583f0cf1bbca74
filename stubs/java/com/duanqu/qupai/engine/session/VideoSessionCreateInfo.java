// Stand-in (stubs/) for the QuPai SDK's VideoSessionCreateInfo: export settings of a session
// (movie, thumbnails, watermark).
package com.duanqu.qupai.engine.session;

/**
 * Holds movie and thumbnail export options plus a watermark path and position, fixed at
 * construction and only read back.
 */
public class VideoSessionCreateInfo {
    private final MovieExportOptions movieExportOptions;
    private final ThumbnailExportOptions thumbnailExportOptions;
    private final String waterMarkPath;
    private final int waterMarkPosition;

    public VideoSessionCreateInfo(MovieExportOptions movie, ThumbnailExportOptions thumbnails,
                                  String waterMarkPath, int waterMarkPosition) {
        this.movieExportOptions = movie;
        this.thumbnailExportOptions = thumbnails;
        this.waterMarkPath = waterMarkPath;
        this.waterMarkPosition = waterMarkPosition;
    }

    public MovieExportOptions getMovieExportOptions() {
        return movieExportOptions;
    }

    public ThumbnailExportOptions getThumbnailExportOptions() {
        return thumbnailExportOptions;
    }

    public String getWaterMarkPath() {
        return waterMarkPath;
    }

    public int getWaterMarkPosition() {
        return waterMarkPosition;
    }
}
