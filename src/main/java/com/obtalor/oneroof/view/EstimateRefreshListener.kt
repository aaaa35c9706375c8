/*
 * When the request succeeds, marks the group view's data as loaded and refreshes it; failures are
 * ignored and leave the flag unchanged.
 */
package com.obtalor.oneroof.view

import com.obtalor.baseutils.okhttp.HttpListener
import okhttp3.Headers

class EstimateRefreshListener(private val view: PropertyEstimateGroupView) : HttpListener {
    override fun HttpFail(flag: Int) {
    }

    override fun HttpSucceed(flag: Int, data: String, headers: Headers, bean: Any?) {
        view.isDataLoaded = true
        view.refresh()
    }
}
