/*
 * Stores the last viewed valuation location as five strings in ConfigManager and reads them back
 * as a HouseInfoSearchDb. When any required value is missing, it falls back to a fixed default
 * record.
 */
package com.obtalor.baseutils.db

import android.text.TextUtils
import com.obtalor.baseutils.utils.ConfigManager

object PropertyUtils {

    fun savedLastView(id: String?, lat: String?, lng: String?, label: String?, level: String?) {
        // The label may be empty, but the other four values are required; a call missing any of
        // them leaves the previously saved values untouched.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.isEmpty(level)) {
            return
        }
        ConfigManager.getInstance().putString("Valuation_Last_View_Id", id)
        ConfigManager.getInstance().putString("Valuation_Last_View_Lat", lat)
        ConfigManager.getInstance().putString("Valuation_Last_View_Lng", lng)
        ConfigManager.getInstance().putString("Valuation_Last_View_Label", label)
        ConfigManager.getInstance().putString("Valuation_Last_View_Level", level)
    }

    fun getLastView(): HouseInfoSearchDb {
        val id = ConfigManager.getInstance().loadString("Valuation_Last_View_Id")
        val lat = ConfigManager.getInstance().loadString("Valuation_Last_View_Lat")
        val lng = ConfigManager.getInstance().loadString("Valuation_Last_View_Lng")
        val label = ConfigManager.getInstance().loadString("Valuation_Last_View_Label")
        val level = ConfigManager.getInstance().loadString("Valuation_Last_View_Level")
        // Uses the same required set as savedLastView, so a partly stored view, or none at all,
        // yields the default instead of an incomplete record.
        return if (TextUtils.isEmpty(id) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.isEmpty(level)) {
            getDefaultLast()
        } else {
            HouseInfoSearchDb(id, lat, lng, label, level)
        }
    }

    private fun getDefaultLast(): HouseInfoSearchDb {
        return HouseInfoSearchDb("225", "-36.896347958826", "174.77453281513", "Auckland City, Auckland", "district")
    }
}
