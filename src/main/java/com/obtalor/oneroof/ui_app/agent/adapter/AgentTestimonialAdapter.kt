/*
 * Binds testimonial beans into rows of body text and the person's name, with each view's
 * visibility tied to whether its text is non-empty.
 */
package com.obtalor.oneroof.ui_app.agent.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.AgentTestimonialBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.oneroof.R

class AgentTestimonialAdapter(data: List<Any>) :
        BaseQuickAdapter<Any, HougardenViewHolder>(R.layout.layout_item_agent_testimonial, data) {

    override fun convert(helper: HougardenViewHolder, item: Any) {
        item as AgentTestimonialBean
        helper.setText(R.id.item_agent_testi_desc, item.body)
        helper.setText(R.id.item_agent_testi_name, item.person)
        // The text is set before the visibility, so an empty body or person leaves an empty view
        // whose visibility flag is false.
        helper.setGone(R.id.item_agent_testi_desc, !TextUtils.isEmpty(item.body))
        helper.setGone(R.id.item_agent_testi_name, !TextUtils.isEmpty(item.person))
    }
}
