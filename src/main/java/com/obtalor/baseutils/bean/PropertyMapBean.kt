/*
 * Holds one property map point parsed by Gson and derives its display text. getTitle takes the
 * price from getPrice and falls back to the app's unknown string when that is empty.
 * getHouseIdAsInt reads the optional house id as a number.
 */
package com.obtalor.baseutils.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.R

/**
 * houseId also accepts the house_id key as an alternate.
 */
data class PropertyMapBean(
    @SerializedName("avm")
    var avm: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("lat")
    var lat: Double,
    @SerializedName("lng")
    var lng: Double,
    @SerializedName("rv")
    var rv: String,
    @SerializedName("soldDate")
    var soldDate: String,
    @SerializedName("soldPrice")
    var soldPrice: String,
    @SerializedName("soldId")
    var soldId: String,
    @SerializedName("tracked")
    var tracked: Boolean,
    @SerializedName("type")
    var type: String,
    @SerializedName(value = "houseId", alternate = ["house_id"])
    var houseId: String?
) {

    fun getPrice(): String {
        // For example, type "sold" with soldPrice "500" gives "500", type "avm" with avm "480"
        // gives "480*", and any other case gives rv.
        return if (TextUtils.equals("sold", type) && !TextUtils.isEmpty(soldPrice)) {
            soldPrice
        } else if (TextUtils.equals("avm", type) && !TextUtils.isEmpty(avm)) {
            // estimated values are marked with an asterisk
            "%s*".format(avm)
        } else {
            rv
        }
    }

    fun getHouseIdAsInt(): Int {
        return try {
            // A null or non-numeric id gives 0, so "12a" becomes 0.
            houseId?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun getTitle(): String {
        var priceText = getPrice()
        return if (TextUtils.isEmpty(priceText)) {
            priceText = BaseApplication.getResString(R.string.unknown)
            priceText
        } else {
            priceText
        }
    }


}
