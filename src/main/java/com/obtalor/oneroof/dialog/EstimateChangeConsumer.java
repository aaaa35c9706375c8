package com.obtalor.oneroof.dialog;

import io.reactivex.functions.Consumer;

/**
 * Dispatches Rx click events to {@link PopPropertyEstimateChange}.
 */
public final class EstimateChangeConsumer implements Consumer {

    /**
     * <p>Constructor for EstimateChangeConsumer.</p>
     *
     * @param dialog a {@link com.obtalor.oneroof.dialog.PopPropertyEstimateChange} object
     * @param mode a int
     */
    public EstimateChangeConsumer(PopPropertyEstimateChange dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    public final int mode;
    public final PopPropertyEstimateChange dialog;

    /** {@inheritDoc} */
    @Override
    public final void accept(Object o) {
        // The emitted value is ignored. mode 0 runs the estimate handler, 1 the rating handler,
        // and any other value the over-time handler.
        switch (mode) {
            case 0:
                dialog.onEstimateClick();
                break;
            case 1:
                dialog.onRatingClick();
                break;
            default:
                dialog.onOverTimeClick();
                break;
        }
    }

}
