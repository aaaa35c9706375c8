/*
 * Binds builder rows into the same row layout as NewHomesMainHouseAdapter. It shows a cover image,
 * the builder name and the address. When there are no images, the loading placeholder is used
 * rather than the no-data one.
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
 * 新房-builders列表
 * */
class NewHomesMainBuildersAdapter(list: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.new_hones_main_house_list_item, list) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        item as NewHomesBuildersBean
        val imageView = helper.getView<ImageView>(R.id.imageCover)
        // Null and empty lists both take the placeholder branch, which also clears any image left
        // from recycling.
        if (item.ossImages.isNullOrEmpty()) {
            imageView.setImageResource(R.mipmap.ic_picture_loading)
        } else {
            // The list is non-empty here, so get(0) always returns the first entry.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.ossImages?.get(0), 320), imageView)
        }
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_content, item.address)
    }

}
