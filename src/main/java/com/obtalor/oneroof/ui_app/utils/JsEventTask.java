/*
 * Holds one TokenOrEventRunnable, built once from the encoded data and action code, and runs it
 * when posted; the wrapper adds no logic of its own.
 */
package com.obtalor.oneroof.ui_app.utils;

/**
 * A web page's loginInfo or firebaseEvent call, run on the main thread. The action codes are those
 * of TokenOrEventRunnable: 1 and 2 log the decoded event, 0 and 3 store the decoded token.
 */
public final class JsEventTask implements Runnable {

    private final TokenOrEventRunnable task;

    public JsEventTask(String encodedData, int action) {
        this.task = new TokenOrEventRunnable(encodedData, action);
    }

    @Override
    public void run() {
        task.run();
    }
}
