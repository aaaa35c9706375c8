/*
 * Callback receiving a chat message together with its conversation id.
 */
package com.obtalor.oneroof.chat.listener;

import com.obtalor.oneroof.chat.ChatBean;

public interface OnMessageArrivedObserver {

    void onMessageArrived(String conversationId, ChatBean message);
}
