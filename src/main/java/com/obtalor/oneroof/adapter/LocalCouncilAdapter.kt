/*
 * Lists council records, each with a label, a value rendered as HTML and an image requested
 * through ImageUrlFormat at size 320.
 */
package com.obtalor.oneroof.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.HouseRecordsDataBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

class LocalCouncilAdapter(list: List<HouseRecordsDataBean>) :
    BaseQuickAdapter<HouseRecordsDataBean, HougardenViewHolder>(R.layout.item_local_council_layout, list) {
    override fun convert(helper: HougardenViewHolder, item: HouseRecordsDataBean) {
        helper.setText(R.id.item_local_council_title, item.label)
        val value = item.value
        // Newlines become <br/> because Html.fromHtml treats plain line breaks as whitespace.
        val valueHtml = value.replace("\n", "<br/>")
        helper.setText(R.id.item_local_council_value, Html.fromHtml(valueHtml))
        val imageView = helper.getView<ImageView?>(R.id.item_local_council_image)
        // The image is loaded only when the layout has the image view.
        imageView?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.oss_image, 320), it)
        }
        // The maps button is shown only for the "nzgbc" alias. Its clicks go to the adapter's
        // child click listener.
        helper.setGone(R.id.item_local_council_maps, TextUtils.equals(item.alias, "nzgbc"))
        helper.addOnClickListener(R.id.item_local_council_maps)
    }
}
