/*
 * Lets an RxJava stream drive SelectLocationNew: the emitted value is ignored, action code 0
 * resets the selection and every other code confirms it.
 */
package com.obtalor.oneroof.ui_app.location;

import io.reactivex.functions.Consumer;

public final class SelectLocationNewActionConsumer implements Consumer {
    public final int action;
    public final SelectLocationNew selectLocationNew;
    public SelectLocationNewActionConsumer(SelectLocationNew selectLocationNew, int action) {
        this.action = action;
        this.selectLocationNew = selectLocationNew;
    }
    @Override
    public final void accept(Object obj) {
        switch (action) {
            case 0: selectLocationNew.resetSelection(); break;
            default: selectLocationNew.confirmSelection(); break;
        }
    }
}
