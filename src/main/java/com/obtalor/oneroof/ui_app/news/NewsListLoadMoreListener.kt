/*
 * Handles a load-more response for NewsList: a success appends the returned items to its adapter
 * and hands paging to LoadMoreUtils, a failure decrements NewsList.page and marks the load as
 * failed.
 */
package com.obtalor.oneroof.ui_app.news

import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.recyclerview.LoadMoreUtils
import com.obtalor.oneroof.view.adapter.HubPageNewsItemType
import okhttp3.Headers

/** Appends the next page of search results; steps the page back on failure. */
class NewsListLoadMoreListener(private val newsList: NewsList) : HttpListener {
    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, body: Any?) {
        // A null or non-array body yields no items, but FinishLoading still receives the raw,
        // possibly null, array.
        val beans = body as? Array<NewListBean>
        val items = beans?.toMutableList() ?: mutableListOf()
        for (item in items) {
            item.itemType = HubPageNewsItemType.NEWS_HERO_MEDIUM.ordinal
        }
        newsList.adapter.addData(items)
        LoadMoreUtils.FinishLoading(headers, newsList.adapter, beans, newsList.adapter.data)
    }

    override fun HttpFail(flag: Int) {
        newsList.page -= 1
        newsList.adapter.loadMoreFail()
    }
}
