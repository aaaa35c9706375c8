/*
 * Receives the category request result for NewsCategory. On both success and failure it stops the
 * refresh spinner, turns on the empty view and replaces the adapter data.
 */
package com.obtalor.oneroof.ui_app.news

import com.obtalor.baseutils.bean.NewCategoryBean
import com.obtalor.baseutils.okhttp.HttpListener
import okhttp3.Headers

/**
 * 新闻分类加载网络请求回调
 * */
class NewsCategoryHttpListener(private val newsCategory: NewsCategory) : HttpListener {

    /**
     * On failure the list is cleared, so the now-enabled empty view is shown.
     */
    override fun HttpFail(flag: Int) {
        newsCategory.refreshLayout.isRefreshing = false
        newsCategory.adapter.isUseEmpty(true)
        newsCategory.adapter.setNewData(ArrayList())

    }

    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, `object`: Any?) {
        newsCategory.refreshLayout.isRefreshing = false
        newsCategory.adapter.isUseEmpty(true)
        // If object is not an array, the safe cast gives null and null is passed to setNewData.
        newsCategory.adapter.setNewData((`object` as? Array<NewCategoryBean>)?.toMutableList())
    }

}
