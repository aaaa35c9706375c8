/*
 * Adapts an RxJava Consumer so that each emission calls one ChatDetails method, picked by the
 * action code fixed at construction. The emitted value itself is ignored.
 */
package com.obtalor.oneroof.ui_app.chat;

import io.reactivex.functions.Consumer;

public final class ChatDetailsConsumer implements Consumer {

    public final ChatDetails details;
    public final int action;

    public ChatDetailsConsumer(ChatDetails details, int action) {
        this.action = action;
        this.details = details;
    }

    @Override
    public final void accept(Object o) {
        switch (action) {
            case 0: {
                details.openUserDetails();
                return;
            }
            case 1: {
                details.toggleExtendLayout();
                return;
            }
            case 2: {
                details.openPhotoSelector();
                return;
            }
            case 3: {
                details.toggleVoiceInput();
                return;
            }
            // Any code other than 0 to 3, including a negative one, falls through to sending the
            // text from the input.
            default: {
                details.sendTextFromInput();
            }
        }
    }
}
