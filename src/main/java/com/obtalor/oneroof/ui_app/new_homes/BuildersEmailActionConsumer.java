/*
 * RxJava Consumer that ignores the value it is given and runs one of two BuildersEmail actions,
 * chosen by the kind fixed at construction.
 */
package com.obtalor.oneroof.ui_app.new_homes;

import io.reactivex.functions.Consumer;

/**
 * kind 0 validates and submits the BuildersEmail, any other value toggles its checkbox. target
 * must be a BuildersEmail.
 */
public final class BuildersEmailActionConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public BuildersEmailActionConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            // The cast happens only when a value arrives, so a target of the wrong type fails with
            // ClassCastException at that point, not in the constructor.
            case 0:
                ((BuildersEmail) this.target).validateAndSubmit();
                return;
            default:
                ((BuildersEmail) this.target).toggleCheckBox();
                return;
        }
    }
}
