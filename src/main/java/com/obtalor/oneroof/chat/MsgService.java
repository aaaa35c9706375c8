/*
 * Declares the chat messaging surface that MsgHelper implements. It has four send methods that
 * store a message and post it with a MsgSendCallback bound to a Lifecycle, and observer
 * registration toggled by a boolean. It also has chat-room commands carried over the WebSocket,
 * and on* entry points that deliver incoming socket events. In MsgHelper the send methods report
 * savedToDatabase before the HTTP request starts, and every on* method fans out to the observers
 * registered for its kind.
 */
package com.obtalor.oneroof.chat;

import androidx.lifecycle.Lifecycle;

import com.obtalor.baseutils.bean.LiveChatBean;
import com.obtalor.baseutils.bean.SocketEventBean;
import com.obtalor.oneroof.chat.listener.OnChatRoomMessageArrivedObserver;
import com.obtalor.oneroof.chat.listener.OnConversationChangeObserver;
import com.obtalor.oneroof.chat.listener.OnEventMessageObserver;
import com.obtalor.oneroof.chat.listener.OnMessageArrivedObserver;
import com.obtalor.oneroof.chat.listener.OnMessagePushObserver;
import com.obtalor.oneroof.chat.listener.OnSocketObserver;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 消息收发服务
 */
public interface MsgService {

    //************消息发送 *****************//
    <T> void sendCustomMessage(String toId, @NotNull ChatBean.Custom<T> custom, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback listener);

    /**
     * localFileName goes with the stored copy, while fileUrl is what the HTTP request carries.
     */
    void sendImageMessage(String toId, String localFileName, String fileUrl, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback listener);

    void sendTextMessage(String toId, String message, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback listener);

    /**
     * duration is a string and is passed unchanged to both the store and the request.
     */
    void sendVoiceMessage(String toId, String localFileName, String fileUrl, String duration, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback listener);

    //***********监听接口*************//

    /**
     * 监听聊天室消息事件
     * @param state true 监听，false 解除监听
     */
    void observeChatRoomMessageArrived(OnChatRoomMessageArrivedObserver listener, boolean state);

    /**
     * 监测多个用户对话改变事件
     * @param state true 监听，false 解除监听
     */
    void observeConversationChange(OnConversationChangeObserver listener, boolean state);

    /**
     * 监听事件消息
     * @param state true 监听，false 解除监听
     */
    void observeEventMessageArrived(OnEventMessageObserver listener, boolean state);

    /**
     * 监听用户消息事件
     * @param state true 监听，false 解除监听
     */
    void observeMessageArrived(OnMessageArrivedObserver listener, boolean state);

    /**
     * 消息推送事件
     * @param state true 监听，false 解除监听
     */
    void observeMessagePush(OnMessagePushObserver listener, boolean state);

    /**
     * 监听SocketEvent事件
     * @param state true 监听，false 解除监听
     */
    void observeSocket(OnSocketObserver listener, boolean state);

    //*********** WebSocket *************//

    /**
     * 发送 Socket 消息
     * @param toId 聊天室ID
     */
    void sendSocketMessage(@NotNull Map<String, String> task, @NotNull String toId);

    /**
     * In MsgHelper this sends action quit_chat with the room id, and an empty id sends nothing.
     */
    void exitChatRoom(@NotNull String chatRoomId);

    /**
     * This sends action join_chat the same way, with the same empty-id rule.
     */
    void joinChatRoom(@NotNull String chatRoomId);

    void sendChatRoomMessage(@NotNull String chatRoomId, @NotNull String text);

    //*********** websocket回调接口 *****************//

    void onChatRoomMessageArrived(String chatRoomId, @NotNull LiveChatBean message);

    void onConversationChange(@NotNull String id, @NotNull RecentContactBean bean);

    void onEventMessageArrived(@NotNull SocketEventBean data);

    /**
     * Incoming direct messages are stored and their conversation updated before any observer hears
     * of them.
     */
    void onMessageArrived(String toId, @NotNull ChatBean chatBean);

    void onMessagePush(MessagePushBean data);

    void onSocketClose();

    void onSocketError(Throwable throwable);

    void onSocketOpen();

    void onSocketReconnect();
}
