package com.obtalor.oneroof.dialog;

import io.reactivex.functions.Consumer;

/**
 * Dispatches Rx click events to {@link PopHomeTypeSelect}.
 */
public final class HomeTypeConsumer implements Consumer {

    /**
     * <p>Constructor for HomeTypeConsumer.</p>
     *
     * @param select a {@link com.obtalor.oneroof.dialog.PopHomeTypeSelect} object
     * @param mode a int
     */
    public HomeTypeConsumer(PopHomeTypeSelect select, int mode) {
        this.mode = mode;
        this.select = select;
    }

    public final int mode;
    public final PopHomeTypeSelect select;

    /** {@inheritDoc} */
    @Override
    public final void accept(Object o) {
        // Both branches dismiss; mode 0 reports false and any other mode true. The emitted value
        // is ignored.
        switch (mode) {
            case 0:
                select.notifyFalseAndDismiss();
                break;
            default:
                select.notifyTrueAndDismiss();
                break;
        }
    }

}
