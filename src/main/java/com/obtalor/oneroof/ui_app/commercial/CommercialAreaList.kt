/*
 * Shows a fixed list of regions handed over in the Intent and turns a tap into a one-area search.
 * initData builds the adapter over the same list it later indexes on click, so a position always
 * maps to the shown region. Each tap wraps that region in a SearchAreaDb inside a MainSearchBean
 * with the passed typeId and hands it to CommercialList.start.
 */
package com.obtalor.oneroof.ui_app.commercial

import android.os.Bundle
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.RegionBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.commercial.adapter.CommercialAreaAdapter
import com.obtalor.uikit.R

/**
 * The regions of the commercial main page ("area", a list of RegionBean) for one type ("typeId"),
 * scrolled to the tapped one ("index"). A region opens the commercial results for it.
 */
class CommercialAreaList : BaseActivity() {
    private lateinit var recyclerView: MyRecyclerView

    override fun getLayoutId(): Int = R.layout.activity_website_launch_list

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "Browse by region"
        isChangeStatusBarTextColor = true
        statusBarBackgroundColorRes = R.color.colorWhite
        backgroundDrawableResource = R.color.colorGray_bg
    }

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewById<MyRecyclerView>(R.id.recyclerView)!!
        // Pull-to-refresh is off because every row comes from the Intent and there is nothing to
        // reload.
        findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.isEnabled = false
    }

    override fun initData(savedInstanceState: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        val areas = intent.getSerializableExtra("area") as? ArrayList<RegionBean> ?: ArrayList()
        val typeId = intent.getStringExtra("typeId")
        val adapter = CommercialAreaAdapter(areas)
        adapter.setOnItemClickListener { _, _, position ->
            val region = areas[position]
            val searchBean = MainSearchBean().apply {
                setTypeId(typeId)
                // The region label is copied both as the search title and as the label of its
                // single area.
                setTitle(region.label)
                setList(listOf(SearchAreaDb().apply {
                    areaId = region.id
                    label = region.label
                    level = region.level
                    lat = region.lat
                    lng = region.lng
                }))
            }
            CommercialList.start(this, searchBean)
        }
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        recyclerView.adapter = adapter
        // Without an index the list starts at the first region.
        recyclerView.scrollToPosition(intent.getIntExtra("index", 0))
    }
}
