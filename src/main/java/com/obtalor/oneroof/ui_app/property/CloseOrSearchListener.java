/*
 * Routes dismiss and search-text callbacks through one object whose int type picks the action. On
 * dismiss, type 0 closes the PropertyInput screen, type 1 the PropertyLogin screen, and any other
 * value the PropertyRegister screen. A text change ignores type and refreshes the PropertySearch
 * held as target.
 */
package com.obtalor.oneroof.ui_app.property;

import com.obtalor.baseutils.listener.OnDismissListener;
import com.obtalor.baseutils.view.SearchEditText;

public final class CloseOrSearchListener implements OnDismissListener, SearchEditText.OnSearchListener {
    public final int type;
    public final Object target;
    public CloseOrSearchListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public void onDismiss() {
        switch (this.type) {
            case 0:
                ((PropertyInput.DialogCallback) target).input.closeActivity();
                break;
            case 1:
                ((PropertyLogin.DialogCallback) target).activity.closeActivity();
                break;
            default:
                ((PropertyRegister.DialogCallback) target).activity.closeActivity();
                break;
        }
    }

    @Override
    public void onSearchTextChange() {
        PropertySearch searchActivity = (PropertySearch) this.target;
        PropertySearch.refreshSearch(searchActivity);
    }
}
