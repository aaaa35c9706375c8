/*
 * RxJava consumer that turns each emitted event into one static fire call on HouseFilterView,
 * chosen by the action fixed at construction; the emitted object is ignored.
 */
package com.obtalor.oneroof.view;

import io.reactivex.functions.Consumer;

public final class HouseFilterConsumer implements Consumer {
    public final int action;
    public final HouseFilterView houseFilterView;

    public HouseFilterConsumer(HouseFilterView houseFilterView, int i) {
        this.action = i;
        this.houseFilterView = houseFilterView;
    }

    @Override
    public final void accept(Object obj) {
        // Mapping: 0 bed, 1 bath, 2 more, 3 price; any other value, such as 4 or -1, fires the
        // category click.
        switch (this.action) {
            case 0:
                HouseFilterView.fireBedClick(this.houseFilterView);
                return;
            case 1:
                HouseFilterView.fireBathClick(this.houseFilterView);
                return;
            case 2:
                HouseFilterView.fireMoreClick(this.houseFilterView);
                return;
            case 3:
                HouseFilterView.firePriceClick(this.houseFilterView);
                return;
            default:
                HouseFilterView.fireCategoryClick(this.houseFilterView);
                return;
        }
    }
}
