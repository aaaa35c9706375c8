/*
 * Forwards a click on the view it is attached to into NewSearch.search(), which either searches or
 * closes the screen.
 */
package com.obtalor.oneroof.ui_app.news;

import android.view.View;

public final class NewSearchClickListener implements View.OnClickListener {
    public final NewSearch searchActivity;

    public NewSearchClickListener(NewSearch searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        searchActivity.search();
    }
}
