/*
 * Maps a config JSON whose new-homes key holds a title and a list of content entries with desc,
 * position and teaser.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class ConfigBean(
    @SerializedName("new-homes")
    var newHomes: NewHomes?
) {
    /**
     * Any level may be null, including content.
     */
    data class NewHomes(
        @SerializedName("content")
        var content: List<Content>?,
        @SerializedName("title")
        var title: String?
    ) {
        data class Content(
            @SerializedName("desc")
            var desc: String?,
            @SerializedName("position")
            var position: String?,
            @SerializedName("teaser")
            var teaser: String?
        )
    }
}
