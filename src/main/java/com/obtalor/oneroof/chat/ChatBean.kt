/*
 * Models one chat message as Gson reads it from JSON, and serves it to a multi-type list adapter.
 * getItemType and getIntro both branch on the type string, and on custom.type when type is
 * "custom". isReceivedMessage decides left or right placement by comparing the sender with the
 * login held in UserConfig. createRecentContactBean builds a recent-conversation entry from the
 * same message.
 */
package com.obtalor.oneroof.chat

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.LoginBean
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.uikit.R
import java.io.Serializable

/**
 * 消息体
 */
data class ChatBean(
    @SerializedName("create_at")var createAt: String?,
    @SerializedName("id")var id: String,
    @SerializedName("conversation_id")var conversationId: String?,
    @SerializedName("type")var type: String,
    @SerializedName("text")var text: String?,
    @SerializedName("image")var image: String?,
    @SerializedName("update_at")var updateAt: String?,
    @SerializedName("audio")var audio: Audio?,
    @SerializedName("custom")var custom: Custom<*>?,
    @SerializedName("user")var user: LoginBean?,
    // 已读未读
    var msgRead: Boolean? = false,
    //当前消息的发送状态
    var msgStatus: String? = "succ"
): MultiItemEntity, Serializable{

    /**
     * 生成会话
     */
    fun createRecentContactBean():RecentContactBean{
        // Null createAt, conversationId and updateAt become empty strings. The member list holds
        // the sender id, or an empty string when user is null. The message itself is passed as the
        // last-message argument.
        return RecentContactBean(
            user?.avatar,
            createAt ?: "",
            conversationId ?: "",
            user?.nickname,
            false,
            1,
            mutableListOf(user?.id ?: ""),
            updateAt ?: "",
            this,
            null
        )
    }

    /**
     * 获取自定义消息实体
     * @param clazz 实体类型
     */
    fun <T> getCustomBean(clazz: Class<T>): T?{
        // custom is declared as Custom<*>, so data has no concrete type after parsing and is
        // converted into clazz here. A missing custom passes null to getBean.
        return HouGardenHttpUtils.getBean(custom?.data, clazz, false)
    }

    /**
     * 当前消息的摘要
     */
    fun getIntro(): String{
        // TextUtils.equals accepts null, so a null custom.type simply fails the match. A custom
        // message is only named when custom.type is "100". For example, type "custom" with
        // custom.type "200" falls through to the unknown string.
        if (TextUtils.equals(type, "text")){
            return text ?: ""
        }else if(TextUtils.equals(type, "image")){
            return BaseApplication.getResString(R.string.message_recent_type_image)
        }else if(TextUtils.equals(type, "audio")){
            return BaseApplication.getResString(R.string.message_recent_type_voice)
        }else if(TextUtils.equals(type, "tips")){
            return BaseApplication.getResString(R.string.message_recent_type_tips)
        }else if(TextUtils.equals(type, "custom")){
            if (TextUtils.equals(custom?.type, "100")){
                return BaseApplication.getResString(R.string.message_recent_type_property)
            }
        }
        return BaseApplication.getResString(R.string.message_recent_type_unknown)
    }

    /**
     * Returns ChatItemType ordinals, so reordering that enum changes every view type. A null user,
     * an audio message whose audio is null, or an unmatched type all give UNKNOWN. Sent messages
     * map to RIGHT and received ones to LEFT.
     */
    override fun getItemType(): Int {
        if (user != null){
            if (TextUtils.equals(type, "text")){
                return when{
                    !isReceivedMessage() -> ChatItemType.TEXT_RIGHT.ordinal
                    else -> ChatItemType.TEXT_LEFT.ordinal
                }
            }else if(TextUtils.equals(type, "image")){
                return when{
                    !isReceivedMessage() -> ChatItemType.IMAGE_RIGHT.ordinal
                    else -> ChatItemType.IMAGE_LEFT.ordinal
                }
            }else if(TextUtils.equals(type, "audio") && audio != null){
                return when{
                    !isReceivedMessage() -> ChatItemType.VOICE_RIGHT.ordinal
                    else -> ChatItemType.VOICE_LEFT.ordinal
                }
            }else if (TextUtils.equals(type, "custom")){
                if (TextUtils.equals(custom?.type, "100")){
                    return when{
                        !isReceivedMessage() -> ChatItemType.HOUSE_RIGHT.ordinal
                        else -> ChatItemType.HOUSE_LEFT.ordinal
                    }
                }
            }
        }
        return ChatItemType.UNKNOWN.ordinal
    }

    fun isReceivedMessage(): Boolean{
        // If there is no login and user is null, both ids are null and equal, so the message
        // counts as sent. With no login, any sender with a non-null id counts as received.
        val loginBean = UserConfig.getLoginBean()
        return !TextUtils.equals(loginBean?.id,user?.id)
    }

    /**
     * duration may be null, and url is declared non-null.
     */
    data class Audio(
        @SerializedName("url")var url: String,
        @SerializedName("duration")var duration: Long?,
    ):Serializable

    data class Custom<T>(
        @SerializedName("type")var type: String?,
        @SerializedName("data")var data: T?,
    ):Serializable{

        /**
         * Every field is an optional string, counts included, so a partial payload still parses.
         * getItemType shows this kind of message as a house item when custom.type is "100".
         */
        data class House(
                // 房源id
                @SerializedName("houseId")var houseId: String ?= null,
                // 房源封面
                @SerializedName("housePic")var housePic: String ?= null,
                // 房源价格
                @SerializedName("housePrice")var housePrice: String ?= null,
                // 名字
                @SerializedName("houseTitle")var houseTitle: String ?= null,
                // 房源地址
                @SerializedName("houseAddress")var houseAddress: String ?= null,
                // 卫生间数
                @SerializedName("bathrooms")var bathrooms: String ?= null,
                // 卧室数
                @SerializedName("bedrooms")var bedrooms: String ?= null,
                // 车位数
                @SerializedName("carspaces")var carspaces: String ?= null,
        ):Serializable

    }

}
