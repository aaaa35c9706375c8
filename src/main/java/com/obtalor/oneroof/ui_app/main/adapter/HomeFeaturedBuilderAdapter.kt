/*
 * Binds each NewHomesBuildersBean to a card showing the builder's name, its address and a cover
 * image from getCover loaded through Glide.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.R

/**
 * Description: 主页底部 Featured builder of new homes
 */

class HomeFeaturedBuilderAdapter(list: List<NewHomesBuildersBean>)
    : BaseQuickAdapter<NewHomesBuildersBean, HougardenViewHolder>(R.layout.item_main_new_home_builder, list) {

    override fun convert(helper: HougardenViewHolder, bean: NewHomesBuildersBean) {
        // The layout's price slot carries the builder's name here.
        helper.setText(R.id.item_show_price, bean.name)
        helper.setText(R.id.item_show_address, bean.address)
        // Loading is skipped if the layout has no background image view.
        helper.getView<ImageView>(R.id.item_show_bg)?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.getCover(), 640),
                it
            )
        }
    }
}
