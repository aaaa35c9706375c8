/*
 * Binds a list of award strings into single-text rows.
 */
package com.obtalor.oneroof.ui_app.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.oneroof.R

class AgenAwardsAdapter(data: List<Any>) :
        BaseQuickAdapter<Any, HougardenViewHolder>(R.layout.layout_item_agent_awards, data) {

    override fun convert(helper: HougardenViewHolder, item: Any?) {
        // Each item must be a String or null; any other type throws ClassCastException here.
        item as String?
        helper.setText(R.id.item_agent_awards_content, item)
    }
}
