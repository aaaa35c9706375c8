/*
 * Binds label/tag pairs into rows, showing the first value as text and colouring the row whose tag
 * equals selectTag.
 */
package com.obtalor.oneroof.dialog.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class HomeSelectAdapter(list: MutableList<Pair<String, String>>, private val selectTag: String) :
    BaseQuickAdapter<Pair<String, String>, HougardenViewHolder>(R.layout.item_home_select, list) {

    override fun convert(helper: HougardenViewHolder, item: Pair<String, String>) {
        helper as HougardenViewHolder
        helper.setText(R.id.home_select_label, item.first)
        // selectTag is fixed at construction, so moving the highlight needs a new adapter. Any row
        // whose second value equals it gets the secondary colour, and every other row is gray.
        helper.setTextColor(
            R.id.home_select_label,
            if (TextUtils.equals(selectTag, item.second)) BaseApplication.getResColor(R.color.secondaryColor) else BaseApplication.getResColor(
                R.color.colorGrayMore
            )
        )
    }
}
