/*
 * Shows featured home builders in a two-column grid below a title header. BuildersListListener
 * does the loading and click handling, using this fragment's public refreshLayout, builderList and
 * builderAdapter. A click is turned back into a builder id through openBuilderDetails.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.new_homes.adapter.NewHomesMainBuildersAdapter
import com.obtalor.uikit.R

class NewHomesMainBuilders : BaseFragment() {
    companion object {
        fun newInstance(): NewHomesMainBuilders {
            return NewHomesMainBuilders()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    /**
     * This is public and lateinit. initViews assigns it, and BuildersListListener reads it to stop
     * the spinner, so it must be set before any refresh result arrives.
     */
    lateinit var refreshLayout: MySwipeRefreshLayout

    val builderList = ArrayList<NewHomesBuildersBean>()
    val builderAdapter = NewHomesMainBuildersAdapter(builderList as MutableList<Any>)

    override fun getLayoutId(): Int = R.layout.include_refresh

    override fun initViews(savedInstanceState: Bundle?) {
        recyclerView = findView(R.id.recyclerView)
        refreshLayout = findView(R.id.refreshLayout)
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshLayout.autoRefresh()
    }

    override fun initListeners() {
        recyclerView.setGridLayout(2)

        // Offsets are pixels worked out from 5dp. The outer side of a cell gets 2·margin and the
        // inner side margin/2, using integer division (5px gives 2px). Every cell gets margin
        // below, and only the first row gets margin above.
        val margin = ScreenUtil.getPxByDp(5)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val manager = parent.layoutManager as? GridLayoutManager
                manager?.let {
                    // grid position without the header views
                    val position = parent.getChildAdapterPosition(view) - builderAdapter.headerLayoutCount
                    val line = position / it.spanCount
                    if (line == 0) {
                        outRect.top = margin
                    }
                    outRect.bottom = margin
                    if (position % it.spanCount == 0) {
                        outRect.left = 2 * margin
                        outRect.right = margin / 2
                    } else {
                        outRect.left = margin / 2
                        outRect.right = 2 * margin
                    }
                }
            }
        })
        val header = LayoutInflater.from(activity)
            .inflate(R.layout.new_homes_main_title, null)
        builderAdapter.addHeaderView(header)
        (header.findViewById<View>(R.id.tv_title) as TextView).text = "Featured Home Builders"
        (header.findViewById<TextView>(R.id.tv_content)!!).text =
            "Wanting to build your dream home? One of these featured builders could be the one."
        recyclerView.adapter = builderAdapter
        // Two separate instances are created. Each holds only the fragment reference, so they
        // behave the same.
        refreshLayout.setOnRefreshListener(BuildersListListener(this))
        builderAdapter.setOnItemClickListener(BuildersListListener(this))
    }

    /**
     * position indexes builderList directly and must be within its bounds.
     */
    fun openBuilderDetails(position: Int) {
        BuildersDetails.start(activity, builderList[position].id)
    }
}
