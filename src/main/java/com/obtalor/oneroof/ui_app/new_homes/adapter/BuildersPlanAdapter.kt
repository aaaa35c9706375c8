/*
 * Binds each builder plan row from a HouseListBean. It fills the price, teaser and address text
 * views. It then loads the first image through Glide, or shows the no-data placeholder when the
 * bean has no images.
 */
package com.obtalor.oneroof.ui_app.new_homes.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

/**
 * 建筑商-家庭规划列表
 * */
class BuildersPlanAdapter(list: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.builders_plan_list_item, list) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Any element that is not a HouseListBean makes this cast throw.
        item as HouseListBean
        helper.setText(R.id.tv_price, item.price_bold)
        helper.setText(R.id.tv_title, item.teaser)
        helper.setText(R.id.tv_address, item.address)
        val imageView = helper.getView<ImageView>(R.id.imageView)
        if (!item.images.isNullOrEmpty()) {
            // Only images[0] is used; !! holds because the check above excluded null and empty
            // lists.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.images!![0], 640), imageView)

        } else {
            imageView.setImageResource(R.mipmap.ic_picture_nodata)
        }
    }

}
