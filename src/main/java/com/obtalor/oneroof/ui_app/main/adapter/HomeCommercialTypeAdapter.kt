/*
 * Binds each HouseCategoryBean to a card showing its label, its house count and its ossImage
 * loaded through Glide.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.HouseCategoryBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.R

/**
 * Description: 商用物业类型分类
 */
class HomeCommercialTypeAdapter(list: List<HouseCategoryBean>)
    : BaseQuickAdapter<HouseCategoryBean, HougardenViewHolder>(R.layout.item_main_home_commercial_type, list) {

    override fun convert(helper: HougardenViewHolder, bean: HouseCategoryBean) {
        helper.setText(R.id.type_title, bean.label)
        // An empty or null count shows as "0" rather than leaving the field blank.
        helper.setText(R.id.type_info, if (TextUtils.isEmpty(bean.houseCount)) "0" else bean.houseCount)
        // mContext is the adapter's own context; the image url goes through ImageUrlFormat with
        // 200 before it is loaded into pair_image.
        GlideLoadUtils.getInstance().load(
            mContext,
            ImageUrlUtils.ImageUrlFormat(bean.ossImage, 200),
            helper.getView<ImageView>(R.id.pair_image)
        )
    }
}
