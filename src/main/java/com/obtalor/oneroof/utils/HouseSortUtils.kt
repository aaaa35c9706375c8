/*
 * Builds the list of sort options shown for a house listing type and turns a sort value back into
 * its display label. getList picks parallel name and value arrays by house type, wraps each pair
 * in a HouseListSortBean, marks the selected one and may append Similarity. getLabel reverses a
 * value into a name, falling back to "Sold date" for type "-99" and to "Featured" otherwise.
 */
package com.obtalor.oneroof.utils

import com.obtalor.baseutils.bean.HouseListSortBean

object HouseSortUtils {

   const val SORT_SIMILARITY = "13"

    /**
     * Sort values:
     * Featured = ""
     * Latest = "0"
     * Lowest price = "2"
     * Highest price = "1"
     * Earliest open home = "8"
     * Suburb = "9"
     * Smallest floor area = "11"
     * Largest floor area = "12"
     * Similarity = "13"
     */
    fun getList(
        houseType: String?,
        sort: String?,
        similarHouseId: String?,
    ): List<HouseListSortBean> {
        val list: MutableList<HouseListSortBean> = ArrayList()
        // names and values are parallel arrays: index i of names labels index i of values, and the
        // loop reads values by names.indices, so each branch must keep both the same length and
        // order.
        val names: Array<String>
        val values: Array<String>
        // Types "4" and "5" get the same four options and "2" and "6" add floor area. "-99" puts
        // Sold date in place of Featured, and any other type, null included, adds Earliest open
        // home.
        when (houseType) {

            "4" -> {
                names = arrayOf("Featured", "Latest", "Lowest price", "Highest price")
                values = arrayOf("", "0", "2", "1")
            }

            "-99" -> {
                names = arrayOf("Sold date", "Lowest price", "Highest price")
                values = arrayOf("", "2", "1")
            }

            "5" -> {
                names = arrayOf("Featured", "Latest", "Lowest price", "Highest price")
                values = arrayOf("", "0", "2", "1")
            }

            "6" -> {
                names = arrayOf(
                    "Featured",
                    "Latest",
                    "Lowest price",
                    "Highest price",
                    "Smallest floor area",
                    "Largest floor area"
                )
                values = arrayOf("", "0", "2", "1", "11", "12")
            }

            "2" -> {
                names = arrayOf(
                    "Featured",
                    "Latest",
                    "Lowest price",
                    "Highest price",
                    "Smallest floor area",
                    "Largest floor area"
                )
                values = arrayOf("", "0", "2", "1", "11", "12")
            }

            else -> {
                names = arrayOf(
                    "Featured",
                    "Latest",
                    "Lowest price",
                    "Highest price",
                    "Earliest open home"
                )
                values = arrayOf("", "0", "2", "1", "8")
            }
        }

        for (i in names.indices) {
            val bean = HouseListSortBean().apply {
                setKey(names[i])
                setValue(values[i])
                // The first entry is selected when sort is null or empty, otherwise the entry
                // whose value equals sort. For example, type "-99" with sort "" selects "Sold
                // date", whose value is also "", and sort "1" selects only "Highest price". A sort
                // value not in the list selects nothing.
                setSelect((sort.isNullOrEmpty() && i == 0) || sort == value)
            }
            list.add(bean)
        }

        // Similarity is offered only when a similar-house id is given. It always comes last and is
        // selected only when sort is exactly "13".
        if (!similarHouseId.isNullOrEmpty()) {
            val bean = HouseListSortBean().apply {
                setKey("Similarity")
                setValue(SORT_SIMILARITY)
                setSelect(sort == value)
            }
            list.add(bean)
        }
        return list
    }



    fun getLabel(sort: String?, typeId: String?): String {
        return when (sort) {
            "0" -> "Latest"
            "1" -> "Highest price"
            "2" -> "Lowest price"
            "8" -> "Earliest open home"
            "9" -> "Suburb"
            "11" -> "Smallest floor area"
            "12" -> "Largest floor area"
            SORT_SIMILARITY -> "Similarity"
            else -> {
                // Null, empty or unknown sort values fall here. For type "-99" the label matches
                // getList, where "" stands for Sold date.
                if (typeId == "-99") {
                    "Sold date"
                } else {
                    "Featured"
                }
            }
        }
    }
}
