/*
 * Binds each HouseListBean into one carousel page. The page shows the price, the address, a
 * bedrooms/bathrooms/carspaces title built by HouseSpannable and a cover image.
 */
package com.obtalor.oneroof.view

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.spannable.HouseSpannable
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

class CarouselViewAdapter(list: MutableList<HouseListBean>) :
    BaseQuickAdapter<HouseListBean, BaseViewHolder>(R.layout.item_two_carousel, list) {
    public override fun convert(helper: BaseViewHolder, item: HouseListBean) {
        helper.setText(R.id.tv_price, item.price_bold)
        helper.setText(R.id.tv_address, item.address)
        helper.setText(
            R.id.tv_home_info,
            HouseSpannable.getHouseListTitle(item.bedrooms, item.bathrooms, item.carspaces)
        )
        val imgCar = helper.getView<ImageView>(R.id.iv_cover)
        if (imgCar != null) {
            // Only the first image is used, formatted through ImageUrlUtils with 640 and loaded by
            // GlideLoadUtils. A null or empty list shows the no-data placeholder instead.
            if (item.images != null && item.images.size > 0) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.images[0] as String?,640),imgCar
                )
            } else {
                Glide.with(mContext).load(R.mipmap.ic_picture_nodata).into(imgCar)
            }
        }
    }
}
