/*
 * Defers one of two ChatDetails calls on a list until run is called. The constructor's parameter
 * order alone picks the branch: (details, items) adds loaded beans, while (items, details) fetches
 * older messages.
 */
package com.obtalor.oneroof.ui_app.chat;

import java.util.List;

public final class ChatDetailsRunnable implements Runnable {

    public final ChatDetails details;
    public final List items;
    public final int branch;

    public ChatDetailsRunnable(ChatDetails details, List items) {
        this.branch = 0;
        this.details = details;
        this.items = items;
    }

    /**
     * Takes the same arguments as the other constructor in swapped order; only that order tells
     * the two overloads apart.
     */
    public ChatDetailsRunnable(List items, ChatDetails details) {
        this.branch = 1;
        this.items = items;
        this.details = details;
    }

    @Override
    public final void run() {
        switch (branch) {
            case 1: {
                List items = this.items;
                details.fetchOlderMessages(items);
                return;
            }
            default: {
                details.addLoadedBeans(items);
            }
        }
    }
}
