/*
 * Binds each tracked-suburb bean into a row that shows its label, and registers the row's selected
 * view for child clicks so the hosting screen can handle them.
 */
package com.obtalor.oneroof.ui_app.profile.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.bean.TrackSuburbBean
import com.obtalor.oneroof.R

class ClaimedSuburbAdapter(list: List<TrackSuburbBean>) : BaseQuickAdapter<TrackSuburbBean, BaseViewHolder>(R.layout.item_profile_claimed_suburb, list) {

    override fun convert(helper: BaseViewHolder, bean: TrackSuburbBean) {
        helper.setText(R.id.label, bean.label)
        helper.addOnClickListener(R.id.selected)
    }
}
