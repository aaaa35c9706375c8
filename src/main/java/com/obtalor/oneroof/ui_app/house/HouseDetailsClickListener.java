/*
 * One listener class serves several views of HouseDetails, each instance fixed to an action code
 * at construction. Every branch acts through the screen, either by hiding the estimate tip by view
 * id or through its static open helpers.
 */
package com.obtalor.oneroof.ui_app.house;

import android.view.View;

import com.obtalor.uikit.R;

/**
 * 0 opens the note, 1 closes the estimate tip, 2 closes it and opens the property estimate.
 */
public final class HouseDetailsClickListener implements View.OnClickListener {
    public final HouseDetails houseDetails;
    public final int action;

    public HouseDetailsClickListener(HouseDetails houseDetails, int action) {
        this.houseDetails = houseDetails;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                HouseDetails.openMyNotes(houseDetails);
                break;
            case 1:
                houseDetails.setVisibility(R.id.house_details_estimate_tip, View.GONE);
                break;
            // Any code other than 0 and 1, not only 2, takes this branch.
            default:
                houseDetails.setVisibility(R.id.house_details_estimate_tip, View.GONE);
                HouseDetails.openPropertyDetails(houseDetails);
                break;
        }
    }
}
