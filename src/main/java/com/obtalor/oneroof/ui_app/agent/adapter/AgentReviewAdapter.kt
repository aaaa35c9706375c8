/*
 * Binds agent review beans into list rows, with the share, status and edit-menu controls depending
 * on the review's status, its verified flag and whether the signed-in user wrote it. The agent's
 * name and icon are held on the adapter, not on each item, and are read when a row binds. So
 * setAgentData must be called before rows bind, or the rows must be bound again afterwards.
 */
package com.obtalor.oneroof.ui_app.agent.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.AgentRateBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.model.UserDataHelper
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.R

class AgentReviewAdapter(data: List<Any?>) :
        BaseQuickAdapter<Any, HougardenViewHolder>(R.layout.layout_item_agent_review, data) {

    var agentName: String? = null
        private set
    private var agentIcon: String? = null

    override fun convert(helper: HougardenViewHolder, item: Any) {
        item as AgentRateBean
        // The share flag is true only for published or replied reviews that have a non-empty share
        // link.
        helper.setVisible(R.id.item_agent_review_share,
                (TextUtils.equals(item.status, "published") || TextUtils.equals(item.status, "replied")) &&
                        !TextUtils.isEmpty(item.shareLink))
        // verified is compared to true, so a null value counts as unverified.
        helper.setGone(R.id.item_agent_review_status,
                (TextUtils.equals(item.status, "published") || TextUtils.equals(item.status, "replied")) &&
                        item.verified == true)
        // The menu flag is true only for a logged-in user whose id matches the review's userId;
        // clicks on the menu and share views go to the adapter's child-click listener.
        helper.setVisible(R.id.item_agent_review_menu, UserConfig.isLogin() && TextUtils.equals(item.userId, UserDataHelper.getUserData().id))
        helper.addOnClickListener(R.id.item_agent_review_menu)
        helper.addOnClickListener(R.id.item_agent_review_share)
        helper.setText(R.id.item_agent_review_name, item.name)
        helper.getView<RatingBar>(R.id.item_agent_review_rating)?.rating = item.score.toFloat()
        helper.setText(R.id.item_agent_review_address, item.address)
        helper.setText(R.id.item_agent_review_content, item.review)
        helper.setText(R.id.item_agent_review_time, DateUtils.getRuleTime(item.createTime, "MMM, yyyy"))
        // The time row's flag follows whether createTime is non-empty; the reply block below works
        // the same way with reply.
        helper.setGone(R.id.item_agent_review_time, !TextUtils.isEmpty(item.createTime))
        helper.setGone(R.id.item_agent_review_reply_info, !TextUtils.isEmpty(item.reply))
        helper.setText(R.id.item_agent_review_reply_content, item.reply)
        helper.setText(R.id.item_agent_review_reply_name, "$agentName replied:")
        // The avatar shows the agent's icon, not the reviewer's.
        helper.getView<ImageView>(R.id.item_agent_review_avatar)?.let {
            GlideLoadUtils.instance.load(mContext, ImageUrlUtils.ImageUrlFormat(agentIcon, 320), it)
        }
    }

    fun setAgentData(agentName: String?, agentIcon: String?) {
        this.agentName = agentName
        this.agentIcon = agentIcon
    }
}
