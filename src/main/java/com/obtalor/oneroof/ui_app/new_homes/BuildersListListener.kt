/*
 * Acts as both the pull-to-refresh handler and the item-click handler for the builders fragment. A
 * refresh asks HouseApi for the builder array and writes the result into the fragment's
 * builderList. A click passes the position back to the fragment.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.okhttp.HttpListener
import okhttp3.Headers

class BuildersListListener(val builders: NewHomesMainBuilders) :
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        builders.openBuilderDetails(position)
    }

    override fun onRefresh() {
        HouseApi.newHomesBuilders(Array<NewHomesBuildersBean>::class.java,
            object : HttpListener {
                // Both outcomes stop the spinner; after a failure the list shown before stays in
                // place.
                override fun HttpFail(flag: Int) {
                    builders.refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, payload: Any?) {
                    builders.refreshLayout.isRefreshing = false
                    // The list is cleared before the payload is cast, so a payload that is not a
                    // NewHomesBuildersBean array leaves the grid empty rather than stale.
                    builders.builderList.clear()
                    (payload as? Array<NewHomesBuildersBean>)?.let {
                        builders.builderList.addAll(it)
                    }
                    builders.builderAdapter.notifyDataSetChanged()
                }
            }
        )
    }
}
