/*
 * Turns an item emitted by an RxJava stream into one of the OfficeDetails actions, chosen by the
 * integer code given at construction; the emitted value itself is ignored.
 */
package com.obtalor.oneroof.ui_app.office;

import io.reactivex.functions.Consumer;

public final class OfficeDetailsActionConsumer implements Consumer {

    public final int action;
    public final OfficeDetails details;

    public OfficeDetailsActionConsumer(OfficeDetails officeDetails, int act) {
        this.action = act;
        this.details = officeDetails;
    }

    @Override
    public final void accept(Object o) {
        // Codes 0 to 6 pick a named action; any other code, such as 7 or -1, falls through to
        // loadMoreHouses.
        switch (action) {
            case 0:
                details.callPhone();
                return;
            case 1:
                details.openWebsite();
                return;
            case 2:
                details.fillEmail();
                return;
            case 3:
                details.clickCallButton();
                return;
            case 4:
                details.clickEmailButtonAction();
                return;
            case 5:
                details.clickWebsiteButton();
                return;
            case 6:
                details.loadMoreTeam();
                return;
            default:
                details.loadMoreHouses();
                return;
        }
    }
}
