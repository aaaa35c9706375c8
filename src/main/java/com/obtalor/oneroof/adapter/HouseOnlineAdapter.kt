/*
 * Shows an online open home slot with its time and an action button. Before the start, the button
 * offers to save a spot (or shows "Saved" when is_added); after it, it offers to join, on a green
 * background.
 */
package com.obtalor.oneroof.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.OpenHomesBean
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.uikit.R

class HouseOnlineAdapter(list: List<OpenHomesBean>, mTypeId: String?) :
    BaseQuickAdapter<OpenHomesBean, BaseViewHolder>(R.layout.item_house_online_layout, list) {
    override fun convert(helper: BaseViewHolder, item: OpenHomesBean) {
        // The clock is divided by 1000, so start is compared in seconds. A null or unparseable
        // start becomes 0, counts as past and shows "Join now". Example: start 600 above now gives
        // 600 > 0, which counts as upcoming.
        val nowMs = System.currentTimeMillis() / 1000
        val startMs = item.start?.toLongOrNull() ?: 0
        if (startMs - nowMs > 0 ) {
            helper.setText(R.id.item_house_layout_btn, if (item.is_added) "Saved" else "Save your spot")
            helper.setBackgroundColor(R.id.item_house_layout_bg, BaseApplication.getResColor(R.color.secondaryColor))
        } else {
            helper.setText(R.id.item_house_layout_btn, "Join now")
            helper.setBackgroundColor(R.id.item_house_layout_bg, Color.parseColor("#01A300"))
        }
        if (!TextUtils.isEmpty(item.end)) {
            // When there is an end, the start carries the date and the end shows only its time.
            val start = DateUtils.getRuleTime(item.start, "yyyy/MM/dd | hh:mmaa")
            val end = DateUtils.getRuleTime(item.end, "hh:mmaa")
            helper.setText(R.id.item_house_layout_time, "$start - $end")
        } else {
            val time = DateUtils.getRuleTime(item.start, "yyyy/MM/dd | hh:mmaa")
            helper.setText(R.id.item_house_layout_time, time)
        }
    }
}
