/*
 * Builds a javascript: URL that, run in a loaded page, marks every video element playsinline, adds
 * the WebKit-prefixed form as well, and removes autoplay, so no video starts on its own or leaves
 * the page to play.
 */
package com.obtalor.baseutils.utils;

/**
 * Script run on a loaded web page so that its videos play inline and without autoplay sound.
 */
public class VideoTagUtils {

    public static String getJs(String url) {
        return "javascript:(function(){"
                + "var videos=document.getElementsByTagName('video');"
                + "for(var i=0;i<videos.length;i++){"
                + "videos[i].setAttribute('playsinline','');"
                + "videos[i].setAttribute('webkit-playsinline','');"
                + "videos[i].removeAttribute('autoplay');"
                + "}})()";
    }
}
