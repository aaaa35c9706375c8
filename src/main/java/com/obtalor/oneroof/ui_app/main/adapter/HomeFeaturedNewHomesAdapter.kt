/*
 * Binds each HouseListBean to one item_home_featured_newhome row. The teaser becomes the title and
 * the address the description, and the cover is loaded into the picture view through
 * GlideLoadUtils.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

class HomeFeaturedNewHomesAdapter(list: MutableList<HouseListBean>) :
    BaseQuickAdapter<HouseListBean, HougardenViewHolder>(R.layout.item_home_featured_newhome, list) {

    override fun convert(helper: HougardenViewHolder, bean: HouseListBean) {
        helper.setText(R.id.tv_item_title, bean.teaser)
        helper.setText(R.id.tv_item_desc, bean.address)
        // The cover is loaded only when the layout has img_house, so a layout without that view
        // still gets its text bound.
        val mImgHouse: ImageView? = helper.getView(R.id.img_house)
        if (mImgHouse != null)
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 640), mImgHouse)
    }

}
