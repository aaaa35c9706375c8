/*
 * Callback receiving a non-null socket event message.
 */
package com.obtalor.oneroof.chat.listener;

import com.obtalor.baseutils.bean.SocketEventBean;

import org.jetbrains.annotations.NotNull;

public interface OnEventMessageObserver {

    void onEventMessageArrived(@NotNull SocketEventBean message);
}
