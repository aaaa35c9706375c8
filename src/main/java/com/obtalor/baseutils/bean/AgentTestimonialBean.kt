/*
 * Holds a testimonial body and the person credited, both nullable, mutable and Serializable.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AgentTestimonialBean(
        @SerializedName(value = "body")
        var body: String?,
        @SerializedName(value = "person")
        var person: String?
) : Serializable
