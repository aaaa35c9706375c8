/*
 * Binds RegionBean rows showing a label, a house count and a check icon, and registers the icon
 * for child clicks so the adapter's child click listener can react to it.
 */
package com.obtalor.oneroof.ui_app.location.adapter

import android.graphics.Color
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.RegionBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class LocationAdapter(list: MutableList<Any?>) :
    BaseQuickAdapter<Any?, HougardenViewHolder>(R.layout.list_item_location, list) {
    override fun convert(helper: HougardenViewHolder, item: Any?) {
        val holder = helper as HougardenViewHolder
        val bean: RegionBean = item as RegionBean
        // With checkChildNum 3 and label "Central" the row shows "Central(3)"; zero or less shows
        // the plain label.
        holder.setText(R.id.tv_name, if (bean.checkChildNum > 0) (bean.label + "(" + bean.checkChildNum + ")") else bean.label)
        holder.setText(R.id.tv_num, bean.house_count)
        // The text is grey only when the row is neither selected nor has checked children;
        // otherwise it takes the secondary colour.
        val color =
            if (!bean.isSelect && bean.checkChildNum <= 0) Color.parseColor("#7B7B7B") else BaseApplication.getResColor(
                R.color.secondaryColor
            )
        holder.setTextColor(R.id.tv_name, color)
        holder.setTextColor(R.id.tv_num, color)
        holder.setImageResource(
            R.id.check_current, if (bean.isSelect) R.mipmap.icon_check_yes else R.mipmap.icon_check_no
        )
        // The icon's visibility turns on whether the id equals "-1", so that entry is shown
        // differently from all the others.
        holder.setGone(R.id.check_current, !TextUtils.equals(bean.id, "-1"))
        holder.addOnClickListener(R.id.check_current)
    }
}
