package com.obtalor.oneroof.dialog;

import io.reactivex.functions.Consumer;

/**
 * Dispatches Rx click events to {@link PopAgentFilter}.
 */
public final class AgentFilterConsumer implements Consumer {

    /**
     * <p>Constructor for AgentFilterConsumer.</p>
     *
     * @param filter a {@link com.obtalor.oneroof.dialog.PopAgentFilter} object
     * @param mode   a int
     */
    public AgentFilterConsumer(PopAgentFilter filter, int mode) {
        this.mode = mode;
        this.filter = filter;
    }

    public final int mode;
    public final PopAgentFilter filter;

    /** {@inheritDoc} */
    @Override
    public final void accept(Object o) {
        // mode 0 confirms and any other mode resets, the reverse of HouseFilterConsumer; the
        // emitted value is ignored.
        switch (mode) {
            case 0:
                filter.confirmSelection();
                break;
            default:
                filter.resetSelections();
                break;
        }
    }

}
