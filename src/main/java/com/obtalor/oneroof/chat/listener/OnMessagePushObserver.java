/*
 * Callback that receives one pushed message as a MessagePushBean.
 */
package com.obtalor.oneroof.chat.listener;

import com.obtalor.oneroof.chat.MessagePushBean;

public interface OnMessagePushObserver {

    void onMessagePush(MessagePushBean message);
}
