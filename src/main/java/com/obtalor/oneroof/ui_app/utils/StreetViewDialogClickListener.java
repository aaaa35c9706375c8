/*
 * Closes StreetView from a dialog button: whichever button was pressed (the which argument is
 * ignored), the activity is finished and its close animation played.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.content.DialogInterface;

public final class StreetViewDialogClickListener implements DialogInterface.OnClickListener {

    public final StreetView streetView;

    public StreetViewDialogClickListener(StreetView streetView) {
        this.streetView = streetView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultCode = StreetView.DEFAULT_CODE;
        streetView.finish();
        streetView.playCloseAnim();
    }
}
