/*
 * Receives each outgoing message's stages: saved locally first, then either fail or succeed.
 */
package com.obtalor.oneroof.chat;

public interface MsgSendCallback {
    //存入数据库
    void savedToDatabase(ChatBean chatBean);

    //发送失败
    void fail(String messageId);

    //发送成功
    void succeed(String messageId, ChatBean messageBean);
}
