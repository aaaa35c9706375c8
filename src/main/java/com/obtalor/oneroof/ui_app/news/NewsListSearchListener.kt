/*
 * Handles the first-page search response for NewsList: success replaces the adapter data, updates
 * the result count line and logs a perform_search analytics event; failure clears the list. Both
 * paths stop the refresh spinner and enable the adapter's empty view, so an empty or failed search
 * shows the empty state.
 */
package com.obtalor.oneroof.ui_app.news

import android.view.View
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.recyclerview.LoadMoreUtils
import com.obtalor.oneroof.view.adapter.HubPageNewsItemType
import okhttp3.Headers
import java.util.Locale

/** Fills the list with the first page of search results, shows the result count and logs the search. */
class NewsListSearchListener(private val newsList: NewsList) : HttpListener {
    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, body: Any?) {
        newsList.refreshLayout.isRefreshing = false
        newsList.adapter.isUseEmpty(true)
        val beans = body as? Array<NewListBean>
        val items = beans?.toMutableList() ?: mutableListOf()
        for (item in items) {
            // Every result is forced to the medium hero layout, whatever type it arrived with.
            item.itemType = HubPageNewsItemType.NEWS_HERO_MEDIUM.ordinal
        }
        newsList.adapter.setNewData(items)
        LoadMoreUtils.FinishLoading(headers, newsList.adapter, beans, newsList.adapter.data)

        var totalCount = 0
        if (newsList.searchType != NewsList.SearchType.AUTHOR) {
            try {
                newsList.tv_count.visibility = View.VISIBLE
                // A missing or non-numeric X-Total-Count header gives 0; a value of 1 reads
                // "Showing 1 result for ‘q’", any other value "results".
                totalCount = headers?.get("X-Total-Count")?.toIntOrNull() ?: 0
                newsList.tv_count.text =
                    "Showing $totalCount ${if (totalCount == 1) "result" else "results"} for ‘${newsList.query}’"
            } catch (e: Exception) {
                e.printStackTrace()
                newsList.tv_count.visibility = View.GONE
            }
        }

        // 搜索成功后上报 logEvent
        val param: MutableMap<String, String> = LinkedHashMap()
        param["search_method"] = "type_search"
        if (newsList.searchType == NewsList.SearchType.KEYWORD || newsList.searchType == NewsList.SearchType.AUTHOR) {
            // 只有关键字或作者搜索才上报关键字
            val keyWord = newsList.keyword
            // Each single space becomes an underscore before lowercasing, e.g. "Open Homes"
            // becomes "open_homes"; a null keyword logs an empty term.
            val keyWord2 = if (keyWord != null) keyWord.replace(" ".toRegex(), "_").lowercase(Locale.getDefault()) else ""
            param["search_term"] = keyWord2
        }
        // For author searches the count block is skipped, so this reports 0.
        param["search_result_count"] = totalCount.toString()
        param["search_location"] = "news-homepage-homepage"
        AnalyzeUtils.logEvent("perform_search", param)
    }

    override fun HttpFail(flag: Int) {
        newsList.refreshLayout.isRefreshing = false
        newsList.adapter.isUseEmpty(true)
        // Replacing with an empty list clears any earlier results.
        newsList.adapter.setNewData(mutableListOf())
    }
}
