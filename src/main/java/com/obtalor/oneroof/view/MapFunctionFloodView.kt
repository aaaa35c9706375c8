/*
 * Shows the legend entries of flood layers as a vertical list inside a panel and tells a listener
 * which flood layers to display. setData keeps the flood list, flattens every legend into the
 * adapter and calls show(true). Keywords come from the kept floods rather than from the adapter
 * rows, so a flood with no legend still yields a keyword.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.obtalor.baseutils.bean.MapLayerOptionBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.view.adapter.MapFunctionUnitaryPlanAdapter
import com.obtalor.uikit.R

class MapFunctionFloodView : BaseCustomConstraintView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var recyclerView: MyRecyclerView

    override fun getContentViewId(): Int {
        return R.layout.view_map_recyclerview
    }

    override fun initView(contentView: View) {
        recyclerView = findViewById(R.id.recyclerView)!!
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        recyclerView.setAdapter(adapter)

        // The icon collapses or expands the list
        findViewById<View>(R.id.iconCloseView)!!.debounceClick { lp ->
            recyclerView.visibility =
                if (recyclerView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * The rows are legend items, not floods, so adapter.data cannot supply the layer keywords.
     */
    private val adapter by lazy { MapFunctionUnitaryPlanAdapter(arrayListOf()) }

    /**
     * Stays null until setData runs, so calling show(true) before that passes an empty list.
     */
    private var floods: List<MapLayerOptionBean.Flood>? = null
    fun setData(floods: List<MapLayerOptionBean.Flood>) {
        this.floods = floods

        loadView()

        // A flood whose legend or item list is null adds no rows. Two floods with 2 and 3 items
        // give 5 rows, kept in flood order.
        var legends = arrayListOf<MapLayerOptionBean.Legend.Item>()
        floods.forEach {
            it.legend?.items?.let {
                legends.addAll(it)
            }
        }
        adapter.setNewData(legends)
        show(true)
    }

    private var listener: ((List<Pair<String, String>>) -> Unit)? = null
    fun setListener(listener: (List<Pair<String, String>>) -> Unit) {
        this.listener = listener
    }

    /**
     * Each kept flood gives one pair of its type and its layers joined by "_". Hiding sends an
     * empty list, and the listener is told before the visibility changes.
     */
    fun show(isShow: Boolean) {
        var keywords = arrayListOf<Pair<String, String>>()
        if (isShow) {
            floods?.forEach {
                keywords.add(Pair(it.type, TextUtils.join("_", it.layers)))
            }
        }
        listener?.invoke(keywords)
        visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
