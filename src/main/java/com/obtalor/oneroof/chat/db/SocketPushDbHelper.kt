/*
 * Queues socket push messages in a LitePal table so they can be shown later. add stores each push
 * as JSON with a shown flag of false and the current time. get returns unshown pushes from the
 * last 24 hours, oldest first, and show marks a push id as shown.
 */
package com.obtalor.oneroof.chat.db

import android.content.ContentValues
import android.text.TextUtils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.oneroof.chat.MessagePushBean
import org.litepal.LitePal

object  SocketPushDbHelper{
    /**
     * 24 hours in milliseconds: 3600 × 1000 × 24 = 86,400,000.
     */
    private val MAX_SAVED_TIME = 3600L * 1000 * 24

    fun add(bean: MessagePushBean): Boolean {
        SocketPushDb().apply {
            this.isShowed = false
            this.pushId = bean.pushId
            this.pushJson = BaseApplication.getGson().toJson(bean)
            this.updateTime = System.currentTimeMillis()
        }.let {
            return it.save()
        }
    }

    fun get(): List<MessagePushBean> {
        val curTimeMillis = System.currentTimeMillis()

        val list: MutableList<MessagePushBean> = mutableListOf()
        LitePal.where("isShowed = ?", "0")
            .order("updateTime asc")
            .find(SocketPushDb::class.java)?.filter {
                (it.updateTime + MAX_SAVED_TIME) >= curTimeMillis
            }?.forEach {
                val bean = HouGardenHttpUtils.getBean<MessagePushBean>(
                    it.pushJson, MessagePushBean::class.java, false
                )
                if (bean is MessagePushBean) {
                    list.add(bean)
                }
            }

        return list
    }

    fun show(id: String?) {
        if (TextUtils.isEmpty(id)) return

        val contentValues = ContentValues()
        contentValues.put("isShowed", true)

        // Marks every row with that pushId, since add does not check whether one already exists.
        LitePal.updateAll(SocketPushDb::class.java, contentValues, "pushId = ?", id)
    }
}
