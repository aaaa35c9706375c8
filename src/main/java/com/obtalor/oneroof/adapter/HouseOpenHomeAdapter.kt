/*
 * Lists open home slots as rows with a weekday-day-month date, a time range and a planner button
 * whose text depends on is_added.
 */
package com.obtalor.oneroof.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.OpenHomesBean
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class HouseOpenHomeAdapter(list: List<OpenHomesBean>, mTypeId: String?) :
    BaseQuickAdapter<OpenHomesBean, HougardenViewHolder>(R.layout.item_open_home_layout, list) {
    override fun convert(helper: HougardenViewHolder, item: OpenHomesBean) {
        // The divider line is hidden for the last row.
        helper.setGone(R.id.item_open_home_bottom_line, !helper.isLastIndex(data.size))
        helper.setText(R.id.item_open_home_data, DateUtils.getRuleTime(item.start, "EEE dd MMM"))
        val end = DateUtils.getRuleTime(item.end, "hh:mmaa")
        val start = DateUtils.getRuleTime(item.start, "hh:mmaa")
        // An empty end leaves only the start time.
        val time = if (!TextUtils.isEmpty(end)) "$start - $end" else start
        helper.setText(R.id.item_house_layout_time, time)
        helper.setText(R.id.item_house_layout_btn, if (item.is_added) "View in planner" else "Add to planner")
        // Rows at odd positions get a grey background and even ones stay transparent, giving
        // alternating stripes that start clear at position 0.
        helper.setBackgroundRes(R.id.item_open_home_ll, if (helper.layoutPosition % 2 != 0) R.color.colorGray_bg else R.color.colorTransparent)
        helper.setTextColor(R.id.item_house_layout_btn, BaseApplication.getResColor(R.color.secondaryColor))
    }
}
