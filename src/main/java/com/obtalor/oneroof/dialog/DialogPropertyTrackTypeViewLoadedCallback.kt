/*
 * Handles the HTTP result of a DialogPropertyTrackType refresh. Either way the pull-to-refresh
 * spinner stops, and on success the trackType map becomes key/value pairs that replace the
 * adapter's data.
 */
package com.obtalor.oneroof.dialog

import com.obtalor.baseutils.bean.PropertyTrackConfigBean
import com.obtalor.baseutils.okhttp.HttpListener
import okhttp3.Headers

/**
 * 说明：DialogPropertyTrackType 的刷新结果
 */
class DialogPropertyTrackTypeViewLoadedCallback(private val dialog: DialogPropertyTrackType) : HttpListener {
    // On failure the spinner stops and the current list stays.
    override fun HttpFail(flag: Int) {
        // The flag is not examined, so every failure is handled alike.
        dialog.refreshLayout.isRefreshing = false
    }

    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, bean: Any?) {
        dialog.refreshLayout.isRefreshing = false
        // A missing bean or trackType gives an empty list, which clears the items shown.
        val list = ArrayList<Pair<String, String>>()
        (bean as? PropertyTrackConfigBean)?.trackType?.forEach {
            // Items are added in the iteration order of trackType.
            list.add(Pair(it.key, it.value))
        }
        dialog.adapter.setNewData(list)
    }
}
