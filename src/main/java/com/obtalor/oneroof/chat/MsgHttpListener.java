/*
 * Tracks one outgoing chat message from its local save to the HTTP result; MsgHelper creates it
 * before the request starts and binds it to a screen lifecycle. The constructor marks the message
 * as sending and reports it saved. HttpSucceed or HttpFail then updates the stored message and the
 * conversation and, unless ON_DESTROY has been seen, notifies the MsgSendCallback.
 */
package com.obtalor.oneroof.chat;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.oneroof.chat.db.ChatConversationDbHelper;
import com.obtalor.oneroof.chat.db.ChatMessageDbHelper;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class MsgHttpListener implements HttpListener, LifecycleObserver {
    /**
     * Set on ON_DESTROY, it silences only the callback; database and conversation updates still
     * run.
     */
    private boolean isDestroy = false;
    private ChatBean chatBean;
    private MsgSendCallback callback;
    private String conversationId;

    public MsgHttpListener(@NotNull String toId, @NotNull ChatBean chatBean, @NotNull MsgSendCallback callback) {
        this.chatBean = chatBean;
        this.callback = callback;
        this.conversationId = toId;

        chatBean.setMsgStatus("send");
        callback.savedToDatabase(chatBean);
    }

    //消息发送成功
    @Override
    public void HttpSucceed(int code, String message, Headers headers, @Nullable Object data) {
        ChatBean chatBean = (ChatBean)data;
        // Data that is not a ChatBean throws. Null data falls back to the local copy, so the
        // record is still marked as sent.
        if(chatBean == null){
            chatBean = this.chatBean;
            chatBean.setMsgStatus("succ");
        }
        // The update is always keyed by the local message id, while the bean written is the
        // server's whenever one came back.
        ChatMessageDbHelper.INSTANCE.sendMessageUpdate(this.chatBean.getId(), true, chatBean);
        if (!isDestroy) {
            callback.succeed(this.chatBean.getId(), chatBean);
        }
        // The conversation is updated from the local bean, not the server's.
        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId,  this.chatBean, false);
    }

    //消息发送失败
    @Override
    public void HttpFail(int code) {
        ChatMessageDbHelper.INSTANCE.sendMessageUpdate(chatBean.getId(), false, this.chatBean);
        if (!isDestroy) {
            callback.fail(chatBean.getId());
        }
        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId,  this.chatBean, false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isDestroy = true;
    }
}
