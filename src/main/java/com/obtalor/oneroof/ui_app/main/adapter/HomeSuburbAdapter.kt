/*
 * Binds suburb summaries to a list with a single layout. Each row shows the suburb label, its
 * house count and a cover image loaded through GlideLoadUtils at width 320.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.SuburbProfileBasicBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.R

class HomeSuburbAdapter(list: List<SuburbProfileBasicBean?>) :
    BaseQuickAdapter<SuburbProfileBasicBean, HougardenViewHolder>(
        R.layout.item_suburb_list,
        list
    ) {

    override fun convert(helper: HougardenViewHolder, bean: SuburbProfileBasicBean) {
        helper.setText(R.id.tv_top_name, bean.label)
        helper.setText(R.id.tv_count, bean.house_count)
        // When getView returns null, the image load is skipped.
        helper.getView<ImageView>(R.id.iv_image)?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                it
            )
        }
    }
}
