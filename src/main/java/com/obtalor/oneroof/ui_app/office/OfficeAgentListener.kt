/*
 * Routes taps in an office's agent list to actions. A row tap or the row's view button opens the
 * agent's detail screen, the phone button places a call, and the email button builds an AgentBean
 * summary and opens the mail screen. Both callbacks read the agent from agentAdapter's data at the
 * tapped position, so that position must index the adapter's current list. The office screen is
 * the Context for every screen it starts.
 */
package com.obtalor.oneroof.ui_app.office

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.AgentBean
import com.obtalor.baseutils.utils.CallUtils
import com.obtalor.oneroof.R
import com.obtalor.oneroof.adapter.AgentPremiumAdapter
import com.obtalor.oneroof.ui_app.agent.AgentDetails
import com.obtalor.oneroof.ui_app.agent.MailAgent

class OfficeAgentListener(office: OfficeDetails, agentAdapter: AgentPremiumAdapter) : BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {


    val office: OfficeDetails
    val agentAdapter: AgentPremiumAdapter

    init {
        this.office = office
        this.agentAdapter = agentAdapter
    }

    /**
     * Takes the same two arguments in the reverse order and delegates to the primary constructor.
     */
    constructor(agentAdapter: AgentPremiumAdapter, office: OfficeDetails) : this(office, agentAdapter)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from agentAdapter rather than from the adapter argument, so the listener should be
        // attached to that same adapter.
        val bean = agentAdapter.data[position]
        AgentDetails.start(office, bean.getId(), 0)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = agentAdapter.data[position]
        when (view.getId()) {
            R.id.item_agent_phone -> {
                CallUtils.call(office, bean.getPhone_number())
            }
            R.id.item_agent_email -> {
                val agentBean = AgentBean()
                agentBean.setIcon(bean.getIcon())
                agentBean.setId(bean.getId())
                agentBean.setName(bean.getName())
                // An agent with no office gets an empty icon string, so getIcon is only called
                // when an office is present.
                agentBean.setOfficeIcon(if (bean.getOffice() == null) "" else bean.getOffice().getIcon())
                agentBean.setFont_color(bean.getFont_color())
                agentBean.setBg_color(bean.getBg_color())
                // The agent id fills both the first and the last id arguments, with "agent" as the
                // type string and the other slots null.
                MailAgent.start(office, bean.getId(), "agent", null, null, agentBean, null, bean.getId())
            }
            R.id.item_agent_view -> {
                AgentDetails.start(office, bean.getId(), 0)
            }
        }
    }
}
