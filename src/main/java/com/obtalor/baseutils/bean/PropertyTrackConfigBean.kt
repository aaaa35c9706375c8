package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * 房产追踪配置 信息
 */
data class PropertyTrackConfigBean(
    @SerializedName("trackType")
    var trackType: Map<String, String>?
)
