/*
 * Holds the explore type slugs and maps them: four of the slugs count as new homes, and each slug
 * maps to a search type id.
 */
package com.obtalor.baseutils.model

import android.text.TextUtils

object HubPageExploreType {
    const val newHomes = "newhomes"
    const val apartmentsTerraces = "apartments-terraces"
    const val houseLand = "house-land"
    const val builders = "builders"

    const val businessesForSale = "businesses-for-sale"

    const val commercialForLease = "commercial-for-lease"

    const val commercialForSale = "commercial-for-sale"

    const val rural = "rural"

    /**
     * Only exact, case-sensitive matches count, because the parameter is non-null and
     * TextUtils.equals compares the content.
     */
    fun isNewHomes(exploreType:String):Boolean {
        return TextUtils.equals(exploreType,newHomes) || TextUtils.equals(exploreType, apartmentsTerraces) || TextUtils.equals(exploreType, houseLand) || TextUtils.equals(exploreType, builders)
    }

    fun formatTypeId(exploreType: String): String {
        /**
         * 搜索类型：1代表住宅，2代表商业销售，3代表农场销售，4代表商业转让，6代表商业出租
         */
        return when(exploreType) {
            // Any unlisted slug, the new homes ones included, gives "1"; for example "rural" gives
            // "3" but "newhomes" gives "1".
            commercialForLease -> "6"
            rural -> "3"
            commercialForSale -> "2"
            businessesForSale ->  "4"
            else -> "1"
        }
    }
}
