/*
 * Holds one conversation summary that Gson reads from JSON: avatar, name, unread count, member
 * ids, timestamps, the last mail as a ChatBean and order and listing ids under custom.
 */
package com.obtalor.oneroof.chat

import com.google.gson.annotations.SerializedName

data class RecentContactBean(
  @field:SerializedName("avatar")
  var avatar: String?,
  @field:SerializedName("create_at")
  var createAt: String,
  @field:SerializedName("id")
  var id: String,
  @field:SerializedName("name")
  var name: String?,
  @field:SerializedName("support")
  var isSupport: Boolean?,
  @field:SerializedName("unread_count")
  var unreadCount: Int,
  @field:SerializedName("user_ids")
  var userIds: List<String>?,
  @field:SerializedName("update_at")
  var updateAt: String,
  @field:SerializedName("last_mail")
  var lastMail: ChatBean?,
  @field:SerializedName("custom")
  var custom: Custom?
) {
  /**
   * 获取第一个用户id
   */
  fun getUserId(): String {
    // Never returns null: a null or empty userIds list gives an empty string.
    return userIds?.getOrNull(0) ?: ""
  }

  /**
   * Its JSON keys are camelCase, unlike the snake_case keys of the outer object.
   */
  data class Custom(
    @field:SerializedName("orderId")
    var orderId: String?,
    @field:SerializedName("listingId")
    var listingId: String?
  )
}
