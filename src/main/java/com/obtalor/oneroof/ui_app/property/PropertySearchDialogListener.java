/*
 * Dialog click callback whose onClick only reads PropertySearch.INITIAL_VALUE into a local
 * variable.
 */
package com.obtalor.oneroof.ui_app.property;

import android.content.DialogInterface;

public final class PropertySearchDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = PropertySearch.INITIAL_VALUE;
    }
}
