/*
 * Binds each string of the list as the text of one item_select row, keeping no selection state.
 */
package com.obtalor.baseutils.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.R
import com.obtalor.baseutils.utils.HougardenViewHolder

class DialogSelectAdapter(list: List<String>) : BaseQuickAdapter<String, HougardenViewHolder>(R.layout.item_select, list) {
    override fun convert(helper: HougardenViewHolder, item: String) {
        helper.apply {
            setText(R.id.item_text, item)
        }
    }

}
