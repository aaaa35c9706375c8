/*
 * Renders a property's history timeline with two layouts picked by item type: 0 for a plain record
 * and 1 for a record that also shows an agent. Both types go through bindHistoryItem for the
 * title, sale type, year, month and office logo, and then add their own parts. Taps open the
 * sale-type page in WebActivity, office or agent details, or the history dialog.
 */
package com.obtalor.oneroof.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.obtalor.baseutils.bean.HouseInfoDetailsHistoryBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.dialog.PropertyHistoryDialog
import com.obtalor.oneroof.ui_app.agent.AgentDetails
import com.obtalor.oneroof.ui_app.office.OfficeDetails
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.uikit.R

class PropertyHistoryAdapter(list: List<HouseInfoDetailsHistoryBean>) :
    BaseMultiItemQuickAdapter<HouseInfoDetailsHistoryBean, HougardenViewHolder>(list) {

    init {
        // These item type values must match what each bean reports; only 0 and 1 are registered
        // here.
        addItemType(0, R.layout.item_property_history_layout)
        addItemType(1, R.layout.item_property_history_agent_layout)
    }

    override fun convert(helper: HougardenViewHolder, item: HouseInfoDetailsHistoryBean) {
        when (helper.itemViewType) {
            0 -> {
                bindHistoryItem(helper, item)
                // The text link is visible only when consentRef is set, and tapping it opens
                // saleTypeUrl.
                val flag = !TextUtils.isEmpty(item.consentRef)
                helper.setGone(R.id.layout_item_property_text, flag)
                helper.setOnClickListener(R.id.layout_item_property_text){ openSaleTypeUrl(this, item) }
            }

            1 -> {
                bindHistoryItem(helper, item)
                // Type 1 rows add the agent's name, claim type and icon, and tapping the icon
                // opens AgentDetails.
                helper.setText(R.id.layout_item_property_agent_layout_name, item.agent.name)
                helper.setText(R.id.layout_item_property_agent_layout_role, item.agent.claim_type)
                val agentIcon = helper.getView<ImageView?>(R.id.layout_item_property_agent_layout_icon)
                agentIcon?.let {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.agent.icon, 320), it)
                    it.setOnClickListener { openAgent(this, item) }
                }
            }
        }
    }

    companion object {
        /**
         * Each helper takes the adapter only to reach its context for starting the screen or
         * dialog.
         */
        private fun openSaleTypeUrl(adapter: PropertyHistoryAdapter, bean: HouseInfoDetailsHistoryBean) = WebActivity.start(adapter.mContext, bean.saleTypeUrl, null)
        private fun openOffice(adapter: PropertyHistoryAdapter, bean: HouseInfoDetailsHistoryBean) = OfficeDetails.start(adapter.mContext, bean.office.id, 2)
        private fun openAgent(adapter: PropertyHistoryAdapter, bean: HouseInfoDetailsHistoryBean) = AgentDetails.start(adapter.mContext, bean.agent.id, 0)
        private fun showHistoryDialog(adapter: PropertyHistoryAdapter, bean: HouseInfoDetailsHistoryBean) { PropertyHistoryDialog(adapter.mContext, bean).show() }
    }

    private fun bindHistoryItem(helper: HougardenViewHolder, bean: HouseInfoDetailsHistoryBean) {
        // The title takes consentTitle first, then label, and falls back to labelValue when both
        // are empty. Example: empty consentTitle and label "Sold" gives "Sold".
        var label = bean.label
        if (!TextUtils.isEmpty(bean.consentTitle)) {
            label = bean.consentTitle
        } else if (!TextUtils.isEmpty(label)) {
            label = bean.label
        } else {
            label = bean.labelValue
        }
        helper.setText(R.id.item_local_council_title, label)
        helper.setText(R.id.history_item_text, bean.saleType)
        // The sale type text is hidden when empty; tapping it opens the dialog with the whole
        // bean.
        helper.setGone(R.id.history_item_text, !TextUtils.isEmpty(bean.saleType))
        // Year and month both come from labelTime.
        helper.setText(R.id.history_item_year, DateUtils.getRuleTime(bean.labelTime, "yyyy"))
        helper.setText(R.id.history_item_date, DateUtils.getRuleTime(bean.labelTime, "MMM"))
        val imageView = helper.getView<ImageView?>(R.id.history_item_image)
        imageView?.let {
            // The office logo appears only when there is an office with an icon, and tapping it
            // opens OfficeDetails.
            if (bean.office != null && !TextUtils.isEmpty(bean.office.icon)) {
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.office.icon, 320), it)
                it.setOnClickListener { openOffice(this@PropertyHistoryAdapter, bean) }
            } else {
                // INVISIBLE keeps the space the logo takes, unlike GONE.
                it.visibility = View.INVISIBLE
            }
        }
        helper.setOnClickListener(R.id.history_item_text) { showHistoryDialog(this, bean) }
    }
}
