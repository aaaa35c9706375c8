/*
 * Handles a click in one of two ways, chosen by the action code fixed at construction. Code 0 asks
 * for confirmation in a dialog whose texts come from string resources; its positive button gets a
 * SavedSearchDeleteListener built with the same SavedSearch and 3, and cancel only closes it. Any
 * other code calls SavedSearch.notifyEditDone.
 */
package com.obtalor.oneroof.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.uikit.R;

public final class SavedSearchClickListener implements View.OnClickListener {
    // 0: confirm deletion, otherwise: finish editing
    public final int action;
    public final SavedSearch savedSearch;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SavedSearch savedSearch = this.savedSearch;
        switch (i) {
            case 0:
                // The dialog is built only while the SavedSearch still has both an activity and a
                // view; otherwise the click does nothing.
                if (savedSearch.getActivity() != null && savedSearch.getView() != null) {
                    new AlertDialog.Builder(savedSearch.getActivity()).setTitle(BaseApplication.getResString(R.string.warn)).setMessage(BaseApplication.getResString(R.string.del_tips)).setPositiveButton(BaseApplication.getResString(R.string.confirm), new com.facebook.login.SavedSearchDeleteListener(savedSearch, 3)).setNegativeButton(BaseApplication.getResString(R.string.cancel), null).show();
                    return;
                }
                return;
            default:
                SavedSearch.notifyEditDone(savedSearch);
                return;
        }
    }

    public SavedSearchClickListener(SavedSearch savedSearch, int i) {
        this.action = i;
        this.savedSearch = savedSearch;
    }
}
