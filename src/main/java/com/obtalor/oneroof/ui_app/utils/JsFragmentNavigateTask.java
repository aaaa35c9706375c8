/*
 * Builds a WebFragmentJumpRunnable once, at construction, from the fragment's JavaScript
 * interface, encoded URL and action, and passes run straight to it.
 */
package com.obtalor.oneroof.ui_app.utils;

/**
 * A web page's forward (0, an encoded URL) or jump (1, an encoded link JSON) call in WebFragment,
 * run on the main thread by WebFragmentJumpRunnable.
 */
public final class JsFragmentNavigateTask implements Runnable {

    private final WebFragmentJumpRunnable task;

    public JsFragmentNavigateTask(WebFragment.JavaScriptInterface jsInterface, String encodedUrl, int action) {
        this.task = new WebFragmentJumpRunnable(jsInterface, encodedUrl, action);
    }

    @Override
    public void run() {
        task.run();
    }
}
