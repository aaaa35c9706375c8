/*
 * Gives every grid item a bottom gap of divider and a top gap only in the first row. The
 * horizontal gap is split between neighbours. It only acts when the RecyclerView uses a
 * GridLayoutManager; otherwise the offsets stay unchanged.
 */
package com.obtalor.baseutils.pulltorefresh.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

//间隔，列之间的间隔会被平分
class GridAllDecoration(private val divider: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        val manager = (layoutManager as? GridLayoutManager)
        manager?.apply {
            val headerCount = (parent.adapter as? BaseQuickAdapter<*, *>)?.headerLayoutCount ?: 0
            // Header views of a BaseQuickAdapter are subtracted, so row and column are counted
            // from the first data item.
            val index = parent.getChildAdapterPosition(view) - headerCount
            if (index / spanCount == 0) {
                outRect.top = divider
            }
            outRect.bottom = divider
            // With divider 20 and two columns, the first column gets left 20 and right 10, the
            // second left 10 and right 20. The gap between them is 10 + 10 = 20, matching the
            // outer edges.
            if (index % spanCount == 0) {//第一列 需要左 右间隔
                outRect.left = divider
                outRect.right = divider / 2
            } else {//其余列
                outRect.left = divider / 2
                outRect.right = divider
            }
        }
    }
}
