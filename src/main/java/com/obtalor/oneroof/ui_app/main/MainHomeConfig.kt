/*
 * Abstract fragment base for the home tab pages. It declares the Index enum and a refresh layout
 * field that each subclass fills in.
 */
package com.obtalor.oneroof.ui_app.main

import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout

/**
 * Base of a home tab page: the vertical it shows and the refresh layout its app bar enables.
 */
abstract class MainHomeConfig : BaseFragment() {

    enum class Index { Residential, Business }

    /**
     * lateinit: reading it before a subclass assigns it throws.
     */
    lateinit var refreshLayout: MySwipeRefreshLayout
}
