/*
 * Binds featured agent cards: the name card picture fills the background image, and the office
 * icon fills the logo view, whose backdrop is coloured from the agent's bg_color. R here is the
 * uikit module's, so the layout and colour resources come from there.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.AgentListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

/**
 * Description:主页的 Featured Partner Agent
 */
class HomeFeaturedAgentAdapter(list: List<AgentListBean>)
    : BaseQuickAdapter<AgentListBean, HougardenViewHolder>(R.layout.item_main_home_featured_agent, list) {

    override fun convert(helper: HougardenViewHolder, bean: AgentListBean) {
        //设置头像
        val avatar = helper.getView<ImageView>(R.id.item_show_bg)
        // The safe call skips loading when the layout lacks this view.
        avatar?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.name_card_pic, 640),
                it
            )
        }
        //设置Logo
        val logo = helper.getView<ImageView>(R.id.item_show_logo3)
        logo?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(if (bean.office == null) "" else bean.office.icon, 200),
                it
            )
            // parseColor throws on a null, empty or malformed string such as "12ab"; in that case
            // colorGreen is used and the stack trace is printed.
            try {
                it.setBackgroundColor(Color.parseColor(bean.bg_color))
            } catch (e: Exception) {
                it.setBackgroundColor(BaseApplication.getResColor(R.color.colorGreen))
                e.printStackTrace()
            }
        }
    }
}
