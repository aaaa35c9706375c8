/*
 * Routes pull-to-refresh and load-more callbacks to the activity selected by kind: 0 refreshes a
 * NewsList, any other value cancels the NewsCategory's pending requests and re-fetches categories
 * into a NewsCategoryHttpListener.
 */
package com.obtalor.oneroof.ui_app.news

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.NewApi
import com.obtalor.baseutils.bean.NewCategoryBean

/** SwipeRefreshLayout.OnRefreshListener + BaseQuickAdapter.RequestLoadMoreListener. */
class NewsRefreshListener(
    private val activity: BaseActivity,
    private val kind: Int
) : SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    override fun onRefresh() {
        when (kind) {
            0 -> (activity as NewsList).refreshList()
            else -> {
                val category = activity as NewsCategory
                category.cancelHttpRequest()
                NewApi.newCategory(0, Array<NewCategoryBean>::class.java, NewsCategoryHttpListener(category))
            }
        }
    }

    /**
     * Unlike onRefresh, this does not check kind and always treats the activity as a NewsList.
     */
    override fun onLoadMoreRequested() {
        (activity as NewsList).loadMore()
    }
}
