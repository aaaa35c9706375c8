/*
 * Forwards an Rx emission to PopHouseFilter and ignores the emitted value: mode 0 calls
 * resetFilters, and any other mode calls confirmSelection. The filter and mode are fixed at
 * construction, so each instance performs the same action every time it fires.
 */
package com.obtalor.oneroof.dialog;

import io.reactivex.functions.Consumer;

public final class HouseFilterConsumer implements Consumer {

    /**
     * <p>Constructor for HouseFilterConsumer.</p>
     *
     * @param filter a {@link com.obtalor.oneroof.dialog.PopHouseFilter} object
     * @param mode a int
     */
    public HouseFilterConsumer(PopHouseFilter filter, int mode) {
        this.mode = mode;
        this.filter = filter;
    }

    public final int mode;
    public final PopHouseFilter filter;

    /** {@inheritDoc} */
    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0:
                filter.resetFilters();
                break;
            default:
                filter.confirmSelection();
                break;
        }
    }

}
