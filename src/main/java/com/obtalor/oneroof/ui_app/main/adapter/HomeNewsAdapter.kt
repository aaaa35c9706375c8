/*
 * Binds news articles to item_home_malinzhiyuan rows. Each row gets the subject as the title, plus
 * author and category text. When the layout has img_house, the cover image is loaded into it
 * through GlideLoadUtils.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

class HomeNewsAdapter(list: MutableList<NewListBean>, commercial: Boolean = false) :
    BaseQuickAdapter<NewListBean, HougardenViewHolder>(R.layout.item_home_malinzhiyuan, list) {

    override fun convert(helper: HougardenViewHolder, bean: NewListBean) {
        helper.setText(R.id.tv_item_title, bean.subject)
        helper.setText(R.id.tv_item_desc_author, bean.author)
        helper.setText(R.id.tv_item_category, bean.category)
        // The category color is set on every bind, so a recycled row never carries another color
        // over.
        helper.setTextColor(R.id.tv_item_category, BaseApplication.getResColor(R.color.colorGreen))

        val mImgHouse: ImageView? = helper.getView(R.id.img_house)
        if (mImgHouse != null)
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.coverImg, 640), mImgHouse)
    }

    fun setHomeTags(homeTags: String) {

    }

}
