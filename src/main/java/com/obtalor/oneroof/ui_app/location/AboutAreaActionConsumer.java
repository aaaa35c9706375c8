/*
 * Adapts an RxJava Consumer to AboutAreaFromMapBox: the emitted value is ignored, and the action
 * code fixed at construction picks the call, 0 updating the type view and any other code toggling
 * the style.
 */
package com.obtalor.oneroof.ui_app.location;

import io.reactivex.functions.Consumer;

public final class AboutAreaActionConsumer implements Consumer {
    public final int action;
    public final AboutAreaFromMapBox aboutArea;
    public AboutAreaActionConsumer(AboutAreaFromMapBox aboutArea, int action) {
        this.action = action;
        this.aboutArea = aboutArea;
    }
    @Override
    public final void accept(Object obj) {
        switch (action) {
            case 0:
                aboutArea.updateTypeView();
                break;
            default:
                aboutArea.toggleStyle();
                break;
        }
    }
}
