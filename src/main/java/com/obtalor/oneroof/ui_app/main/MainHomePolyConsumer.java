/*
 * Rx consumer that ignores the emitted value and runs one MainHomePoly action, chosen by the code
 * fixed at construction.
 */
package com.obtalor.oneroof.ui_app.main;

import io.reactivex.functions.Consumer;

public final class MainHomePolyConsumer implements Consumer {

    public final int action;

    public final MainHomePoly poly;

    public MainHomePolyConsumer(final MainHomePoly poly, final int action) {
        this.action = action;
        this.poly = poly;
    }


    @Override public final void accept(final Object o) {
        // Codes 0 to 2 open location search, suburb search and new developments; any other value,
        // negatives included, shows the type selector.
        switch (action) {
            case 0:
                poly.openLocationSearch();
                return;
            case 1:
                poly.openSuburbSearch();
                return;
            case 2:
                poly.openNewDevelopments();
                return;
            default:
                poly.showTypeSelect();
        }
    }
}
