/*
 * Holds one hub page topic parsed by Gson, with each JSON key bound through SerializedName. Counts
 * and the creation time stay strings, so callers must parse them before doing arithmetic.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field except news names its JSON key explicitly. news falls back to Gson's default of
 * using the property name, so renaming it changes which key is read.
 */
data class HubPageTopicBean(
    @SerializedName("commentCount")
    var commentCount: String?,
    @SerializedName("cover")
    var cover: String?,
    @SerializedName("coverContent")
    var coverContent: String?,
    @SerializedName("createAt")
    var createAt: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("isHot")
    var isHot: Boolean,
    @SerializedName("slug")
    var slug: String?,
    @SerializedName("subject")
    var subject: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("navTitle")
    var navTitle: String?,
    @SerializedName("video")
    var video: String?,
    @SerializedName("link")
    var link: String?,
    @SerializedName("viewCount")
    var viewCount: String?,
    @SerializedName("hubLinkedArticle")
    var hubLinkedArticle: List<String>?,
    var news: List<NewListBean>?
)
