/*
 * Shows a collapsible legend panel for unitary-plan map layers. setData stores the plans, calls
 * loadView, reports the plans through show(true) and then fills the list. Clicking the header
 * hides or shows the content, and the expand button switches the list between the first four
 * legend items and all of them. Register the listener before calling setData, or the first report
 * is lost.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import com.obtalor.baseutils.bean.MapLayerOptionBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.view.adapter.MapFunctionUnitaryPlanAdapter
import com.obtalor.uikit.R

class MapFunctionUnitaryPlanView : BaseCustomConstraintView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var btnExpand: CheckedTextView
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var layoutContent: View

    /**
     * The adapter starts empty. updateList replaces its data on every refresh.
     */
    private val adapter by lazy { MapFunctionUnitaryPlanAdapter(mutableListOf()) }

    /**
     * This stays null until setData is called. While it is null, updateList shows no rows and show
     * reports an empty list.
     */
    private var unitaryPlans: List<MapLayerOptionBean.UnitaryPlan>? = null

    override fun getContentViewId() = R.layout.view_map_road_unitary

    override fun initView(contentView: View) {
        // The !! throws if the layout lacks these ids.
        btnExpand = findViewById(R.id.tv_name)!!
        recyclerView = findViewById(R.id.recyclerView)!!
        layoutContent = findViewById(R.id.layout_content)!!
        recyclerView.run {
            setVertical()
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(5)))
            adapter = this@MapFunctionUnitaryPlanView.adapter
        }
        findViewById<View>(R.id.layout_header)!!.debounceClick { toggleContent() }
        btnExpand.debounceClick { toggleExpand() }
    }

    fun setData(unitaryPlans: List<MapLayerOptionBean.UnitaryPlan>) {
        // The plans must be stored first, because show and updateList both read them.
        this.unitaryPlans = unitaryPlans
        loadView()
        show(true)
        updateList()
    }

    /**
     * 切换展开/收起图例设置
     */
    private fun toggleExpand() {
        // The checked state doubles as the expanded flag that updateList reads.
        btnExpand.isChecked = !btnExpand.isChecked
        btnExpand.text = if (btnExpand.isChecked) "Less" else "View all"
        btnExpand.setCompoundDrawablesWithIntrinsicBounds(
            if (btnExpand.isChecked) R.mipmap.icon_indicator_top_secondary else R.mipmap.icon_indicator_bottom_secondary, 0, 0, 0
        )
        updateList()
    }

    /**
     * 切换显示/隐藏图例内容
     */
    private fun toggleContent() {
        layoutContent.visibility = if (layoutContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun updateList() {
        val dataList = mutableListOf<MapLayerOptionBean.Legend.Item>()
        // Legend items from all plans are flattened in order. A plan with a null legend or null
        // items adds nothing.
        unitaryPlans?.forEach {
            it.legend?.items?.let { items -> dataList.addAll(items) }
        }
        // With 6 items, a collapsed list shows 4 and an expanded list shows 6. With 3 items, all 3
        // show either way.
        adapter.setNewData(if (!btnExpand.isChecked && dataList.size > 4) dataList.take(4) else dataList)
    }

    private var listener: ((List<Pair<String, String>>) -> Unit)? = null

    fun setListener(listener: (List<Pair<String, String>>) -> Unit) {
        this.listener = listener
    }

    fun show(isShow: Boolean) {
        // Hiding reports an empty list. Showing reports one type and underscore-joined layer pair
        // per plan.
        val types = mutableListOf<Pair<String, String>>()
        if (isShow) {
            unitaryPlans?.forEach {
                types.add(it.type to TextUtils.join("_", it.layers))
            }
        }
        // The listener runs before the visibility changes.
        listener?.invoke(types)
        visibility = if (isShow) View.VISIBLE else View.GONE
    }

}
