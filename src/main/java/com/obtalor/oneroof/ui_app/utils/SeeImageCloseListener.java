/*
 * Closes SeeImage on click: it finishes the activity and then runs its vertical close animation,
 * and it never reads the clicked view.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.view.View;

public final class SeeImageCloseListener implements View.OnClickListener {

    public final SeeImage seeImage;

    public SeeImageCloseListener(SeeImage seeImage) {
        this.seeImage = seeImage;
    }

    @Override
    public final void onClick(View v) {
        int defaultCode = SeeImage.DEFAULT_CODE;
        seeImage.finish();
        seeImage.closeActivityAnimVertical();
    }
}
