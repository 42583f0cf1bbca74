/*
 * Builds thumbnail URLs by appending an imageMogr2 thumbnail operation to an image URL.
 * thumbnailUrl picks the dimension from the two sizes, and forcedThumbnailUrl always sends both.
 */
package com.evnonix.family.utils;

public final class QiniuImageUrl {

    /**
     * 生成七牛缩略图地址：
     * longWidth > shortWidth 按宽缩放，
     * longWidth == shortWidth 按宽高缩放，
     * 否则按高缩放
     */
    public static String thumbnailUrl(String url, int longWidth, int shortWidth) {
        String ret;
        // A URL that already contains "imageMogr2" gets "/thumbnail/..." appended to it; otherwise
        // a "?imageMogr2" query is started. Example: "a.jpg" with 300,200 gives
        // "a.jpg?imageMogr2/thumbnail/300x", 200,300 gives ".../x300", and 200,200 gives
        // ".../200x200".
        if (longWidth > shortWidth) {
            if (url.contains("imageMogr2")) {
                ret = url + "/thumbnail/" + longWidth + "x";
            } else {
                ret = url + "?imageMogr2/thumbnail/" + longWidth + "x";
            }
        } else {
            if (longWidth == shortWidth) {
                if (url.contains("imageMogr2")) {
                    ret = url + "/thumbnail/" + longWidth + "x" + shortWidth;
                } else {
                    ret = url + "?imageMogr2/thumbnail/" + longWidth + "x" + shortWidth;
                }
            } else {
                if (url.contains("imageMogr2")) {
                    ret = url + "/thumbnail/x" + shortWidth;
                } else {
                    ret = url + "?imageMogr2/thumbnail/x" + shortWidth;
                }
            }
        }
        return ret;
    }

    public static String forcedThumbnailUrl(String url, int longWidth, int shortWidth) {
        // Always starts a new "?imageMogr2" query with both sizes, e.g. 100,100 gives
        // "?imageMogr2/thumbnail/100x100".
        String ret = url + "?imageMogr2/thumbnail/" + longWidth + "x" + shortWidth;
        return ret;
    }
}
