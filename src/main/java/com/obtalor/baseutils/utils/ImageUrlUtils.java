/*
 * Adds width-limit parameters to image URLs, with the format chosen by the URL's content, and
 * defines standard widths for callers to pass in.
 */
package com.obtalor.baseutils.utils;

public class ImageUrlUtils {
    /**
     * 1080*?
     */
    public static final int HDSize = 1080;
    /**
     * 640*?
     */
    public static final int MaxHouseSize = 640;
    /**
     * 320*?
     */
    public static final int NormalHouseSize = 320;
    /**
     * 200*?
     */
    public static final int SmallHouseSize = 200;

    /**
     * 处理图片大小
     *
     * @param size 限制原图的宽
     */
    public static String ImageUrlFormat(String url, int size) {
        // A null URL gives an empty string; URLs matching neither case below are returned
        // unchanged.
        if (url == null) return "";
        StringBuilder finalPath = new StringBuilder(url);
        // Processed-image URLs get a resize step, so a size of 320 appends "/resize,w_320".
        if (url.contains("x-oss-process=image")) {
            finalPath.append("/resize,w_").append(size);
        } else if (url.contains("t.s.image-cdn.example") || url.contains("s1.image-cdn.example")) {
            // The listed CDN hosts get "?w=<size>&q=70"; if the URL already ends in "?w=", only
            // the size and quality are appended.
            if (!url.endsWith("?w="))
                finalPath.append("?w=");
            finalPath.append(size);
            finalPath.append("&q=70");
        }

        return finalPath.toString();
    }
}
