/*
 * Binds each label/value pair to a row showing the label, with a yes or no icon chosen by whether
 * the value is in the shared selection list.
 */
package com.obtalor.baseutils.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.R
import com.obtalor.baseutils.utils.HougardenViewHolder

class DialogCheckAdapter(list: List<Pair<String, String>>, private val mSelectValues: MutableList<String>) : BaseQuickAdapter<Pair<String, String>, HougardenViewHolder>(R.layout.item_check, list) {
    override fun convert(helper: HougardenViewHolder, item: Pair<String, String>) {
        helper.apply {
            setText(R.id.item_text, item.first)

            // Runs on every bind, so a notified row shows the current selection.
            setCompoundDrawablesWithIntrinsicBounds(R.id.item_text, 0, 0,
                    if (mSelectValues.contains(item.second)) R.mipmap.icon_select_more_yes
                    else R.mipmap.icon_select_more_no, 0)
        }
    }
}
