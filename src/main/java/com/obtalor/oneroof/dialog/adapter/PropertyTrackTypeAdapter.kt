/*
 * Lists property track types as id/label pairs, showing the label. It highlights rows whose id
 * matches checkId, which check changes and getCheckId reads back.
 */
package com.obtalor.oneroof.dialog.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class PropertyTrackTypeAdapter(list: MutableList<Pair<String, String>>) : BaseQuickAdapter<Pair<String, String>, HougardenViewHolder>(R.layout.item_property_track_type, list) {

    private var checkId = ""

    fun getCheckId(): String = checkId

    /**
     * Setting a new id redraws every row, so the old highlight clears. Every row whose first value
     * equals it lights up, more than one if ids repeat.
     */
    fun check(checkId: String) {
        this.checkId = checkId
        notifyDataSetChanged()
    }

    override fun convert(helper: HougardenViewHolder, item: Pair<String, String>) {
        helper as HougardenViewHolder
        helper.setText(R.id.filter_option_label, item.second)
        val isCheck = TextUtils.equals(item.first, checkId)
        helper.setTextColor(R.id.filter_option_label, BaseApplication.getResColor(if (isCheck) R.color.colorWhite else R.color.colorGrayMore))
        helper.setBackgroundRes(
            R.id.filter_option_label,
            if (isCheck) R.drawable.oval_secondary_4 else R.drawable.oval_tr_line_4
        )
    }
}
