package com.obtalor.oneroof.ui_app.office;

import io.reactivex.functions.Consumer;

/**
 * One consumer for several OfficeDetails actions, chosen by the code passed in.
 */
public final class OfficeDetailsActionConsumer implements Consumer {

    public final int action;
    public final OfficeDetails details;

    public OfficeDetailsActionConsumer(OfficeDetails officeDetails, int act) {
        this.action = act;
        this.details = officeDetails;
    }

    @Override
    public final void accept(Object o) {
        switch (action) {
            case 0:
                OfficeDetails.callPhone(details);
                return;
            case 1:
                OfficeDetails.openWebsite(details);
                return;
            case 2:
                OfficeDetails.fillEmail(details);
                return;
            case 3:
                OfficeDetails.clickCallButton(details);
                return;
            case 4:
                OfficeDetails.clickEmailButton(details);
                return;
            case 5:
                OfficeDetails.clickWebsiteButton(details);
                return;
            case 6:
                OfficeDetails.loadMoreTeam(details);
                return;
            // Any code outside 0–6, including negative ones, loads more houses.
            default:
                OfficeDetails.loadMoreHouses(details);
                return;
        }
    }
}
