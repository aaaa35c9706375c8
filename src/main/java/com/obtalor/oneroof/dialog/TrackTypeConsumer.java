package com.obtalor.oneroof.dialog;

import io.reactivex.functions.Consumer;

/**
 * Dispatches Rx click events to {@link DialogPropertyTrackType}.
 */
public final class TrackTypeConsumer implements Consumer {

    /**
     * <p>Constructor for TrackTypeConsumer.</p>
     *
     * @param type a {@link com.obtalor.oneroof.dialog.DialogPropertyTrackType} object
     * @param mode a int
     */
    public TrackTypeConsumer(DialogPropertyTrackType type, int mode) {
        this.mode = mode;
        this.type = type;
    }

    public final int mode;
    public final DialogPropertyTrackType type;

    /** {@inheritDoc} */
    @Override
    public final void accept(Object o) {
        // The emitted value is ignored. mode 0 cancels, and every other value, not only 1,
        // confirms.
        switch (mode) {
            case 0:
                type.onCancelClick();
                break;
            default:
                type.onConfirmClick();
                break;
        }
    }

}
