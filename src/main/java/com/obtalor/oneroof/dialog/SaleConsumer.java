/*
 * Forwards an Rx emission to DialogPropertySale and ignores the emitted value: mode 0 calls
 * dismissWithNegative, 1 calls onNegativeClick, and any other value calls onPositiveClick. The
 * mode is fixed at construction, so each instance performs the same action every time.
 */
package com.obtalor.oneroof.dialog;

import io.reactivex.functions.Consumer;

public final class SaleConsumer implements Consumer {

    /**
     * <p>Constructor for SaleConsumer.</p>
     *
     * @param sale a {@link com.obtalor.oneroof.dialog.DialogPropertySale} object
     * @param mode a int
     */
    public SaleConsumer(DialogPropertySale sale, int mode) {
        this.mode = mode;
        this.sale = sale;
    }

    public final int mode;
    public final DialogPropertySale sale;

    /** {@inheritDoc} */
    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0:
                sale.dismissWithNegative();
                break;
            case 1:
                sale.onNegativeClick();
                break;
            default:
                sale.onPositiveClick();
                break;
        }
    }

}
