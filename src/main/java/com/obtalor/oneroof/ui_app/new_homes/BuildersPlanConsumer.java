/*
 * Routes an Rx event to one of three BuildersPlanList actions chosen by the kind fixed at
 * construction: 0 shows the price filter, 1 the rooms filter, and any other value opens the
 * location picker. The emitted object itself is ignored.
 */
package com.obtalor.oneroof.ui_app.new_homes;

import io.reactivex.functions.Consumer;

public final class BuildersPlanConsumer implements Consumer {
    public final int kind;
    public final BuildersPlanList list;

    public BuildersPlanConsumer(BuildersPlanList buildersPlanList, int i) {
        this.kind = i;
        this.list = buildersPlanList;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.list.showPriceFilter();
                return;
            case 1:
                this.list.showRoomsFilter();
                return;
            default:
                this.list.openLocationPicker();
                return;
        }
    }
}
