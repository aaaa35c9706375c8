/*
 * Routes taps on agent list rows and on their buttons to the matching screens. A whole-row tap
 * goes to MainHomeAgent.onAgentItemClick. Child taps are dispatched by view id: view more opens
 * AgentDetails, contact dials the phone number, and email builds an AgentBean and opens MailAgent.
 * Both paths read items from the AgentPremiumAdapter given to the constructor and start screens
 * with the MainHomeAgent's context.
 */
package com.obtalor.oneroof.ui_app.main

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.AgentBean
import com.obtalor.baseutils.utils.CallUtils
import com.obtalor.oneroof.adapter.AgentPremiumAdapter
import com.obtalor.oneroof.ui_app.agent.AgentDetails
import com.obtalor.oneroof.ui_app.agent.MailAgent
import com.obtalor.uikit.R

class AgentItemClickListener(val adapter: AgentPremiumAdapter, val agent: MainHomeAgent) :
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        MainHomeAgent.onAgentItemClick(this.adapter, agent, i)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Position i indexes this.adapter's data and the callback's adapter parameter is ignored,
        // so the listener must be registered on the adapter it was built with.
        val item = this.adapter.data[i]
        when (view.id) {
            R.id.btn_view_more -> {
                AgentDetails.start(agent.context, item.id)
            }
            R.id.btn_contact -> {
                CallUtils.call(agent.context, item.phone_number)
            }
            R.id.btn_email -> {
                val agentItem = AgentBean()
                agentItem.icon = item.icon
                agentItem.id = item.id
                agentItem.name = item.name
                // An item with no office gets an empty officeIcon instead of null.
                agentItem.officeIcon = if (item.office == null) "" else item.office.icon
                agentItem.font_color = item.font_color
                agentItem.bg_color = item.bg_color
                // The agent id is passed in both the second and the last positions, alongside the
                // fixed type agent.
                MailAgent.start(
                    agent.context,
                    item.id,
                    "agent",
                    null,
                    null,
                    agentItem,
                    null,
                    item.id
                )
            }
        }
    }

}
