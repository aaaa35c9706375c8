/*
 * Builds short " | "-joined summary texts, one for a recent or saved search entry and one for a
 * saved listing. For a search entry, getRecentContext first picks a category label from
 * historyType and then from typeId. For history type "8" those fields come from an extension bean.
 * For every other history type except "3", it then appends price, bedroom, bathroom and parking
 * parts decoded from the underscore-separated filter string, plus "Surrounding".
 * getSavedListingContext adds bedroom and bathroom counts followed by the price. When nothing
 * matches, the result is an empty string.
 */
package com.obtalor.baseutils.spannable

import android.text.TextUtils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.R
import com.obtalor.baseutils.bean.HomePageSearchHouseBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.MainSearchBean

object ContextUtils {
    fun getRecentContext(bean: MainSearchBean, isSavedSearch: Boolean): String {
        val arrayList: MutableList<String?> = ArrayList()
        // History type "3" yields only this label; the filter parts below are never added for it.
        if (bean.historyType == "3") {
            arrayList.add("Residential | Estimate")
        } else if (bean.historyType == "8") {
            // For history type "8", the label comes from the extension bean. If that bean is not a
            // HomePageSearchHouseBean, nothing is added and the result is "".
            if (bean.getExtensionBean() is HomePageSearchHouseBean) {
                val houseBean = bean.getExtensionBean() as HomePageSearchHouseBean?
                if (houseBean!!.isProject) {
                    if (houseBean.isLandHome) {
                        arrayList.add("New Homes | House & Land")
                    } else {
                        arrayList.add("New Homes | Apartments & Terrace")
                    }
                } else {
                    if (TextUtils.equals(houseBean.typeId, "2")) {
                        arrayList.add("Commercial | For Sale")
                    } else if (TextUtils.equals(houseBean.typeId, "6")) {
                        arrayList.add("Commercial | For Lease")
                    } else if (TextUtils.equals(houseBean.typeId, "4")) {
                        arrayList.add("Commercial | Businesses")
                    } else {
                        // A typeId matching none of these branches adds no label.
                        if (TextUtils.equals(houseBean.typeId, "1")) {
                            arrayList.add("Residential | For sale")
                        } else if (TextUtils.equals(houseBean.typeId, "5") || TextUtils.equals(houseBean.typeId, "5,-1")) {
                            arrayList.add("Residential | For rent")
                        } else if (TextUtils.equals(houseBean.typeId, "-99")) { //Sold
                            arrayList.add("Residential | Sold")
                        } else if (TextUtils.equals(houseBean.typeId, "3")) { //Rural
                            arrayList.add("Rural | For Sale")
                        } else if (TextUtils.equals(houseBean.typeId, "7")) { //Village
                            arrayList.add("Residential | Village")
                        }
                    }
                }
            }
        } else {
            // History types "4", "5" and "6" decide the label before typeId is looked at.
            if (TextUtils.equals(bean.historyType, "4")) {
                arrayList.add("New Homes | Apartments & Terrace")
            } else if (TextUtils.equals(bean.historyType, "5")) {
                arrayList.add("New Homes | House & Land")
            } else if (TextUtils.equals(bean.historyType, "6")) {
                arrayList.add("New Homes | Builders")
            } else {
                // Both "5" and "5,-1" count as rentals; the comparison is on the whole string, not
                // its parts.
                if (TextUtils.equals(bean.typeId, "1")) {
                    arrayList.add("Residential | For sale")
                } else if (TextUtils.equals(bean.typeId, "5") || TextUtils.equals(bean.typeId, "5,-1")) {
                    arrayList.add("Residential | For rent")
                } else if (TextUtils.equals(bean.typeId, "-99")) { //Sold
                    arrayList.add("Residential | Sold")
                } else if (TextUtils.equals(bean.typeId, "-77777777")) { //New Homes
                    arrayList.add(BaseApplication.getResString(R.string.main_search_new_home_title))
                } else if (TextUtils.equals(bean.typeId, "-88888888")) { //新房 Project
                    if (TextUtils.equals(bean.historyType, "6")) {
                        arrayList.add("New Homes | Builders")
                    } else if (TextUtils.equals(bean.historyType, "5")) {
                        arrayList.add("New Homes | House & Land")
                    } else {
                        arrayList.add("New Homes | Apartments & Terrace")
                    }
                } else if (TextUtils.equals(bean.typeId, "2")) {
                    arrayList.add("Commercial | For Sale")
                } else if (TextUtils.equals(bean.typeId, "6")) {
                    arrayList.add("Commercial | For Lease")
                } else if (TextUtils.equals(bean.typeId, "4")) {
                    arrayList.add("Commercial | Businesses")
                } else if (TextUtils.equals(bean.typeId, "3")) { //Rural
                    arrayList.add("Rural | For Sale")
                } else if (TextUtils.equals(bean.typeId, "7")) { //Village
                    arrayList.add("Residential | Village")
                }
            }
            if (!TextUtils.isEmpty(bean.filter)) {
                if (!TextUtils.isEmpty(bean.filterCategoryLabel)) {
                    val label = bean.filterCategoryLabel
                    val labelArr = label.split(",".toRegex()).toTypedArray()
                    val leiXing = if (labelArr.size > 1) {
                        labelArr[0] + ""
                    } else {
                        bean.filterCategoryLabel + ""
                    }
                }
                // The price label comes right after the category label and before the counts.
                if (!TextUtils.isEmpty(bean.filterPriceLabel)) {
                    arrayList.add(bean.filterPriceLabel)
                }
                var bedSplit = ""
                var toiSplit = ""
                var parkSplit = ""
                val filter = bean.filter!!
                // The value is the token right after each key. For "bern_3_barn_1_pkn_0", bedSplit
                // is "3", toiSplit is "1" and parkSplit is "0", which gives "3 beds | 1 bath" with
                // parking skipped. A key at the very end has no value and stays empty. Only the
                // first occurrence of a key is used.
                val filters = filter.split("_".toRegex()).toTypedArray()
                val filterList = listOf(*filters)
                if (filterList.contains("bern") && filterList.indexOf("bern") + 1 < filters.size) {
                    bedSplit = filterList[filterList.indexOf("bern") + 1]
                }
                if (filterList.contains("barn") && filterList.indexOf("barn") + 1 < filters.size) {
                    toiSplit = filterList[filterList.indexOf("barn") + 1]
                }
                if (filterList.contains("pkn") && filterList.indexOf("pkn") + 1 < filters.size) {
                    parkSplit = filterList[filterList.indexOf("pkn") + 1]
                }
                // Empty and "0" counts are left out; the plural "s" is dropped only for exactly
                // "1".
                if (!TextUtils.isEmpty(bedSplit) && !TextUtils.equals(bedSplit, "0")) {
                    arrayList.add(bedSplit + " " + "bed" + (if (TextUtils.equals(bedSplit, "1")) "" else "s"))
                }
                if (!TextUtils.isEmpty(toiSplit) && !TextUtils.equals(toiSplit, "0")) {
                    arrayList.add(toiSplit + " " + "bath" + if (TextUtils.equals(toiSplit, "1")) "" else "s")
                }
                if (!TextUtils.isEmpty(parkSplit) && !TextUtils.equals(parkSplit, "0")) {
                    arrayList.add("$parkSplit parking")
                }
            }
            if (TextUtils.equals(bean.surrounding, "1")) {
                arrayList.add("Surrounding")
            }
        }
        // With typeId "1", price label "500k" and filter "bern_2", the result is "Residential |
        // For sale | 500k | 2 beds".
        return TextUtils.join(" | ", arrayList)
    }

    /**
     * 获取已保存房产的描述文本
     */
    fun getSavedListingContext(bean: HouseListBean): String {
        val arrayList: MutableList<String> = ArrayList()
        // A bedroom value of "2" gives "2 beds" and "1" gives "1 bed"; an empty value or "0" is
        // skipped.
        if (!TextUtils.isEmpty(bean.bedrooms) && !TextUtils.equals(bean.bedrooms, "0")) {
            arrayList.add(bean.bedrooms + " " + "bed" + if (TextUtils.equals(bean.bedrooms, "1")) "" else "s")
        }
        if (!TextUtils.isEmpty(bean.bathrooms) && !TextUtils.equals(bean.bathrooms, "0")) {
            arrayList.add(bean.bathrooms + " " + "bath" + if (TextUtils.equals(bean.bathrooms, "1")) "" else "s")
        }
        // The price is added last and unconditionally, so it is the only part when both counts are
        // missing or "0".
        arrayList.add(bean.price_bold)
        return TextUtils.join(" | ", arrayList)
    }
}
