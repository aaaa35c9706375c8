/*
 * Gson-mapped nullable title, icon and url; as a plain class, it compares by reference, not by
 * value.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

class WebsiteListBean(
    @SerializedName("title")
    var title: String?,
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("url")
    var url: String?
)
