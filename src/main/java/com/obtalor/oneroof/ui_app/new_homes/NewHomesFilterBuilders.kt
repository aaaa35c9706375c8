/*
 * Builders tab of the new-homes filter. It only supplies a layout, leaves its init hooks empty,
 * and is built through newInstance with no arguments.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.os.Bundle

import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.uikit.R

/**
 * 新房builders
 */
class NewHomesFilterBuilders : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_new_homes_builders
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListeners() {

    }

    companion object {
        fun newInstance(): NewHomesFilterBuilders {
            return NewHomesFilterBuilders()
        }
    }
}
