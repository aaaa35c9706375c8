/*
 * Keeps each user's chat conversation list in a local LitePal table, one row per user and
 * conversation id, holding the whole RecentContactBean as Gson JSON plus a msgDate column used for
 * ordering. Reads turn the JSON back into beans. Writes go through conversationUpdate, which
 * updates an existing row or falls back to addConversation, and addConversation hands a known id
 * back to conversationUpdate, so either entry point works. Every method needs a current user id
 * and otherwise does nothing, returns null or returns an empty list. MsgHelper hears of a change
 * on insert, on read and after a message updates a conversation, but not from a plain update.
 */
package com.obtalor.oneroof.chat.db

import android.content.ContentValues
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.model.UserDataHelper
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.oneroof.chat.ChatBean
import com.obtalor.oneroof.chat.MsgHelper
import com.obtalor.oneroof.chat.RecentContactBean
import org.litepal.LitePal

object ChatConversationDbHelper {
    //保存会话
    fun addConversation(bean: RecentContactBean?) {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id) || (bean == null)) return

        // A known id is rewritten rather than inserted, so calling again with the same
        // conversation updates its row instead of adding a second one.
        if (isExistConversation(bean.id)) {
            conversationUpdate(bean)
        } else {
            // New rows take msgDate from updateAt, while later updates prefer the last message's
            // createAt.
            ChatConversationDb(
                UserDataHelper.getUserData().id,
                bean.id,
                bean.updateAt,
                BaseApplication.getGson().toJson(bean)
            ).save()

            MsgHelper.getInstance()
                .onConversationChange(bean.id, bean)
        }
    }

    //从数据库获得指定某一会话
    fun conversationDetails(conversationId: String): RecentContactBean? {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id)) return null

        LitePal.where(
            "userId = ? and conversationId = ?",
            UserDataHelper.getUserData().id, conversationId
        ).findFirst(ChatConversationDb::class.java)?.let {
            // Only the JSON column is read, so the result is whatever bean was last saved; JSON
            // that does not parse yields null, the same as a missing row.
            val bean = HouGardenHttpUtils.getBean<RecentContactBean>(
                it.conversationJson, object :
                    TypeToken<RecentContactBean>() {}.type, false
            ) as RecentContactBean?
            if (bean != null) {
                return bean
            }
        }

        return null
    }

    //从数据库获取指定用户的所有会话（按最后一条信息时间降序）
    fun conversationList(): List<RecentContactBean> {
        val list: MutableList<RecentContactBean> = mutableListOf()

        if (TextUtils.isEmpty(UserDataHelper.getUserData().id)) return list

        // Newest first by the msgDate column; a row whose JSON fails to parse is skipped rather
        // than ending the list.
        for (beans in LitePal.where("userId = ?", UserDataHelper.getUserData().id)
            .order("msgDate desc")
            .find(ChatConversationDb::class.java)) {

            val bean = HouGardenHttpUtils.getBean<RecentContactBean>(
                beans.conversationJson, object :
                    TypeToken<RecentContactBean>() {}.type, false
            ) as RecentContactBean?
            if (bean != null) {
                list.add(bean)
            }
        }

        return list
    }

    //在后台批量刷新会话
    fun conversationListUpdate(list: List<RecentContactBean>) {
        // Written before returning: ChatList re-reads the rows right after.
        for (bean in list) {
            conversationUpdate(bean)
        }
    }

    //已读某个会话
    fun conversationRead(conversationId: String) {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id)) return

        val bean = conversationDetails(conversationId)
        if (bean == null) return

        // Clears only the count; lastMail and the dates stay as stored.
        bean.unreadCount = 0
        conversationUpdate(bean)

        //通知刷新
        MsgHelper.getInstance()
            .onConversationChange(conversationId, bean)
    }

    //更新某一会话
    fun conversationUpdate(bean: RecentContactBean?) {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id) || (bean == null)) return

        if (isExistConversation(bean.id)) {
            val contentValues = ContentValues()
            // Falls back to updateAt when there is no last message, so a conversation without
            // messages still gets an ordering key.
            contentValues.put(
                "msgDate",
                bean.lastMail?.createAt ?: bean.updateAt
            )
            contentValues.put(
                "conversationJson",
                BaseApplication.getGson().toJson(bean)
            )

            LitePal.updateAll(
                ChatConversationDb::class.java, contentValues,
                "userId = ? and conversationId = ?",
                UserDataHelper.getUserData().id, bean.id
            )
        } else {
            addConversation(bean)
        }
    }

    //判断某一会话是否存在
    fun isExistConversation(conversationId: String): Boolean {
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(UserDataHelper.getUserData().id)
        ) return false

        return LitePal.isExist(
            ChatConversationDb::class.java,
            "userId = ? and conversationId = ?",
            UserDataHelper.getUserData().id, conversationId
        )
    }

    //根据消息更新某一会话
    fun conversationUpdate(conversationId: String, chatBean: ChatBean?, isArrivedMsg: Boolean) {
        chatBean?.let {
            // A first incoming message for an unknown conversation creates it from the message
            // itself and returns early, so no unread increment happens on that path. A sent
            // message for an unknown id falls through, finds no row and does nothing.
            if (isArrivedMsg && !isExistConversation(conversationId)) {
                addConversation(it.createRecentContactBean())
                return
            }

            val bean = conversationDetails(conversationId)
            if (bean == null) return

            // A message without createAt sets updateAt to an empty string.
            bean.updateAt = it.createAt ?: ""
            bean.lastMail = chatBean
            if (isArrivedMsg) {
                // Only arrived messages count as unread: with unreadCount 2, one arriving message
                // stores 3, while a sent message leaves it at 2.
                bean.unreadCount += 1
            }

            conversationUpdate(bean)

            //通知刷新
            MsgHelper.getInstance()
                .onConversationChange(conversationId, bean)
        }
    }
}
