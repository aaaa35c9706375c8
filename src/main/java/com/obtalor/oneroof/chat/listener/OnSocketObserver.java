/*
 * Callbacks for the socket connection's life: open, close, error with its cause, and reconnect.
 */
package com.obtalor.oneroof.chat.listener;

public interface OnSocketObserver {
    void onOpen();

    void onClose();

    void onError(Throwable throwable);

    void onReconnect();
}
