/*
 * Summarises an agent's reviews: average score, review count and the latest review as a nested
 * AgentRateBean, which may be null.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AgentRateStatBean(
    @SerializedName(value = "avg_score", alternate = ["avgScore"])
    val avgScore: Double,
    @SerializedName(value = "review_count", alternate = ["reviewCount"])
    val reviewCount: Int,
    @SerializedName(value = "latest_review", alternate = ["latestReview"])
    val latestReview: AgentRateBean?
) : Serializable
