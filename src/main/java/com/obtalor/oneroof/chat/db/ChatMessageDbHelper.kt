/*
 * Stores chat messages per user and conversation in a LitePal table, one row per message, with the
 * ChatBean as Gson JSON beside msgId, msgDate, msgStatus and read-flag columns. The send methods
 * build outgoing messages and save them at once with status "send" under a local id taken from the
 * clock. sendMessageUpdate later settles those rows by matching that local id. Incoming messages
 * pass through messageListUpdate or onMessageArrived and are stored as "succ". messageList pages
 * rows back out, taking the read flag and status from the columns rather than the JSON, because
 * messageRead and a failed send change only those columns.
 */
package com.obtalor.oneroof.chat.db

import android.content.ContentValues
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.model.UserDataHelper
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.oneroof.chat.ChatBean
import org.litepal.LitePal

object ChatMessageDbHelper {
    //判断该id消息是否存在
    fun isExistMsg(msgId: String): Boolean {
        // An empty id counts as absent; the lookup is scoped to the current user, so another
        // user's copy of the same id does not count.
        if (TextUtils.isEmpty(msgId)) return false

        return LitePal.isExist(
            ChatMessageDb::class.java,
            "userId = ? and msgId = ?",
            UserDataHelper.getUserData().id, msgId
        )
    }

    //消息删除
    fun messageDelete(msgId: String) {
        // Removes every row of the current user with that id; other users' rows are kept.
        LitePal.deleteAll(
            ChatMessageDb::class.java,
            "userId = ? and msgId = ?",
            UserDataHelper.getUserData().id, msgId
        )
    }

    //从数据库获取指定会话信息列表（按时间升序排列）
    fun messageList(conversationId: String, offset: Int): List<ChatBean> {
        val list: MutableList<ChatBean> = mutableListOf()
        // Returns pages of at most 200 rows, oldest first: offset 0 gives rows 1 to 200, and
        // offset 200 gives rows 201 to 400.
        for (beans in LitePal.where(
            "conversationId = ? and userId = ?", conversationId,
            UserDataHelper.getUserData().id
        )
            .order("msgDate asc")
            .limit(200)
            .offset(offset)
            .find(ChatMessageDb::class.java)) {
            beans.let {
                val bean = HouGardenHttpUtils.getBean<ChatBean>(
                    it.msgJson, object :
                        TypeToken<ChatBean>() {}.type, false
                ) as ChatBean?
                if (bean != null) {
                    // Column values override the JSON, which messageRead and a failed send leave
                    // unchanged.
                    bean.msgRead = it.isMsgRead
                    bean.msgStatus = it.msgStatus
                    list.add(bean)
                }
            }
        }

        return list
    }

    //收到服务器发送的消息
    fun messageListUpdate(
        conversationId: String, list: List<ChatBean>
    ): List<ChatBean> {
        val list2: MutableList<ChatBean> = ArrayList<ChatBean>()
        // 过滤重复消息
        list.filter {
            !isExistMsg(it.id)
        }.forEach {
            onMessageArrived(conversationId, it)
            list2.add(it)
        }
        // Returns just the newly stored messages, in input order.
        return list2
    }

    //将该ID的消息记为已读
    fun messageRead(msgId: String) {
        val contentValues = ContentValues()
        contentValues.put("msgRead", true)

        LitePal.updateAll(
            ChatMessageDb::class.java, contentValues,
            "userId = ? and msgId = ?",
            UserDataHelper.getUserData().id, msgId
        )
    }

    //收到消息信息
    fun onMessageArrived(conversationId: String, bean: ChatBean?) {
        if (bean == null) return
        // Incoming messages are stored as delivered, and every type except audio is marked read on
        // arrival, so only audio starts unread.
        ChatMessageDb(
            bean.id,
            bean.createAt,
            "succ",
            bean.type != "audio",
            UserDataHelper.getUserData().id,
            conversationId,
            BaseApplication.getGson().toJson(bean)
        ).save()
    }

    //发送自定义消息
    fun sendCustomMessage(
        conversationId: String,
        custom: ChatBean.Custom<out Any?>
    ): ChatBean {
        // A curTime of 5000123 gives the row msgId "5000123" and msgDate "5000"; sendMessageUpdate
        // later looks the row up by that millisecond id.
        val curTime = System.currentTimeMillis()
        val bean =
            ChatBean(
                (curTime / 1000).toString(),
                curTime.toString(),
                conversationId, "custom", null, null,
                (curTime / 1000).toString(), null, custom,
                UserDataHelper.getUserData()
            )

        ChatMessageDb(
            curTime.toString(),
            (curTime / 1000).toString(), "send", false,
            UserDataHelper.getUserData().id, conversationId,
            BaseApplication.getGson().toJson(bean)
        ).save()

        return bean
    }

    //发送图片消息
    fun sendImageMessage(
        conversationId: String,
        imagePath: String
    ): ChatBean {
        val curTime = System.currentTimeMillis()
        val bean =
            ChatBean(
                (curTime / 1000).toString(),
                curTime.toString(), conversationId, "image",
                null, imagePath, (curTime / 1000).toString(),
                null, null, UserDataHelper.getUserData()
            )

        ChatMessageDb(
            curTime.toString(), (curTime / 1000).toString(),
            "send", false, UserDataHelper.getUserData().id,
            conversationId, BaseApplication.getGson().toJson(bean)
        ).save()

        return bean
    }

    //消息发送失败或成功 更新消息
    fun sendMessageUpdate(
        msgId: String,
        succeed: Boolean,
        bean: ChatBean?
    ) {
        if (succeed) {
            // On success the row's local id is replaced by the server bean's id, so the old id
            // stops matching afterwards; a null bean leaves the row untouched.
            if (bean == null) return

            val contentValues = ContentValues()
            contentValues.put("msgId", bean.id)
            contentValues.put("msgDate", bean.createAt)
            contentValues.put("msgJson", BaseApplication.getGson().toJson(bean))
            contentValues.put("msgStatus", "succ")

            LitePal.updateAll(
                ChatMessageDb::class.java, contentValues, "userId = ? and msgId = ?",
                UserDataHelper.getUserData().id, msgId
            )
        } else {
            // Failure changes only the status, so the row keeps its local id, date and JSON.
            val contentValues = ContentValues()
            contentValues.put("msgStatus", "fail")

            LitePal.updateAll(
                ChatMessageDb::class.java, contentValues, "userId = ? and msgId = ?",
                UserDataHelper.getUserData().id, msgId
            )
        }
    }

    //发送文本消息
    fun sendTextMessage(conversationId: String, text: String): ChatBean {
        val curTime = System.currentTimeMillis()
        val bean =
            ChatBean((curTime / 1000).toString(), curTime.toString(), conversationId, "text", text, null,
                (curTime / 1000).toString(), null, null, UserDataHelper.getUserData())

        ChatMessageDb(
            curTime.toString(), (curTime / 1000).toString(),
            "send", false, UserDataHelper.getUserData().id,
            conversationId, BaseApplication.getGson().toJson(bean)
        ).save()

        return bean
    }

    //发送语音消息
    fun sendVoiceMessage(
        conversationId: String,
        audioPath: String,
        duration: String
    ): ChatBean {
        val curTime = System.currentTimeMillis()
        val bean =
            ChatBean(
                (curTime / 1000).toString(),
                curTime.toString(),
                conversationId, "audio", null, null,
                (curTime / 1000).toString(),
                ChatBean.Audio(audioPath, duration.toLongOrNull()),
                null,
                UserDataHelper.getUserData()
            )

        ChatMessageDb(
            curTime.toString(),
            (curTime / 1000).toString(), "send", false,
            UserDataHelper.getUserData().id, conversationId,
            BaseApplication.getGson().toJson(bean)
        ).save()

        return bean
    }
}
