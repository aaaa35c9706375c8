/*
 * Routes a view click to one of four static SchoolDetails actions, chosen by the integer fixed at
 * construction and applied to the SchoolDetails it holds.
 */
package com.obtalor.oneroof.ui_app.something;

import android.view.View;

public final class SchoolDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final SchoolDetails details;

    public SchoolDetailsClickListener(SchoolDetails schoolDetails, int i) {
        this.action = i;
        this.details = schoolDetails;
    }


    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                SchoolDetails.sendEmail(details);
                return;
            case 1:
                SchoolDetails.callSchool(details);
                return;
            case 2:
                SchoolDetails.openWebsite(details);
                return;
            // Any action other than 0, 1 or 2, negatives included, falls through to navigation, so
            // a new action code must be given its own case above.
            default:
                SchoolDetails.openNavigation(details);
        }
    }
}
