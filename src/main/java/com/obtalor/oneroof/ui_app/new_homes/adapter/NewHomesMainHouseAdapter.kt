/*
 * Binds house rows for the new-homes main list: first image as cover, then teaser and address.
 * Bean type is HouseListBean; the layout is shared with the builders adapter.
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
 * 新房-房子列表
 * */
class NewHomesMainHouseAdapter(list: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.new_hones_main_house_list_item, list) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        item as HouseListBean
        val imageView = helper.getView<ImageView>(R.id.imageCover)
        // A missing or empty image list shows the loading placeholder, so a recycled view never
        // keeps an old cover.
        if (item.images.isNullOrEmpty()) {
            imageView.setImageResource(R.mipmap.ic_picture_loading)

        } else {
            // The !! is guaranteed by the check above; only the first image is loaded.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.images!![0], 320), imageView)
        }
        helper.setText(R.id.tv_name, item.teaser)
        helper.setText(R.id.tv_content, item.address)
    }
}
