/*
 * Holds a push notification payload that Gson reads from JSON: text, image and template id, plus
 * up to two buttons nested under action.
 */
package com.obtalor.oneroof.chat

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MessagePushBean(
  @field:SerializedName("action")
  var action: Action?,
  @field:SerializedName("body")
  var body: String?,
  @field:SerializedName("header")
  var header: String?,
  @field:SerializedName("image")
  var image: String?,
  @field:SerializedName("template_id")
  var templateId: String?,
  var pushId :String?="",
) : Serializable{
  data class Action(
    @field:SerializedName("primary")
    var primary: Button?,
    @field:SerializedName("secondary")
    var secondary: Button?
  ) : Serializable{
    /**
     * Button and Action are Serializable too, since Java serialization of the outer bean writes
     * these nested objects and fails on any that are not.
     */
    data class Button(
      @field:SerializedName("label")
      var label: String?,
      @field:SerializedName("type")
      var type: String?,
      @field:SerializedName("value")
      var value: String?
    ) : Serializable
  }
}
