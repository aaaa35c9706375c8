/*
 * Binds each HouseCategoryBean to a grid cell showing its image and an HTML label of the category
 * name with its house count in parentheses. The label template is picked once per adapter from
 * whether the device is a tablet. TabletCommercialMainTypeAdapter builds one of these adapters per
 * group of categories and forwards its item clicks.
 */
package com.obtalor.oneroof.ui_app.commercial.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseCategoryBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.TabletUtils
import com.obtalor.oneroof.R

class CommercialTypeAdapter(list: List<HouseCategoryBean>) :
    BaseQuickAdapter<HouseCategoryBean, BaseViewHolder>(R.layout.item_commercial_type, list) {
    /**
     * White and light grey on tablets, dark tones on phones. The first %s is the name, the second
     * the count.
     */
    private val labelFormat = if (TabletUtils.isTabletDevice(BaseApplication.getInstance())) {
        "<font color=\"#ffffff\">%s</font><font color=\"#A8A8B5\"> (%s)</font>"
    } else {
        "<font color=\"#242830\">%s</font><font color=\"#8F929F\"> (%s)</font>"
    }

    override fun convert(helper: BaseViewHolder, item: HouseCategoryBean) {
        val sivImage = helper.getView<ImageView>(R.id.siv_image)
        GlideLoadUtils.getInstance().load(
            mContext,
            ImageUrlUtils.ImageUrlFormat(item.ossImage, 200),
            sivImage
        )
        // For example, a label of "Office" with an empty houseCount yields "Office (0)", and an
        // empty label yields "Unknown". Html.fromHtml then applies the font colours.
        val label = String.format(
            labelFormat,
            if (TextUtils.isEmpty(item.label)) "Unknown" else item.label,
            if (TextUtils.isEmpty(item.houseCount)) "0" else item.houseCount
        )
        helper.setText(R.id.tv_name, Html.fromHtml(label))
    }
}
