/*
 * Binds each display-home row: it casts the item to DisplayHomeBean, fills three text views, loads
 * the first image or shows a placeholder, and hands the opening hours to BuildersDisplayHomesText.
 * The bedroom, bathroom and car-space counts are merged into one text by HouseSpannable.
 */
package com.obtalor.oneroof.ui_app.new_homes.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.bean.DisplayHomeBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.spannable.HouseSpannable
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.view.BuildersDisplayHomesText
import com.obtalor.uikit.R

/**
 * 建筑商展示房子
 * */
class BuildersDisplayHomesAdapter(list: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.builders_display_homes_item, list) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // The list is typed Any, so any element that is not a DisplayHomeBean makes this cast
        // throw ClassCastException.
        item as DisplayHomeBean
        helper.setText(R.id.tv_price, item.title)
        helper.setText(R.id.tv_address, item.address)
        helper.setText(R.id.tv_content, HouseSpannable.getHouseListTitle(item.bedrooms, item.bathrooms, item.carSpaces))

        val imageView = helper.getView<ImageView>(R.id.imageView)
        if (!item.ossImages.isNullOrEmpty()) {
            // Only the first of ossImages is loaded. The !! cannot fail, because the emptiness
            // check just above already ruled out null.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.ossImages!![0], 640), imageView)

        } else {
            // Recycled views keep their previous bitmap, so this branch resets it whenever the
            // item has no images.
            imageView.setImageResource(R.mipmap.ic_picture_nodata)
        }
        (helper.getView<BuildersDisplayHomesText>(R.id.tv_sub)).setData(item.openHours)

    }
}
