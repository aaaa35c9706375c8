/*
 * Routes a view click to a PropertySearch screen using the action code fixed at construction. Code
 * 0 starts the location lookup. Any other code, for example 1 or -1, finishes the screen with a
 * vertical close animation.
 */
package com.obtalor.oneroof.ui_app.property;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final PropertySearch search;

    public SearchClickListener(PropertySearch search, int action) {
        this.action = action;
        this.search = search;
    }

    @Override
    public final void onClick(View v) {
        PropertySearch su = search;
        int i = PropertySearch.INITIAL_VALUE;

        switch (action) {
            case 0:
                su.startLocation();

                break;
            default:
                su.finish();
                su.closeActivityAnimVertical();

                break;
        }
    }
}
