/*
 * Binds RegionBean rows for a region column: the label, a badge with the count of checked
 * children, and a selected or unselected style.
 */
package com.obtalor.oneroof.ui_app.location.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.RegionBean
import com.obtalor.uikit.R

class RegionAdapter(list: MutableList<Any?>) :
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.list_item_region, list) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        val bean: RegionBean = item as RegionBean
        helper.setText(R.id.txt_region_label, bean.label)
        // The badge is hidden only at exactly zero; a count of 2 shows "2".
        if (bean.checkChildNum == 0) helper.setVisible(R.id.txt_region_check_num, false)
        else {
            helper.setVisible(R.id.txt_region_check_num, true)
            helper.setText(R.id.txt_region_check_num, bean.checkChildNum.toString() + "")
        }
        // Each branch sets both the text colour and the background, because recycled holders would
        // otherwise keep the previous row's style. Selected rows get green text on white, others
        // grey text on a grey background.
        if (bean.isSelect) {
            helper.setTextColor(
                R.id.txt_region_label,
                BaseApplication.getResColor(R.color.colorGreen)
            )
            helper.setBackgroundRes(R.id.region_item, R.color.colorWhite)
        } else {
            helper.setTextColor(
                R.id.txt_region_label,
                BaseApplication.getResColor(R.color.colorGraySuitable)
            )
            helper.setBackgroundRes(R.id.region_item, R.color.colorGray_bg)
        }
    }
}
