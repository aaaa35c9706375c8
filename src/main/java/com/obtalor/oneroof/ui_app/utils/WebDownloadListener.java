/*
 * Intercepts WebView downloads: instead of downloading, it hands the download URL to CallUtils.url
 * with the activity as context. It ignores the user agent, content disposition, MIME type and
 * length.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.webkit.DownloadListener;

import com.obtalor.baseutils.utils.CallUtils;

public final class WebDownloadListener implements DownloadListener {

    public final WebActivity webActivity;

    public WebDownloadListener(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        int none = WebActivity.NONE;
        CallUtils.url(webActivity, url);
    }
}
