/*
 * Holds one agent review parsed by Gson; each annotated field reads its snake_case JSON key, also
 * accepts the camelCase alternate, and is written back in snake_case.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only review, status and type are mutable after parsing, and score is the only non-null number,
 * so callers need no null check for it.
 */
data class AgentRateBean(
    val name: String?,
    var review: String?,
    val score: Double,
    val id: String?,
    @SerializedName(value ="agent_id", alternate = ["agentId"])
    val agentId: String?,
    val address: String?,
    var status: String?,
    val reply: String?,
    var type: String?,
    @SerializedName(value = "type_label", alternate = ["typeLabel"])
    val typeLabel: String?,
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: String?,
    @SerializedName(value = "region_id", alternate = ["regionId"])
    val regionId: String?,
    @SerializedName(value = "suburb_id", alternate = ["suburbId"])
    val suburbId: String?,
    @SerializedName(value = "share_link",alternate = ["shareLink"])
    val shareLink: String?,
    @SerializedName(value = "create_time",alternate = ["createTime"])
    val createTime: String?,
    val verified: Boolean?
) : Serializable
