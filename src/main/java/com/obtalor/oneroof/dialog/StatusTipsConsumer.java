/*
 * Forwards an Rx emission to DialogHouseStatusTips and ignores the emitted value: mode 0 calls
 * onCloseClick, and any other mode calls onViewDetailsClick. Because the mode is fixed at
 * construction, each instance performs the same action every time it fires.
 */
package com.obtalor.oneroof.dialog;

import io.reactivex.functions.Consumer;

public final class StatusTipsConsumer implements Consumer {

    /**
     * <p>Constructor for StatusTipsConsumer.</p>
     *
     * @param tips a {@link com.obtalor.oneroof.dialog.DialogHouseStatusTips} object
     * @param mode a int
     */
    public StatusTipsConsumer(DialogHouseStatusTips tips, int mode) {
        this.mode = mode;
        this.tips = tips;
    }

    public final int mode;
    public final DialogHouseStatusTips tips;

    /** {@inheritDoc} */
    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0:
                tips.onCloseClick();
                break;
            default:
                tips.onViewDetailsClick();
                break;
        }
    }

}
