/*
 * Binds new-home type entries to a list with a single layout. Each row shows the type's label and
 * house count, plus an image from ossImage formatted at width 200 and loaded through
 * GlideLoadUtils.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.NewHomesTypeBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.R

class NewHomesTypeAdapter(list: List<NewHomesTypeBean?>) :
    BaseQuickAdapter<NewHomesTypeBean, HougardenViewHolder>(
        R.layout.item_new_homes_type_list,
        list
    ) {

    override fun convert(helper: HougardenViewHolder, bean: NewHomesTypeBean) {
        helper.setText(R.id.tv_tips_teaser, bean.label)
        helper.setText(R.id.tv_count, bean.houseCount)
        // When getView returns null, the image load is skipped.
        helper.getView<ImageView>(R.id.iv_cover)?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.ossImage, 200),
                it
            )
        }
    }
}
