/*
 * Binds hub page guide entries as a title, a subtitle and a cover image, one row per section list
 * item, with no click handling of its own.
 */
package com.obtalor.oneroof.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.R

class HubPageGuideAdapter(list: List<HubPageConfigBean.Data.Section.SectionData.List>) :
    BaseQuickAdapter<HubPageConfigBean.Data.Section.SectionData.List, HougardenViewHolder>(R.layout.item_hubpage_guide, list) {

    override fun convert(holder: HougardenViewHolder, item: HubPageConfigBean.Data.Section.SectionData.List) {
        holder.setText(R.id.titleTv, item.title)
        holder.setText(R.id.contentTv, item.sub)
        // The let skips image loading when the layout has no itemIv view; otherwise the cover URL
        // is formatted with 320 before Glide loads it.
        holder.getView<ImageView>(R.id.itemIv)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.cover, 320), it)
        }
    }
}
