/*
 * Routes a view click by mode: 0 dismisses the disclaimer dialog held in event, 1 opens the
 * property-valuations web page from that dialog's activity, and any other value calls
 * DialogSavedSearch.clickAgreement. The casts happen only in onClick, so a wrong event type fails
 * on the click and not when the dispatcher is built.
 */
package com.obtalor.oneroof.dialog;

import android.view.View;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.ui_app.utils.WebActivity;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * <p>Constructor for ClickDispatcher.</p>
     *
     * @param event a {@link android.view.View.OnCreateContextMenuListener} object
     * @param mode  a int
     */
    public ClickDispatcher(View.OnCreateContextMenuListener event, int mode) {
        this.mode = mode;
        this.event = event;
    }

    public final int mode;
    public final View.OnCreateContextMenuListener event;

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        // The clicked view v plays no part in the choice; only mode decides the action.
        switch (mode) {
            case 0:
                DialogPropertyDisclaimer.dismissDialog((DialogPropertyDisclaimer) event);
                break;
            case 1:
                WebActivity.start(((DialogPropertyDisclaimer) event).getActivity(), UrlsConfig.URL_WAP("property-valuations"), null);
                break;
            default:
                ((DialogSavedSearch) event).clickAgreement();
                break;

        }
    }

}
