/*
 * Wraps a JavaScriptActionRunnable for WebActivity's calls that carry no data. Only the interface
 * and the action code are captured, and run delegates to it each time the task is posted.
 */
package com.obtalor.oneroof.ui_app.utils;

/**
 * A web page's call without data in WebActivity, run on the main thread by
 * JavaScriptActionRunnable: 0 forgot password, 1 back to the home screen, 2 sync the login state,
 * 3 push the user's info, 4 open the hub page.
 */
public final class JsPageActionTask implements Runnable {

    private final JavaScriptActionRunnable task;

    public JsPageActionTask(WebActivity.JavaScriptInterface jsInterface, int action) {
        this.task = new JavaScriptActionRunnable(jsInterface, action);
    }

    @Override
    public void run() {
        task.run();
    }
}
