/*
 * Routes each app bar offset change to one of two static handlers, passing along the stored target
 * and the offset.
 */
package com.obtalor.oneroof.ui_app.main;

import com.google.android.material.appbar.AppBarLayout;

public final class HomeAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final int kind;

    public final Object target;

    public HomeAppBarOffsetListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override public final void onOffsetChanged(final AppBarLayout layout, final int i) {
        // Kind 0 casts the target to MainHomeAgent and any other value casts it to NewHomesConfig,
        // so a target of the wrong class throws ClassCastException.
        switch (kind) {
            case 0:
                MainHomeAgent.onAppBarOffsetChanged(((MainHomeAgent) target), i);
                return;
            default:
                NewHomesConfig.Companion.setRefreshEnabled(((NewHomesConfig) target), i);
        }
    }
}
