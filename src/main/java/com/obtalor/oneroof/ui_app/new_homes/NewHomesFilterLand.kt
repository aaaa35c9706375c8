/*
 * Land tab page with only a layout and empty init hooks. It is deprecated, and NewHomesFilter
 * builds its land tab from NewHomesFilterHome with the land flag set, so the filter screen never
 * creates this class.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.os.Bundle

import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.uikit.R

/**
 * 新房land
 * 与NewHomesFilterHome页结构几乎一样, 可以复用, 直接使用NewHomesFilterHome
 *
 */
@Deprecated(message = "NewHomesFilterHome就可以实现")
class NewHomesFilterLand : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_new_homes_land
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListeners() {

    }

    companion object {
        fun newInstance(): NewHomesFilterLand {
            return NewHomesFilterLand()
        }
    }
}
