/*
 * Binds each RegionBean to a list row that shows its image and an HTML label made of the region
 * name and its house count in parentheses. The label template is chosen once per adapter instance,
 * from whether the device is a tablet, and convert reuses it for every row.
 */
package com.obtalor.oneroof.ui_app.commercial.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.RegionBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.TabletUtils
import com.obtalor.oneroof.R

class CommercialAreaAdapter(list: List<RegionBean>) :
    BaseQuickAdapter<RegionBean, BaseViewHolder>(R.layout.item_commercial_area, list) {
    /**
     * Tablets get white name text, phones dark text. Both templates take two %s slots: the name
     * first, then the count.
     */
    private val labelFormat = if (TabletUtils.isTabletDevice(BaseApplication.getInstance())) {
        "<font color=\"#ffffff\">%s</font><font color=\"#A8A8B5\"> (%s)</font>"
    } else {
        "<font color=\"#242830\">%s</font><font color=\"#8F929F\"> (%s)</font>"
    }

    override fun convert(helper: BaseViewHolder, item: RegionBean) {
        val sivImage = helper.getView<ImageView>(R.id.siv_image)
        GlideLoadUtils.getInstance().load(
            mContext,
            ImageUrlUtils.ImageUrlFormat(item.image, 640),
            sivImage
        )
        // An empty label becomes "Unknown" and an empty count becomes "0", so a region with
        // neither renders as "Unknown (0)".
        val label = String.format(
            labelFormat,
            if (TextUtils.isEmpty(item.label)) "Unknown" else item.label,
            if (TextUtils.isEmpty(item.house_count)) "0" else item.house_count
        )
        helper.setText(R.id.tv_name, Html.fromHtml(label))
    }
}
