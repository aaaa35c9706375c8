/*
 * Turns swipe refreshes and string picks into MainHomeCommercial calls: a refresh reloads all
 * data, while a picked label is matched in typeOptions to set typeId (kind 1) or suburbTypeId (any
 * other kind) before loading is shown and that section reloads.
 */
package com.obtalor.oneroof.ui_app.main

import android.text.TextUtils
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obtalor.baseutils.listener.OnStringBackListener

/**
 * 商业主页监听器
 */
class MainHomeCommercialListener(val commercial: MainHomeCommercial, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener, OnStringBackListener {

    override fun onRefresh() {
        commercial.reloadData()
    }

    override fun onStringBack(s: String?) {
        when (kind) {
            1 -> {
                // With duplicate labels the last match wins; with no match the old id stays, but
                // the reload below still runs.
                commercial.typeOptions.filter { TextUtils.equals(s, it.first) }.map { commercial.typeId = it.second }
                commercial.showLoading()
                commercial.loadTypes()
            }
            else -> {
                commercial.typeOptions.filter { TextUtils.equals(s, it.first) }.map { commercial.suburbTypeId = it.second }
                commercial.showLoading()
                commercial.loadSuburbs()
            }
        }
    }
}
