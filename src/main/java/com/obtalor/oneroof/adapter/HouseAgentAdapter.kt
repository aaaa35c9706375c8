/*
 * Binds the house agent row by setting the agent name and loading the photo through Glide, with
 * the default agent icon as both placeholder and error image. It also gives the call button a
 * fixed background and registers child clicks on the photo and the contact buttons. The mTypeId
 * constructor argument is not read anywhere in the adapter.
 */
package com.obtalor.oneroof.adapter

import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.AgentBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

class HouseAgentAdapter(
    data: MutableList<AgentBean>,
    mTypeId: String?
) :
    BaseQuickAdapter<AgentBean, HougardenViewHolder>(R.layout.item_house_agent, data) {

    /**
     * Created lazily once and reused for every row's image request.
     */
    private val options: RequestOptions by lazy {
        RequestOptions()
            .placeholder(R.mipmap.pic_default_agent_icon)
            .error(com.obtalor.uikit.R.mipmap.pic_default_agent_icon)
    }

    override fun convert(helper: HougardenViewHolder, bean: AgentBean) {
        helper.setText(R.id.tvUserName, bean.name)
        helper.getView<ImageView>(R.id.ivAgent)?.let { ivAgent ->
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.icon, 320),
                ivAgent,
                options
            )
        }
        // The same oval background is applied on every bind, whatever the agent data.
        helper.setBackgroundRes(R.id.tvCall, R.drawable.oval_secondary_4 )
        // Taps on the photo and on the call, email and chat buttons go to the adapter's child-click
        // listener rather than the row click.
        helper.addOnClickListener(R.id.ivAgent)
        helper.addOnClickListener(R.id.tvCall)
        helper.addOnClickListener(R.id.house_details_email_agent)
        helper.addOnClickListener(R.id.house_details_chat_agent)
    }

}
