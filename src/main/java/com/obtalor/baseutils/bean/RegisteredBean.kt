/*
 * Gson fills these nullable account fields and also accepts camel-case alternate keys when
 * reading; name joins the non-empty first and last names.
 */
package com.obtalor.baseutils.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class RegisteredBean(
    @SerializedName("email")
    var email: String?,
    @SerializedName("registered")
    var registered: Boolean?,
    @SerializedName(value = "last_name", alternate = ["lastName"])
    var last_name: String?,
    @SerializedName("isset_password", alternate = ["issetPassword", "isSetPassword"])
    var isSetPassword: Boolean?,
    @SerializedName(value = "first_name", alternate = ["firstName"])
    var first_name: String?,
    @SerializedName("avatar")
    var avatar: String?

    ) {
    val name: String
        get() {
            val nameList: MutableList<String> = ArrayList()
            // TextUtils.isEmpty treats null and empty alike, so the !! below cannot hit null.
            if (!TextUtils.isEmpty(first_name)) {
                nameList.add(first_name!!)
            }
            if (!TextUtils.isEmpty(last_name)) {
                nameList.add(last_name!!)
            }
            // First "A" and last "B" give "A B"; only "A" gives "A"; neither gives an empty
            // string.
            return TextUtils.join(" ", nameList)
        }
}
