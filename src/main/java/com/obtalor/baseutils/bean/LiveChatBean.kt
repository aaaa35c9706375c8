/*
 * Models one live chat room event for a multi-type list adapter. Gson fills the type and an
 * optional data payload, and getItemType turns them into a view type. The nested Data and User
 * classes are Serializable too, so an event can be passed on whole.
 */
package com.obtalor.baseutils.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LiveChatBean(
    @SerializedName("data")
    var `data`: Data?,
    @SerializedName("type")
    var type: String
) : MultiItemEntity, Serializable {
    /**
     * A null data gives 0 even when the type is known. Unknown types also map to 0, so view type 0
     * must cope with missing data.
     */
    override fun getItemType(): Int {
        return if (`data` == null) {
            0
        } else if (TextUtils.equals(type, "chat_room_system_message")) {
            1
        } else if (TextUtils.equals(type, "chat_room_message")) {
            2
        } else if (TextUtils.equals(type, "chat_room_notice")) {
            3
        } else {
            0
        }
    }

    data class Data(
        @SerializedName("chat_room_id")
        var chatRoomId: String?,
        @SerializedName("level")
        var level: String?,
        @SerializedName("message")
        var message: String?,
        @SerializedName("user")
        var user: User?
    ) : Serializable {
        data class User(
            @SerializedName("avatar")
            var avatar: String?,
            @SerializedName("id")
            var id: String?,
            @SerializedName("nickname")
            var nickname: String?,
            @SerializedName("role")
            var role: String?
        ) : Serializable {
            /**
             * Gives an empty string in place of a null role.
             */
            fun getRoleLabel(): String {
                return role ?: ""
            }
        }
    }
}
