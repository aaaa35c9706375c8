/*
 * Shows underground pipe layer options as a vertical list inside a panel and tells a listener
 * which pipe layers to display. setData replaces the adapter contents and calls show(true), which
 * builds the keywords from the adapter's items. show(false) sends an empty list and hides the
 * panel.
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
import com.obtalor.oneroof.view.adapter.MapFunctionUndergroundAdapter
import com.obtalor.uikit.R

class MapFunctionUndergroundView : BaseCustomConstraintView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var recyclerView: MyRecyclerView

    override fun getContentViewId(): Int {
        return R.layout.view_map_recyclerview
    }

    /**
     * The close icon toggles only the inner list. The panel's own visibility and the listener
     * change only through show.
     */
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

    private val adapter by lazy { MapFunctionUndergroundAdapter(arrayListOf()) }

    fun setData(pipes: List<MapLayerOptionBean.Pipe>) {
        loadView()

        adapter.setNewData(pipes)
        show(true)
    }

    private var listener: ((List<Pair<String, String>>) -> Unit)? = null
    fun setListener(listener: (List<Pair<String, String>>) -> Unit) {
        this.listener = listener
    }

    /**
     * A pipe with layers [p1, p2] yields the pair (its type, "p1_p2"). Before setData the adapter
     * is empty, so show(true) also sends an empty list.
     */
    fun show(isShow: Boolean) {
        var keywords = arrayListOf<Pair<String, String>>()
        if (isShow) {
            adapter.data.forEach {
                keywords.add(Pair(it.type, TextUtils.join("_", it.layers)))
            }
        }
        listener?.invoke(keywords)
        visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
