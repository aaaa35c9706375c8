/*
 * Turns a MainSearchBean into the query parameters of a house search request, and encodes and
 * reads back the compact filter string used for the house list. getRequestMap copies each
 * non-empty search field into an insertion-ordered map, remapping some typeId and historyType
 * values on the way. getFilterValue turns the selected options of each filter group into
 * "alias_values" pairs joined by underscores. getAlias splits that string back into a flat token
 * list of alternating alias and value, which isContainCategory, isContainPrice and removeFilter
 * then inspect. The KEY_ constants are the group aliases these helpers compare against, and the
 * object holds no mutable state.
 */
package com.obtalor.baseutils.utils

import android.text.TextUtils
import com.google.firebase.AppHelpers
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.bean.MainSearchBean

object HouseListUtils {
    const val KEY_PRICE = "prn"
    const val KEY_PRICE_RENT = "prrn"
    const val KEY_PRICE_FARM = "prrun"
    const val KEY_PRICE_COMMERCIAL = "prcsn"
    const val KEY_PRICE_COMMERCIAL_RENT = "prcln"
    const val KEY_PRICE_COMMERCIAL_BUSINESS = "prbn"

    const val KEY_BEDROOMS = "bern"
    const val KEY_BATHROOMS = "barn"
    const val KEY_CAR = "pkn"
    const val KEY_LAND_AREA = "larn"
    const val KEY_CATEGORY = "ptn"
    const val KEY_CATEGORY_RENT = "ptrn"
    const val KEY_CATEGORY_FARM = "ptrrn"
    const val KEY_CATEGORY_COMMERCIAL = "ptcsn"
    const val KEY_CATEGORY_COMMERCIAL_RENT = "ptcln"
    const val KEY_CATEGORY_COMMERCIAL_BUSINESS = "ptbn"

    const val KEY_TAGS = "tua"
    /**
     * Holds every price and category alias plus bedrooms, bathrooms and car; land area and tags
     * are not included, so a removeFilter call given these keys leaves those two groups in place.
     */
    val REMOVE_FILTER = arrayOf(
        KEY_PRICE, KEY_PRICE_RENT, KEY_PRICE_FARM, KEY_PRICE_COMMERCIAL,
        KEY_BEDROOMS, KEY_BATHROOMS, KEY_CAR,
        KEY_CATEGORY, KEY_CATEGORY_RENT, KEY_CATEGORY_FARM,
        KEY_PRICE_COMMERCIAL_RENT, KEY_PRICE_COMMERCIAL_BUSINESS,
        KEY_CATEGORY_COMMERCIAL, KEY_CATEGORY_COMMERCIAL_RENT, KEY_CATEGORY_COMMERCIAL_BUSINESS,
    )

    fun getRequestMap(searchBean: MainSearchBean): MutableMap<String, String> {
        // LinkedHashMap keeps parameters in the order they are added here.
        val map: MutableMap<String, String> = LinkedHashMap()
        if (!TextUtils.isEmpty(searchBean.typeId)) {
            // This typeId value is not sent as is: it becomes typeId 1 with isProject 1, and
            // isLandHome is always written, as "1" or "0".
            if (TextUtils.equals(searchBean.typeId, "-88888888")) {
                map["typeId"] = "1" //新房
                map["isProject"] = "1"
                if (searchBean.isLandHome) {
                    map["isLandHome"] = "1"
                } else
                    map["isLandHome"] = "0"

            } else if (TextUtils.equals(searchBean.typeId, "5")) {
                // For typeId "5" the server receives "5,-1".
                map["typeId"] = searchBean.typeId + ",-1"
            } else {
                map["typeId"] = searchBean.typeId
            }
        }
        // These historyType checks run after the typeId block, so they overwrite typeId, isProject
        // and isLandHome whatever the bean's typeId held.
        if (TextUtils.equals(searchBean.historyType, "4")) {
            map["typeId"] = "1"
            map["isProject"] = "1"
            map["isLandHome"] = "0"
        }
        if (TextUtils.equals(searchBean.historyType, "5")) {
            map["typeId"] = "1"
            map["isProject"] = "1"
            map["isLandHome"] = "1"
        }
        if (!TextUtils.isEmpty(searchBean.sort)) map["order"] = searchBean.sort // 排序
        if (!TextUtils.isEmpty(searchBean.openDay)) map["openDay"] = searchBean.openDay // opendays
        if (!TextUtils.isEmpty(searchBean.newHouse))
            map["newHouse"] = searchBean.newHouse
        if (!TextUtils.isEmpty(searchBean.surrounding))
            map["surrounding"] = searchBean.surrounding
        if (!TextUtils.isEmpty(searchBean.sold))
            map["sold"] = searchBean.sold
        if (!TextUtils.isEmpty(searchBean.marketTime)) {
            // The same marketTime value goes under tradingTime when typeId is "-99" and under
            // marketTime otherwise.
            if (TextUtils.equals(searchBean.typeId, "-99"))
                map["tradingTime"] = searchBean.marketTime // 成交时间
            else
                map["marketTime"] = searchBean.marketTime // 上架时间
        }
        if (!TextUtils.isEmpty(searchBean.categoryId)) map["categoryId"] = searchBean.categoryId // category
        if (!TextUtils.isEmpty(searchBean.bedrooms)) map["bedrooms"] = searchBean.bedrooms // bedroom
        if (!TextUtils.isEmpty(searchBean.bathrooms)) map["bathrooms"] = searchBean.bathrooms // bathroom
        if (!TextUtils.isEmpty(searchBean.carspaces)) map["carspaces"] = searchBean.carspaces // carport
        if (!TextUtils.isEmpty(searchBean.price)) {
            // price
            if (searchBean.price.contains("+"))
                // "%2b" is the URL encoding of '+', so "100+" is sent as "100%2b" instead of a '+'
                // that a query decoder would turn into a space.
                map["price"] = searchBean.price.replace("+", "%2b")
            else
                map["price"] = searchBean.price
        }
        //suburb，id
        if (!AppHelpers.hasNoAreas(searchBean, "suburb"))
            map["suburbId"] = SuburbUtils.getSearchIds(searchBean.list, "suburb")
        if (!AppHelpers.hasNoAreas(searchBean, "district"))
            map["districtId"] = SuburbUtils.getSearchIds(searchBean.list, "district")
        if (!AppHelpers.hasNoAreas(searchBean, "region"))
            map["regionId"] = SuburbUtils.getSearchIds(searchBean.list, "region")
        if (!AppHelpers.hasNoAreas(searchBean, "street"))
            map["streetId"] = SuburbUtils.getSearchIds(searchBean.list, "street")
        if (!AppHelpers.hasNoAreas(searchBean, "school"))
            map["schoolId"] = SuburbUtils.getSearchIds(searchBean.list, "school")

        if (!TextUtils.isEmpty(searchBean.keywords)) map["description"] = searchBean.keywords
        if (!TextUtils.isEmpty(searchBean.newHomes))
            map["newHomes"] = searchBean.newHomes
        if (!TextUtils.isEmpty(searchBean.excludeNewHomes))
            map["excludeNewHome"] = searchBean.excludeNewHomes
        if (!TextUtils.isEmpty(searchBean.digitalTours)) map["digitalTours"] = searchBean.digitalTours
        if (!TextUtils.isEmpty(searchBean.filter)) {
            map["filter"] = searchBean.filter!!
        }

        // listTime is sent only while listTimeNewNumInt is positive; at zero it is left out even
        // when a value is set.
        if (searchBean.listTimeNewNumInt > 0 && !TextUtils.isEmpty(searchBean.listTime))
            map["listTime"] = searchBean.listTime!!
        if (!TextUtils.isEmpty(searchBean.universalTagId)) {
            map["universalTagId"] = searchBean.universalTagId
        }
        if (!TextUtils.isEmpty(searchBean.similarHouseId)) {
            map["similarHouseId"] = searchBean.similarHouseId // 相似房源
        }
        // rect and zoom are sent together or not at all.
        if (!TextUtils.isEmpty(searchBean.zoom) && !TextUtils.isEmpty(searchBean.rect)) {
            map["rect"] = searchBean.rect
            map["zoom"] = searchBean.zoom
        }
        return map
    }

    /**
     * 获取筛选的参数
     * eg: Map(ptn=1, prn=2, bun=2, larn=1)
     * ptn_1_prn_2_bun_2_larn_1
     */
    fun getFilterValue(list: List<HouseListFilterBean>): String {
        // One buffer is reused for every group and cleared at the start of each pass; filterAll
        // collects the finished "alias_values" strings.
        val filter = ArrayList<String>()
        val filterAll = ArrayList<String>()
        for (itemBean in list) {
            filter.clear()
            itemBean.children.filter { it.isSelected }
                .map {
                    filter.add(it.value)
                }
            // Groups with no selected child are skipped entirely, so an empty selection gives an
            // empty string.
            if (filter.isNotEmpty())
                // Example: group ptn with children 1 and 2 selected and group prn with 3 selected
                // gives "ptn_1,2" and "prn_3", and the method returns "ptn_1,2_prn_3".
                String.format("%s_%s", itemBean.alias, TextUtils.join(",", filter)).let {
                    filterAll.add(it)
                }
        }
        return TextUtils.join("_", filterAll)
    }

    /**
     * 获取筛选的标签
     */
    fun getFilterCategoryLabel(list: List<HouseListFilterBean>): String {
        val filter = ArrayList<String>()
        val components = ArrayList<HouseListFilterBean>()
        for (houseListFilterBean in list) {
            // Any of the six category aliases counts, so selections from several category groups
            // are merged.
            if (isCategoryAlias(houseListFilterBean.alias)) {
                components.add(houseListFilterBean)
            }
        }
        // Labels come out in group order, then in child order, and are joined with commas.
        components.map { it.children.filter { children -> children.isSelected }.map { matchers -> filter.add(matchers.label) } }
        return TextUtils.join(",", filter)
    }

    /**
     * 获取筛选的标签
     */
    fun getFilterTagLabel(list: List<HouseListFilterBean>): String {
        val filter = ArrayList<String>()
        val components = ArrayList<HouseListFilterBean>()
        for (houseListFilterBean in list) {
            if (TextUtils.equals(houseListFilterBean.alias, KEY_TAGS)) {
                components.add(houseListFilterBean)
            }
        }
        components.map { it.children.filter { children -> children.isSelected }.map { matchers -> filter.add(matchers.label) } }
        return TextUtils.join(",", filter)
    }

    fun getAlias(filter: String?): MutableList<String> {
        // A null filter gives an empty list. Commas are not split, so "ptn_1,2" becomes [ptn,
        // 1,2].
        return filter?.split("_")?.toMutableList() ?: ArrayList()
    }

    fun isContainCategory(alias: List<String>): Boolean {
        // Every token is compared, value tokens as well as alias tokens.
        alias.forEach {
            if (isCategoryAlias(it))
                return true
        }
        return false
    }

    fun isContainPrice(alias: List<String>): Boolean {
        alias.forEach {
            if (isPriceAlias(it))
                return true
        }
        return false
    }

    fun isPriceAlias(alias: String): Boolean {
        return TextUtils.equals(KEY_PRICE, alias) || TextUtils.equals(KEY_PRICE_RENT, alias) || TextUtils.equals(
            KEY_PRICE_FARM,
            alias
        ) || TextUtils.equals(KEY_PRICE_COMMERCIAL, alias) || TextUtils.equals(
            KEY_PRICE_COMMERCIAL_RENT,
            alias
        ) || TextUtils.equals(KEY_PRICE_COMMERCIAL_BUSINESS, alias)
    }

    fun isCategoryAlias(alias: String): Boolean {
        return TextUtils.equals(KEY_CATEGORY, alias) || TextUtils.equals(
            KEY_CATEGORY_RENT,
            alias
        ) || TextUtils.equals(
            KEY_CATEGORY_FARM,
            alias
        ) || TextUtils.equals(KEY_CATEGORY_COMMERCIAL, alias) || TextUtils.equals(
            KEY_CATEGORY_COMMERCIAL_RENT,
            alias
        ) || TextUtils.equals(KEY_CATEGORY_COMMERCIAL_BUSINESS, alias)
    }

    // 移除指定的筛选参数及其后面的值
    fun removeFilter(filter: String?, vararg removes: String): String {
        val alias = getAlias(filter)
        val removeAlias = remove@ ArrayList<String>()
        // Only the requested aliases that are actually present are kept, so absent names are
        // ignored.
        removes.filterTo(removeAlias) { alias.contains(it) }
        removeAlias.map {
            // The value that follows the alias is removed first, then the alias itself. Example:
            // "ptn_1_prn_2" with "prn" gives tokens [ptn, 1, prn, 2]; prn is at index 2, so "2" at
            // index 3 goes first, then prn, and the result is "ptn_1". An alias in last place has
            // no value after it and is removed alone.
            val index = alias.indexOf(it) + 1
            if (index < alias.size) alias.removeAt(index)
            alias.removeAt(alias.indexOf(it))
        }
        return TextUtils.join("_", alias)
    }

    // 是否是商业
    fun isCommercial(typeId: String?): Boolean {
        // TextUtils.equals with a null typeId returns false, so null is treated as not commercial.
        return TextUtils.equals(typeId, "4") || TextUtils.equals(typeId, "2") || TextUtils.equals(
            typeId,
            "6"
        )
    }

    // 是否是farm
    fun isFarm(typeId: String?): Boolean {
        return TextUtils.equals(typeId, "3")
    }
}
