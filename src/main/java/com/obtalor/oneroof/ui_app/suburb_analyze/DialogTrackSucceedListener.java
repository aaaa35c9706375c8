/*
 * Bridges the search box to the suburb search screen: it keeps that activity and, on every text
 * change, passes it to the static search, so no search text is held here.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import com.obtalor.baseutils.view.SearchEditText;

/**
 * Search box listener of the suburb search: each change of the text runs the search again.
 */
public final class DialogTrackSucceedListener implements SearchEditText.OnSearchListener {
    private final SuburbProfileSearchSuburb activity;

    public DialogTrackSucceedListener(SuburbProfileSearchSuburb activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchTextChange() {
        SuburbProfileSearchSuburb.search(activity);
    }
}
