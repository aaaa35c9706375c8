/*
 * Binds review address beans into rows, writing each address into a view that shares its id with
 * the awards row.
 */
package com.obtalor.oneroof.ui_app.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.AgentReviewAddressBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.oneroof.R

class AgentReviewAddressAdapter(data: List<Any?>) :
        BaseQuickAdapter<Any, HougardenViewHolder>(R.layout.layout_item_agent_address, data) {

    override fun convert(helper: HougardenViewHolder, item: Any) {
        // Items of any other type throw ClassCastException.
        item as AgentReviewAddressBean
        helper.setText(R.id.item_agent_awards_content, item.address)
    }
}
