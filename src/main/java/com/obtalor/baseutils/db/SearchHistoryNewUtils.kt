/*
 * Copies a search bean into a SearchHistoryDb, then saves it either by overwriting a matching
 * non-collected history row or by adding a new one. savedSearch tries the row named by id first,
 * then scans every history. A row matches when its typeId is equal and either both rects are equal
 * and non-empty, or its areas give the same suburb string. A rect match rewrites the stored areas,
 * while a suburb match keeps them. The whole decision runs under a lock on this object's class.
 */
package com.obtalor.baseutils.db

import _COROUTINE.KeyValueLists
import android.text.TextUtils
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.SuburbUtils
import org.litepal.LitePal

object SearchHistoryNewUtils {

    fun createSavedDb(searchBean: MainSearchBean): SearchHistoryDb {
        val db = SearchHistoryDb()
        db.title = searchBean.title
        db.typeId = searchBean.typeId
        db.marketTime = searchBean.marketTime
        db.newHouse = searchBean.newHouse
        db.openDay = searchBean.openDay
        db.surrounding = searchBean.surrounding
        db.sold = searchBean.sold
        db.lat = searchBean.lat
        db.lng = searchBean.lng
        db.zoom = searchBean.zoom
        db.rect = searchBean.rect
        db.serverId = searchBean.serverId
        // An empty history type falls back to HOUSE, so every saved row has a type that
        // getSearchSavedDbs can filter on.
        db.historyType = if (TextUtils.isEmpty(searchBean.historyType)) SearchHistoryType.HOUSE else searchBean.historyType
        db.searchType = searchBean.searchType
        db.newHomes = searchBean.newHomes
        db.excludeNewHomes = searchBean.excludeNewHomes
        db.keywords = searchBean.keywords
        db.filter = getSavedFilter(searchBean.filter ?: "")
        db.filterPriceLabel = searchBean.filterPriceLabel
        db.filterCategoryLabel = searchBean.filterCategoryLabel
        // Only a bean typed "saved" becomes a collected row, and savedSearch never merges into
        // collected rows.
        db.isCollect = TextUtils.equals(searchBean.type, "saved")
        return db
    }

    // Keeps only the "key_value" pairs whose key is listed in REMOVE_FILTER
    fun getSavedFilter(filter: String): String {
        val isContainList = ArrayList<String>()
        // Every token, key or value, is tested against REMOVE_FILTER, and each kept token is
        // paired with what KeyValueLists.elementAfter returns for it from the full split.
        val split = filter.split("_")
        val list = split.filter { HouseListUtils.REMOVE_FILTER.contains(it) }
        list.forEach {
            isContainList.add(it + "_" + KeyValueLists.elementAfter(it, 1, split))
        }
        return TextUtils.join("_", isContainList)
    }

    fun getSearchSavedDbs(vararg historyTypes: String): MutableList<SearchHistoryDb> {
        return if (historyTypes.isEmpty()) {
            LitePal.findAll(SearchHistoryDb::class.java)
        } else {
            // For types "0" and "4" this builds the selection "(historyType = ? or historyType =
            // ?)", with "0" and "4" bound as arguments.
            val where = historyTypes.map { "historyType = ?" }
            val args = arrayOf("(${TextUtils.join(" or ", where)})", *historyTypes)
            LitePal.where(*args).find(SearchHistoryDb::class.java)
        }
    }

    fun savedSearch(db: SearchHistoryDb, list_select: List<SearchAreaDb>, id: Long): Boolean {
        synchronized(SearchHistoryNewUtils::class.java) {
            val newSuburbs = SuburbUtils.getSuburbs(list_select)

            val histories = SearchHistoryDbUtils.getSearchHistoryDbs()
            // A negative id skips the direct check; otherwise the given row is tried first, so it
            // wins over any earlier matching row in the scan.
            if (id >= 0) {
                val itemHistory = SearchHistoryDbUtils.getSearchHistoryDb(id)
                if (itemHistory != null && TextUtils.equals(db.typeId, itemHistory.typeId) && !itemHistory.isCollect) {
                    if (!TextUtils.isEmpty(db.rect) && !TextUtils.isEmpty(itemHistory.rect) && TextUtils.equals(db.rect, itemHistory.rect)) {
                        return update(db, list_select, itemHistory.id, true)
                    } else {
                        val oldSuburbs = SuburbUtils.getSuburbs(SearchHistoryDbUtils.getSearchHistoryAreaList(itemHistory.id))
                        if (TextUtils.equals(newSuburbs, oldSuburbs)) {
                            return update(db, list_select, itemHistory.id, false)
                        }
                    }
                }
            }

            histories.forEach { history ->
                if (TextUtils.equals(db.typeId, history.typeId) && !history.isCollect) {
                    if (!TextUtils.isEmpty(db.rect) && !TextUtils.isEmpty(history.rect) && TextUtils.equals(db.rect, history.rect)) {
                        return update(db, list_select, history.id, true)
                    } else if (list_select.isNotEmpty()) {
                        val oldSuburbs = SuburbUtils.getSuburbs(SearchHistoryDbUtils.getSearchHistoryAreaList(history.id))
                        if (TextUtils.equals(newSuburbs, oldSuburbs)) {
                            return update(db, list_select, history.id, false)
                        }
                    }
                }
            }
            // Reached only when no row matched.
            return SearchHistoryDbUtils.addSearchHistory(db, list_select)
        }
    }

    private fun update(db: SearchHistoryDb, list_select: List<SearchAreaDb>, id: Long, isUpdateArea: Boolean): Boolean {
        db.sortTime = DateUtils.getNowDateLong()
        if (isUpdateArea) {
            SearchHistoryDbUtils.updateSearchAreaDb(id, list_select)
        }
        // The sort time is refreshed first, so the overwritten row carries the current time. On
        // success the id is copied into db, so callers can see which row it became.
        val isSuccess = db.update(id) > 0
        if (isSuccess) {
            db.id = id
        }
        return isSuccess
    }
}
