/*
 * Maps an integer action code, fixed at construction, to one SearchByLocation call whenever an
 * RxJava stream emits; the emitted value is ignored. Codes 0 to 5 and 8 to 11 apply the sale,
 * new-homes, commercial, rent, sold, suburb-profile and estimate filters, 6 clears the filters and
 * 7 confirms.
 */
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
        switch (action) {
            case 0: searchByLocation.applySaleFilter(); break;
            case 1: searchByLocation.applyNewHomesLandFilter(); break;
            case 2: searchByLocation.applyNewHomesBuildersFilter(); break;
            case 3: searchByLocation.applyCommercialSaleFilter(); break;
            case 4: searchByLocation.applyCommercialRentFilter(); break;
            case 5: searchByLocation.applyCommercialBusinessFilter(); break;
            case 6: searchByLocation.clearFilters(); break;
            case 7: searchByLocation.onConfirmClick(); break;
            case 8: searchByLocation.applyRentFilter(); break;
            case 9: searchByLocation.applySoldFilter(); break;
            case 10: searchByLocation.applySuburbProfileFilter(); break;
            case 11: searchByLocation.applyEstimateFilter(); break;
            // Every code outside 0 to 11, including negative ones, lands here, so any code
            // triggers some call.
            default: searchByLocation.applyNewHomesHistory(); break;
        }
    }
}
