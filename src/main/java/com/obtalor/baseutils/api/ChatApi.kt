/*
 * Builds chat and chat-room URLs with URL_GET and sends them through HouGardenHttpUtils, which
 * reports to the caller's HttpListener and, where one is given, passes along the cla class.
 * Form-style calls send a string map. createConversations, editCustomMessage and sendCustomMessage
 * instead serialize a map with the app Gson and send it as JSON. The text, image and voice senders
 * only fill a map and then call sendMessage, so all three use the conversations/{id}/mails
 * endpoint. Every request passes 0 as the second argument.
 */
package com.obtalor.baseutils.api

import android.text.TextUtils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.UrlsConfig.URL_GET

object ChatApi {

    fun blockAdd(userId: String, listener: HttpListener?) {
        // blockAdd and blockRemove use the same path, and only the verb differs: here it is POST
        // with an empty map, and in blockRemove it is DELETE.
        val fullUrl = URL_GET("conversations/users", userId, "block")
        HouGardenHttpUtils.post(fullUrl, 0, mutableMapOf<String, String>(), listener)
    }

    fun blockRemove(userId: String, listener: HttpListener?) {
        val fullUrl = URL_GET("conversations/users", userId, "block")
        HouGardenHttpUtils.del(fullUrl, 0, listener)
    }

    fun chatRoomBanned(roomId: String, userId: String, listener: HttpListener?) {
        val data = mutableMapOf<String, String>()
        data["userId"] = userId
        data["chatRoomId"] = roomId
        // chatRoomBannedUn sends the same two fields and differs only in its path.
        HouGardenHttpUtils.post(URL_GET("chatroom/ban/user"), 0, data, listener)
    }

    fun chatRoomBannedUn(roomId: String, userId: String, listener: HttpListener?) {
        val data = mutableMapOf<String, String>()
        data["userId"] = userId
        data["chatRoomId"] = roomId
        HouGardenHttpUtils.post(URL_GET("chatroom/resume/user"), 0, data, listener)
    }

    fun chatRoomUserRemove(roomId: String, userId: String, liveId: String, listener: HttpListener?) {
        val data = mutableMapOf<String, String>()
        data["userId"] = userId
        data["liveId"] = liveId
        data["chatRoomId"] = roomId
        // Unlike the ban calls, kick-out also needs liveId.
        HouGardenHttpUtils.post(URL_GET("live/kick-out"), 0, data, listener)
    }

    /**
     * 创建会话
     */
    fun createConversations(
        userId: String,
        custom: Map<String, String>?,
        cla: Class<*>,
        listener: HttpListener?
    ) {
        // LinkedHashMap keeps userId ahead of custom in the JSON. A null or empty custom is left
        // out, which gives {"userId":"u1"}.
        val data = LinkedHashMap<String, Any>()
        data["userId"] = userId
        if (custom != null && custom.isNotEmpty()) {
            data["custom"] = custom
        }
        val json = BaseApplication.getGson().toJson(data)
        HouGardenHttpUtils.postJson(URL_GET("conversations"), 0, json, cla, listener)
    }

    /**
     * 编辑会话备注
     */
    fun editAlias(userId: String, alias: String, listener: HttpListener?) {
        val data = LinkedHashMap<String, String>()
        data["alias"] = alias
        // The body holds only alias, and the user id goes in the path.
        HouGardenHttpUtils.put(URL_GET("conversations/users", userId, "alias"), 0, data, listener)
    }

    fun editCustomMessage(
        id: String,
        messageId: String,
        custom: Any,
        cla: Class<*>,
        listener: HttpListener
    ) {
        val data = HashMap<String, Any?>()
        data["custom"] = custom
        // With id c1 and messageId m9, the path is conversations/c1/mails/m9.
        val format = String.format("conversations/%s/mails/%s", id, messageId)
        val fullUrl = URL_GET(format)
        val json = BaseApplication.getGson().toJson(data)
        HouGardenHttpUtils.putJson(fullUrl, 0, json, cla, listener)
    }

    /**
     * 获取聊天室摘要信息
     *
     * @param id 聊天室id
     */
    fun getChatRoomSummary(id: String, listener: HttpListener?) {
        val fullUrl = URL_GET("chatroom/summary", id)
        HouGardenHttpUtils.get(fullUrl, 0, listener)
    }

    /**
     * 获取会话详情
     */
    fun getConversationsDetails(id: String, cla: Class<*>, listener: HttpListener?) {
        val fullUrl = URL_GET("conversations", id)
        HouGardenHttpUtils.get(fullUrl, 0, cla, listener)
    }

    fun getMessage(id: String, beforeMailId: String?, cla: Class<*>, listener: HttpListener) {
        val data = HashMap<String, String>()
        if (!TextUtils.isEmpty(beforeMailId)) {
            // beforeMailId is sent only when it is non-empty, while limit is always 20, so a first
            // call with null sends just limit=20.
            data["beforeMailId"] = beforeMailId!!
        }
        data["limit"] = "20"
        val fullUrl = URL_GET("conversations", id, "mails", data)
        HouGardenHttpUtils.get(fullUrl, 0, cla, listener)
    }

    fun getNewestMessage(id: String, lastMailId: String?, cla: Class<*>, listener: HttpListener) {
        val data = HashMap<String, String>()
        if (!TextUtils.isEmpty(lastMailId)) {
            // Only one of the two keys is sent: lastMailId with no limit, or, when lastMailId is
            // null or empty, limit=100.
            data["lastMailId"] = lastMailId!!
        } else {
            data["limit"] = "100"
        }
        val fullUrl = URL_GET("conversations", id, "mails", data)
        HouGardenHttpUtils.get(fullUrl, 0, cla, listener)
    }

    /**
     * 消息回执
     */
    fun read(id: String, messageId: String, listener: HttpListener?) {
        val format = String.format("conversations/%s/mails/%s/read", id, messageId)
        val fullUrl = URL_GET(format)
        // The receipt is sent as a GET to conversations/{id}/mails/{messageId}/read.
        HouGardenHttpUtils.get(fullUrl, 0, listener)
    }

    /**
     * 最近联系人
     */
    fun recentContacts(cla: Class<*>, listener: HttpListener) {
        val fullUrl = URL_GET("conversations")
        HouGardenHttpUtils.get(fullUrl, 0, cla, listener)
    }

    /**
     * 发自定义消息
     */
    fun sendCustomMessage(id: String, custom: Any, cla: Class<*>, listener: HttpListener) {
        val data = HashMap<String, Any?>()
        // custom is wrapped so the JSON body is {"custom": ...}, and Gson serializes whatever
        // object it is.
        data["custom"] = custom
        HouGardenHttpUtils.postJson(
            URL_GET("conversations", id, "mails"),
            0,
            BaseApplication.getGson().toJson(data),
            cla,
            listener
        )
    }

    /**
     * 发送图像消息
     */
    fun sendImageMessage(id: String, image: String, cla: Class<*>, listener: HttpListener) {
        val data = HashMap<String, String>()
        data["image"] = image
        sendMessage(id, data, cla, listener)
    }

    /**
     * 发送消息
     */
    fun sendMessage(id: String, map: Map<String, String>, cla: Class<*>, listener: HttpListener) {
        val fullUrl = URL_GET("conversations", id, "mails")
        HouGardenHttpUtils.post(fullUrl, 0, map, cla, listener)
    }

    /**
     * 发送文本消息
     */
    fun sendTextMessage(id: String, text: String, cla: Class<*>, listener: HttpListener) {
        val data = HashMap<String, String>()
        data["text"] = text
        sendMessage(id, data, cla, listener)
    }

    /**
     * 发送音频
     */
    fun sendVoiceMessage(
        id: String,
        audio: String,
        duration: String,
        cla: Class<*>,
        listener: HttpListener
    ) {
        val data = HashMap<String, String>()
        // ext is always aac, and duration is sent as a string like the other form fields.
        data["ext"] = "aac"
        data["audio"] = audio
        data["duration"] = duration
        sendMessage(id, data, cla, listener)
    }


}
