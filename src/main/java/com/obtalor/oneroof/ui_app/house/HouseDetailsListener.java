/*
 * Forwards two kinds of events from HouseDetails views to static helpers on HouseDetails, passing
 * the screen along. Scroll changes pass only the new vertical offset y, and folder results pass
 * the success flag and the message while the status argument is dropped.
 */
package com.obtalor.oneroof.ui_app.house;

import com.obtalor.baseutils.listener.OnFolderListener;
import com.obtalor.baseutils.listener.OnScrollViewListener;
import com.obtalor.baseutils.view.ObservableScrollView;

/**
 * Scrolling may show the estimate tip; a save from the folder dialog updates the saved state.
 */
public final class HouseDetailsListener implements OnScrollViewListener, OnFolderListener {
    public final HouseDetails houseDetails;

    public HouseDetailsListener(HouseDetails houseDetails) {
        this.houseDetails = houseDetails;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        HouseDetails.maybeShowEstimate(houseDetails, y);
    }

    @Override
    public void onCollectStatus(boolean isSuc, boolean status, String msg) {
        // The dialog passes the house id as the message.
        HouseDetails.applyFavourite(houseDetails, isSuc, msg);
    }
}
