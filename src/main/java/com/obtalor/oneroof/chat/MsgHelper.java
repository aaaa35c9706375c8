/*
 * Acts as the chat hub and implements MsgService. Outgoing direct messages are first written to
 * the local store through ChatMessageDbHelper and then posted with ChatApi, and a lifecycle-bound
 * MsgHttpListener applies the HTTP result. Chat-room commands become JSON maps sent over
 * WebSocketUtil. Each incoming socket event enters through an on* method that fans out to one of
 * six observer lists. The lists start null, are created on first registration and are shared by
 * every caller of the singleton.
 */
package com.obtalor.oneroof.chat;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.api.ChatApi;
import com.obtalor.baseutils.bean.LiveChatBean;
import com.obtalor.baseutils.bean.SocketEventBean;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.chat.db.ChatConversationDbHelper;
import com.obtalor.oneroof.chat.db.ChatMessageDbHelper;
import com.obtalor.oneroof.chat.listener.OnChatRoomMessageArrivedObserver;
import com.obtalor.oneroof.chat.listener.OnConversationChangeObserver;
import com.obtalor.oneroof.chat.listener.OnEventMessageObserver;
import com.obtalor.oneroof.chat.listener.OnMessageArrivedObserver;
import com.obtalor.oneroof.chat.listener.OnMessagePushObserver;
import com.obtalor.oneroof.chat.listener.OnSocketObserver;
import com.obtalor.oneroof.websocket.WebSocketUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * MsgHelper 辅助类
 */
public class MsgHelper implements MsgService {

    //************  Callback  **************//

    private List<OnChatRoomMessageArrivedObserver> onChatRoomMessageArrivedListeners;
    private List<OnConversationChangeObserver> onConversationChangeListeners;
    private List<OnEventMessageObserver> OnEventMessageListeners;
    private List<OnMessageArrivedObserver> onMessageArrivedListeners;
    private List<OnMessagePushObserver> onMessagePushListeners;
    private List<OnSocketObserver> onSocketListeners;

    /**
     * It is volatile so the double-checked locking in getInstance never sees a partly built
     * instance.
     */
    private static volatile MsgHelper instance;

    public static MsgHelper getInstance() {
        if (instance == null) {
            synchronized (MsgHelper.class) {
                if (instance == null) {
                    instance = new MsgHelper();
                }
            }
        }
        return instance;
    }

    //************  发送消息  **************//

    @Override
    public void sendCustomMessage(String to_id, @NotNull ChatBean.Custom custom, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // The local copy is created first, and that bean is the one the listener tracks. The
        // listener argument is built before ChatApi runs, so the conversation update and the
        // savedToDatabase callback both happen before the request is made.
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendCustomMessage(to_id, custom);
        ChatApi.INSTANCE.sendCustomMessage(to_id, custom, ChatBean.class, createSendHttpListener(to_id, chatBean, lifecycle, callback));
    }

    @Override
    public void sendImageMessage(String to_id, String imagePath, String imageUrl, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // The store gets the local imagePath while the request carries imageUrl; the two are not
        // checked against each other.
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendImageMessage(to_id, imagePath);
        ChatApi.INSTANCE.sendImageMessage(to_id, imageUrl, ChatBean.class, createSendHttpListener(to_id, chatBean, lifecycle, callback));
    }

    @Override
    public void sendTextMessage(String to_id, String text, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendTextMessage(to_id, text);
        ChatApi.INSTANCE.sendTextMessage(to_id, text, ChatBean.class, createSendHttpListener(to_id, chatBean, lifecycle, callback));
    }

    @Override
    public void sendVoiceMessage(String to_id, String path, String url, String length, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // Voice messages split the same way as images: path and length go to the store, url and
        // length go to the request, and length is a string in both.
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendVoiceMessage(to_id, path, length);
        ChatApi.INSTANCE.sendVoiceMessage(to_id, url, length, ChatBean.class, createSendHttpListener(to_id, chatBean, lifecycle, callback));
    }


    //************  对外观察接口  **************//

    @Override
    public void observeChatRoomMessageArrived(OnChatRoomMessageArrivedObserver observer, boolean state) {
        // Every observe method follows this pattern. A null observer is ignored, the list is
        // created on first use, state true appends and false removes. Nothing prevents duplicates,
        // so registering twice delivers each event twice and needs two removals.
        if (observer == null) {
            return;
        }
        // The list is created even on a removal call, so afterwards the dispatch null check no
        // longer returns early.
        if (onChatRoomMessageArrivedListeners == null) {
            onChatRoomMessageArrivedListeners = new ArrayList<>();
        }
        if (state) {
            onChatRoomMessageArrivedListeners.add(observer);
        } else {
            onChatRoomMessageArrivedListeners.remove(observer);
        }
    }

    @Override
    public void observeConversationChange(OnConversationChangeObserver observer, boolean state) {
        if (observer == null) {
            return;
        }
        if (onConversationChangeListeners == null) {
            onConversationChangeListeners = new ArrayList<>();
        }
        if (state) {
            onConversationChangeListeners.add(observer);
        } else {
            onConversationChangeListeners.remove(observer);
        }
    }

    @Override
    public void observeEventMessageArrived(OnEventMessageObserver observer, boolean state) {
        if (observer == null) {
            return;
        }
        if (OnEventMessageListeners == null) {
            OnEventMessageListeners = new ArrayList<>();
        }
        if (state) {
            OnEventMessageListeners.add(observer);
        } else {
            OnEventMessageListeners.remove(observer);
        }
    }

    @Override
    public void observeMessageArrived(OnMessageArrivedObserver observer, boolean state) {
        if (observer == null) {
            return;
        }
        if (onMessageArrivedListeners == null) {
            onMessageArrivedListeners = new ArrayList<>();
        }
        if (state) {
            onMessageArrivedListeners.add(observer);
        } else {
            onMessageArrivedListeners.remove(observer);
        }
    }

    @Override
    public void observeMessagePush(OnMessagePushObserver observer, boolean state) {
        if (observer == null) {
            return;
        }
        if (onMessagePushListeners == null) {
            onMessagePushListeners = new ArrayList<>();
        }
        if (state) {
            onMessagePushListeners.add(observer);
        } else {
            onMessagePushListeners.remove(observer);
        }
    }

    @Override
    public void observeSocket(OnSocketObserver listener, boolean state) {
        if (listener == null) {
            return;
        }
        if (onSocketListeners == null) {
            onSocketListeners = new ArrayList<>();
        }
        if (state) {
            onSocketListeners.add(listener);
        } else {
            onSocketListeners.remove(listener);
        }
    }

    //************  WebSocket  **************//

    /**
     * WebSocket 发送消息
     *
     * @param message 消息内容
     * @param id      聊天室id
     */
    @Override
    public void sendSocketMessage(@NotNull Map<String, String> message, @NotNull String id) {
        // A null or empty room id stops here, so nothing is sent and the caller's map is left
        // unchanged.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // This writes into the caller's map and overwrites any chat_room_id already there, so a
        // reused map keeps the room id afterwards.
        message.put("chat_room_id", id);
        // Gson turns the flat map into a JSON object; for joinChatRoom with room 42 that is
        // {"action":"join_chat","chat_room_id":"42"}, though HashMap gives no fixed key order.
        String msg = BaseApplication.getGson().toJson(message);
        // Every message goes to the one socket host from MyApplication, whatever the room id.
        WebSocketUtil.Companion.getInstance().send(MyApplication.getInstance().getSocketHost(), msg);
    }

    //************  聊天室  **************//

    @Override
    public void exitChatRoom(@NotNull final String chatRoomId) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "quit_chat");
        sendSocketMessage(map, chatRoomId);
    }

    @Override
    public void joinChatRoom(@NotNull final String chatRoomId) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "join_chat");
        sendSocketMessage(map, chatRoomId);
    }

    @Override
    public void sendChatRoomMessage(@NotNull String chatRoomId, @NotNull String message) {
        // The text travels as a map value, so Gson escapes any quotes or line breaks in it inside
        // the JSON string.
        Map<String, String> map = new HashMap<>();
        map.put("action", "send_chat");
        map.put("message", message);
        sendSocketMessage(map, chatRoomId);
    }

    //************  内部回调接口  **************//

    @Override
    public void onChatRoomMessageArrived(String chatRoomId, @NotNull LiveChatBean message) {
        // Dispatch methods: a null list means nobody ever registered, so they return at once.
        // Observers are called synchronously, in registration order, on the caller's thread. An
        // observer that registers or unregisters from inside its callback changes the list during
        // iteration, and ArrayList's iterator reports that with ConcurrentModificationException.
        if (onChatRoomMessageArrivedListeners == null) {
            return;
        }
        for (OnChatRoomMessageArrivedObserver listener : onChatRoomMessageArrivedListeners) {
            if (listener == null) {
                continue;
            }
            listener.onChatRoomMessageArrived(chatRoomId, message);
        }
    }

    @Override
    public void onConversationChange(@NotNull String conversationId, @NotNull RecentContactBean bean) {
        if (onConversationChangeListeners == null) {
            return;
        }
        for (OnConversationChangeObserver listener : onConversationChangeListeners) {
            if (listener == null) {
                continue;
            }
            listener.onConversationChange(conversationId, bean);
        }
    }

    @Override
    public void onEventMessageArrived(@NotNull SocketEventBean socketEventBean) {
        if (OnEventMessageListeners == null) {
            return;
        }
        for (OnEventMessageObserver listener : OnEventMessageListeners) {
            if (listener == null) {
                continue;
            }
            listener.onEventMessageArrived(socketEventBean);
        }
    }

    @Override
    public void onMessageArrived(String toId, ChatBean message) {
        // Unlike the other dispatchers, this one persists first. The message is stored and its
        // conversation updated with true, both before the observer null check, so storage happens
        // even when nobody listens.
        ChatMessageDbHelper.INSTANCE.onMessageArrived(toId, message);
        ChatConversationDbHelper.INSTANCE.conversationUpdate(toId, message, true);
        if (onMessageArrivedListeners == null) {
            return;
        }
        for (OnMessageArrivedObserver listener : onMessageArrivedListeners) {
            if (listener == null) {
                continue;
            }
            listener.onMessageArrived(toId, message);
        }
    }

    @Override
    public void onMessagePush(MessagePushBean data) {
        if (onMessagePushListeners == null) {
            return;
        }
        for (OnMessagePushObserver listener : onMessagePushListeners) {
            if (listener == null) {
                continue;
            }
            listener.onMessagePush(data);
        }
    }

    @Override
    public void onSocketClose() {
        // onSocketClose, onSocketError, onSocketOpen and onSocketReconnect all share this one
        // socket observer list, each calling a different method on it.
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver listener : onSocketListeners) {
            if (listener == null) {
                continue;
            }
            listener.onClose();
        }
    }

    @Override
    public void onSocketError(Throwable e) {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver listener : onSocketListeners) {
            if (listener == null) {
                continue;
            }
            listener.onError(e);
        }
    }

    @Override
    public void onSocketOpen() {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver listener : onSocketListeners) {
            if (listener == null) {
                continue;
            }
            listener.onOpen();
        }
    }

    @Override
    public void onSocketReconnect() {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver listener : onSocketListeners) {
            if (listener == null) {
                continue;
            }
            listener.onReconnect();
        }
    }

    /************ MsgHttpListener 发送消息回调 **************/
    private MsgHttpListener createSendHttpListener(String toId, ChatBean chatBean, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // This runs before the HTTP request exists. It updates the conversation with the locally
        // stored bean and false, the same flag MsgHttpListener passes when the result comes back.
        ChatConversationDbHelper.INSTANCE.conversationUpdate(toId, chatBean, false);
        MsgHttpListener listener = new MsgHttpListener(toId, chatBean, callback);
        // Registering on the lifecycle lets ON_DESTROY set the listener's flag, which silences
        // later callbacks.
        lifecycle.addObserver(listener);
        return listener;
    }

}
