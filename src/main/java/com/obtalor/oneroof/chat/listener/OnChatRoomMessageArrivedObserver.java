/*
 * Callback receiving a room id and a non-null live chat message that arrived there.
 */
package com.obtalor.oneroof.chat.listener;

import com.obtalor.baseutils.bean.LiveChatBean;

import org.jetbrains.annotations.NotNull;

public interface OnChatRoomMessageArrivedObserver {

    void onChatRoomMessageArrived(String roomId, @NotNull LiveChatBean message);
}
