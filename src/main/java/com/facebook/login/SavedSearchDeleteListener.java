/*
 * Dialog button listener tied to one saved-search screen. Built with kind 3, a press of any
 * button, whatever which holds, calls the static deleteSelected on that screen; with any other
 * kind a press does nothing.
 */
package com.facebook.login;

import android.content.DialogInterface;

import com.obtalor.oneroof.fragment.SavedSearch;

/** Dialog button of the saved-search list: kind 3 deletes the selected saved searches. */
public final class SavedSearchDeleteListener implements DialogInterface.OnClickListener {

    private final SavedSearch savedSearch;
    private final int kind;

    public SavedSearchDeleteListener(SavedSearch savedSearch, int kind) {
        this.savedSearch = savedSearch;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 3) {
            SavedSearch.deleteSelected(savedSearch);
        }
    }
}
