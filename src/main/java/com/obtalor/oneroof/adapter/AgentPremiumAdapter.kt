/*
 * Binds agent rows in one of two layouts chosen by hide_raa. Rows with hide_raa set show sales
 * figures and a shortened phone label. The other rows show rating, review count and latest review
 * text. isFull, set by the caller, gives each row shared full-width layout params with margins and
 * decides whether the call text or the call icon is visible. Taps on the content area and the call
 * views go to the adapter's child-click listener.
 */
package com.obtalor.oneroof.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.AgentListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.ArithUtil
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

class AgentPremiumAdapter(data: MutableList<AgentListBean>, var isFull: Boolean = false) :
    BaseQuickAdapter<AgentListBean, HougardenViewHolder>(data) {
    init {
        // Type 1 (item_premium_agent) is used when hide_raa is false, type 0
        // (item_premium_select_agent) when it is true; convert branches on the same flag, so the
        // two must stay in step.
        multiTypeDelegate = object : MultiTypeDelegate<AgentListBean>() {
            override fun getItemType(entity: AgentListBean): Int {
                return when (!entity.hide_raa) {
                    true -> 1
                    else -> 0
                }
            }
        }
        multiTypeDelegate.registerItemType(0, R.layout.item_premium_select_agent)
        multiTypeDelegate.registerItemType(1, R.layout.item_premium_agent)
    }

    /**
     * Built once on first use and assigned to every full-width row: 15 dp left and right margins,
     * 10 dp top and bottom.
     */
    private val params by lazy {
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            val px = ScreenUtil.getPxByDp(10)
            val px15 = ScreenUtil.getPxByDp(15)
            setMargins(px15, px, px15, px)
        }
    }

    override fun convert(helper: HougardenViewHolder, bean: AgentListBean) {
        if (isFull) {
            //全宽时使用带边距的布局参数
            helper.getView<View>(R.id.llMain)?.let {
                it.layoutParams = params
            }
        }
        //头像
        helper.getView<ImageView>(R.id.ivAgentPhoto)?.let { ivAgentPhoto ->
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.icon, 320),
                ivAgentPhoto
            )
        }
        //品牌图标
        helper.getView<ImageView>(R.id.ivCompanyLogo)?.let { ivCompanyLogo ->
            bean.office?.let { office ->
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(office.icon, 320),
                    ivCompanyLogo
                )
                // Any exception while parsing bg_color, such as an empty or malformed string,
                // falls back to colorBlue; no background is set at all when office is null.
                try {
                    ivCompanyLogo.setBackgroundColor(Color.parseColor(bean.bg_color))
                } catch (e: Exception) {
                    e.printStackTrace()
                    ivCompanyLogo.setBackgroundColor(BaseApplication.getResColor(R.color.colorBlue))
                }
            }
        }
        helper.setText(R.id.tv_agent_name, bean.name)//经纪人名字
        helper.setText(R.id.tvPosition, bean.job_title)//经纪人岗位
        helper.addOnClickListener(R.id.cl_content)
        if (bean.hide_raa) {
            //根据adapter 适配不同布局
            helper.setText(
                R.id.tvPropertySalesValue,
                "Average sale price\n" + if (TextUtils.isEmpty(bean.sold_value)) "-" else bean.sold_value
            )
            helper.setText(
                R.id.tvPropertySalesNum,
                "Sold\n" + if (TextUtils.isEmpty(bean.sold_num)) "-" else bean.sold_num
            )
            var phoneNumber = "Call"
            // Numbers of seven or more characters are cut to their first seven, e.g. "0211234567"
            // becomes "0211234 ...", and exactly seven characters also gain the suffix; shorter or
            // empty numbers show "Call".
            if (!TextUtils.isEmpty(bean.phone_number) && bean.phone_number.length >= 7) {
                phoneNumber =
                    bean.phone_number.substring(0, 7) + " ..."
            }
            helper.setText(R.id.tvCall, phoneNumber)
            helper.addOnClickListener(R.id.tvCall)
            helper.addOnClickListener(R.id.tvCallIcon)
            // setGone hides the view when true: full-width rows show only the icon, other rows
            // show only the text.
            helper.setGone(R.id.tvCall, isFull)
            helper.setGone(R.id.tvCallIcon, isFull.not())
        } else {
            //经纪人评分
            if (bean.rate_stat?.latestReview != null) {
                bean.rate_stat?.let { rates ->
                    helper.setText(
                        R.id.tvScore,
                        ArithUtil.keepXDecimal(rates.avgScore, 1)
                    )
                    // A count of 0 gives "no review available", 1 gives "1 review", and 5 gives "5
                    // reviews".
                    helper.setText(
                        R.id.tvReviewNum,
                        if (rates.reviewCount < 1) "no review available" else (rates.reviewCount.toString() + " " + if (rates.reviewCount == 1) "review" else "reviews")
                    )
                    helper.setText(R.id.tvReview, rates.latestReview?.review)
                }
            } else {
                helper.setText(R.id.tvScore, "0.0")
                helper.setText(R.id.tvReviewNum, "no review available")
                helper.setText(R.id.tvReview, "")
            }
            //经纪人数据
            helper.setText(
                R.id.tvMedianHouse,
                if (TextUtils.isEmpty(bean.sold_value)) "-" else bean.sold_value
            )
            helper.setText(
                R.id.tvPropertySold,
                if (TextUtils.isEmpty(bean.sold_num)) "-" else bean.sold_num
            )
        }
    }
}
