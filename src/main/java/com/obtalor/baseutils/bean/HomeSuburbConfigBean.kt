/*
 * Gson model for the home suburb filter: price and region choices as lists of Child, each with a
 * label, a value, a filter string and a default flag, and able to build its own price text.
 */
package com.obtalor.baseutils.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.obtalor.baseutils.utils.PriceUtils

data class HomeSuburbConfigBean(
    @SerializedName("price")
    var price: List<Child>?,
    @SerializedName("regionId") var regionId: List<Child>?
) {
    data class Child(
        @SerializedName("default_select")
        var defaultSelect: Boolean,
        @SerializedName("label")
        var label: String?,
        @SerializedName("value")
        var value: String?,
        @SerializedName("filter")
        var filter: String?
    ) {
        // A value such as "min-max" is shown as a formatted price range, otherwise the label is used
        fun getPriceLabels() =
            if (!TextUtils.isEmpty(value) && value!!.contains("-")) {
                // For "100-200" this yields "100" and "200", each formatted by
                // PriceUtils.toShowSinglePrice; any third part is ignored.
                val split = value?.split("-")
                "%s-%s".format(
                        PriceUtils.toShowSinglePrice(split?.get(0) ?: "0"),
                        PriceUtils.toShowSinglePrice(split?.get(1) ?: "0")
                )
        }
        else {
            // A null label gives "", so the result is never null.
            label ?: ""
        }
    }
}
