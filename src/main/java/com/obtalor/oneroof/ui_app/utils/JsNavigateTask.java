/*
 * Does the same wrapping for WebActivity: the WebActivityJumpRunnable is created once with the
 * interface, URL and action, and run simply delegates to it.
 */
package com.obtalor.oneroof.ui_app.utils;

/**
 * A web page's jump (0, an encoded link JSON) or forward (1) call in WebActivity, run on the main
 * thread by WebActivityJumpRunnable.
 */
public final class JsNavigateTask implements Runnable {

    private final WebActivityJumpRunnable task;

    public JsNavigateTask(WebActivity.JavaScriptInterface jsInterface, String encodedUrl, int action) {
        this.task = new WebActivityJumpRunnable(jsInterface, encodedUrl, action);
    }

    @Override
    public void run() {
        task.run();
    }
}
