/*
 * Draws topic tabs labelled by navTitle, falling back to title when that is empty, and marks the
 * tab whose id equals checkedId with a visible line and green text.
 */
package com.obtalor.oneroof.view.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HubPageTopicBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.oneroof.R

class HubPageTopicTabAdapter(list: List<HubPageTopicBean>) :
    BaseQuickAdapter<HubPageTopicBean, HougardenViewHolder>(R.layout.item_hubpage_tab, list) {

    /**
     * This is null until updateCheckTab is called. TextUtils.equals treats two nulls as equal, so
     * in the meantime a topic with a null id shows as checked.
     */
    private var checkedId: String? = null

    override fun convert(holder: HougardenViewHolder, item: HubPageTopicBean) {
        holder.setText(R.id.nameTv, if (!TextUtils.isEmpty(item.navTitle)) item.navTitle else item.title)
        holder.setVisible(R.id.lineIv, TextUtils.equals(checkedId, item.id))
        holder.setTextColor(R.id.nameTv, BaseApplication.getResColor(if (TextUtils.equals(checkedId, item.id)) com.obtalor.uikit.R.color.colorGreen else com.obtalor.uikit.R.color.colorGrayMore))
    }


    fun updateCheckTab(checkId: String?) {
        checkedId = checkId
        // Rebinds every tab so the previously checked one loses its highlight.
        notifyDataSetChanged()
    }
}
