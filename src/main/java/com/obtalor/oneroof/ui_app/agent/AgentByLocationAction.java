/*
 * Routes an RxJava Consumer emission to one of nine static handlers on AgentByLocation, chosen by
 * the actionId fixed at construction. The emitted value is ignored, so one class can serve many
 * click streams that differ only by their id.
 */
package com.obtalor.oneroof.ui_app.agent;

import io.reactivex.functions.Consumer;

public final class AgentByLocationAction implements Consumer {

    public final int actionId;
    public final AgentByLocation location;

    public AgentByLocationAction(AgentByLocation location, int i) {
        this.actionId = i;
        this.location = location;
    }

    @Override
    public final void accept(Object obj) {
        // Ids 0 to 7 each map to their own handler. Every other id, such as 8 or -1, falls through
        // to the property filter handler.
        switch (this.actionId) {
            case 0:
                AgentByLocation.onEditTagClick(this.location);
                return;
            case 1:
                AgentByLocation.onConfirmClick(this.location);
                return;
            case 2:
                AgentByLocation.reselectCheckedType(this.location);
                return;
            case 3:
                AgentByLocation.onRefineSearchTap(this.location);
                return;
            case 4:
                AgentByLocation.onRefineSearchClick(this.location);
                return;
            case 5:
                AgentByLocation.onOfficesFilterClick(this.location);
                return;
            case 6:
                AgentByLocation.onResetFilterClick(this.location);
                return;
            case 7:
                AgentByLocation.onBusinessFilterClick(this.location);
                return;
            default:
                AgentByLocation.onPropertyFilterClick(this.location);
                return;
        }
    }
}
