package com.obtalor.oneroof.ui_app.location;

import io.reactivex.functions.Consumer;

public final class SearchByLocationActionConsumer implements Consumer {
    public final int action;
    public final SearchByLocation searchByLocation;
    public SearchByLocationActionConsumer(SearchByLocation searchByLocation, int action) {
        this.action = action;
        this.searchByLocation = searchByLocation;
    }
    @Override
    public final void accept(Object obj) {
        // The emitted item is ignored, and only the action code picks the handler. Codes 0–11 each
        // map to one filter or button. Any other value, including negatives, opens the new homes
        // history. Callers must use these same codes.
        switch (action) {
            case 0: SearchByLocation.applySaleFilter(searchByLocation); break;
            case 1: SearchByLocation.applyNewHomesLandFilter(searchByLocation); break;
            case 2: SearchByLocation.applyNewHomesBuildersFilter(searchByLocation); break;
            case 3: SearchByLocation.applyCommercialSaleFilter(searchByLocation); break;
            case 4: SearchByLocation.applyCommercialRentFilter(searchByLocation); break;
            case 5: SearchByLocation.applyCommercialBusinessFilter(searchByLocation); break;
            case 6: searchByLocation.clearFilters(); break;
            case 7: searchByLocation.onConfirmClick(); break;
            case 8: SearchByLocation.applyRentFilter(searchByLocation); break;
            case 9: SearchByLocation.applySoldFilter(searchByLocation); break;
            case 10: SearchByLocation.applySuburbProfileFilter(searchByLocation); break;
            case 11: SearchByLocation.applyEstimateFilter(searchByLocation); break;
            default: SearchByLocation.applyNewHomesHistory(searchByLocation); break;
        }
    }
}
