/*
 * Ignores every click, whatever kind it was built with, so installing it gives a view a listener
 * whose clicks change nothing.
 */
package com.braze.ui.inappmessage;

import android.view.View;

/**
 * Takes clicks and does nothing (kind 1: the overlay on the sign-in screen, so taps on it do not
 * reach the views underneath).
 */
public final class NoOpClickListener implements View.OnClickListener {

    private final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // nothing to do
    }
}
