/*
 * Kotlin no-argument callback that, when invoked, calls NewsDetails.showWebView on the held screen
 * and returns null.
 */
package com.obtalor.oneroof.ui_app.news;

import kotlin.jvm.functions.Function0;

public final class NewsDetailsCallback implements Function0 {
    public final NewsDetails newsDetails;

    public NewsDetailsCallback(NewsDetails newsDetails) {
        this.newsDetails = newsDetails;
    }

    @Override
    public final Object invoke() {
        NewsDetails.showWebView(newsDetails);
        return null;
    }
}
