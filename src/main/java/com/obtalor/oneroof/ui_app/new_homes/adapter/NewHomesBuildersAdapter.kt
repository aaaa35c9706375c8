/*
 * Grid adapter for builder tiles: every NewHomesBuildersBean shows its logo and its name. The
 * class is open, so subclasses can override convert.
 */
package com.obtalor.oneroof.ui_app.new_homes.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

/**
 * 新房-builders适配器
 * */
open class NewHomesBuildersAdapter(list: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.new_homes_builders_item_grid_layout, list) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        item as NewHomesBuildersBean
        val imageView = helper.getView<ImageView>(R.id.imageLogo)
        // The logo goes to ImageUrlFormat with 320. There is no placeholder branch here, unlike
        // the list adapters in this package.
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.logo, 320), imageView)
        helper.setText(R.id.tv_title, item.name)
    }

}
