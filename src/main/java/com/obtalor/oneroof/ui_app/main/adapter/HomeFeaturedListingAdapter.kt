/*
 * Binds featured HouseListBean listings to a card: headline text, address, a size line, a
 * favourite icon, badges and up to three images loaded through Glide. Two logo views get the same
 * image and only one is made visible, and the bottom logo takes a background colour parsed from
 * the listing, with a green fallback.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.spannable.HouseSpannable
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

/**
 * Description: 主页底部 Featured Listings 新建部分
 */
class HomeFeaturedListingAdapter(list: List<HouseListBean>): BaseQuickAdapter<HouseListBean, HougardenViewHolder>(R.layout.item_main_new_home, list) {

    override fun convert(helper: HougardenViewHolder, bean: HouseListBean) {
        // Listings whose type_id is "7" show teaser text instead of the bold price.
        helper.setText(R.id.item_show_price, if (TextUtils.equals(bean.type_id, "7")) bean.teaser else bean.price_bold)
        helper.setText(R.id.item_show_address, bean.street)
        // Commercial listings show floor area; all others show bedroom, bathroom and car space
        // counts.
        helper.setText(R.id.item_show_info, if (bean.isCommercial) HouseSpannable.getHouseAreaTitle(bean.floorarea, bean.category) else HouseSpannable.getHouseListTitle(bean.bedrooms, bean.bathrooms, bean.carspaces,bean.category))
        helper.setImageResource(R.id.item_show_collect, if (bean.is_favourite) R.mipmap.icon_house_item_collect_yes else R.mipmap.icon_house_item_collect_no)
        // The tag's visibility follows whether the listing is new or belongs to a project.
        helper.setGone(R.id.item_show_tag, bean.isNew_house || bean.project_of_house != null)
        // The open-home label's visibility depends on open_homes being present while both video
        // and three_d_view are empty.
        helper.setGone(R.id.item_iv_video, bean.open_homes != null && TextUtils.isEmpty(bean.video) && TextUtils.isEmpty(bean.three_d_view))
        helper.setText(R.id.item_iv_video, bean.openHomeLabel)
        helper.setText(R.id.item_show_listed_tag, bean.listedTag)
        helper.setGone(R.id.item_show_listed_tag, !TextUtils.isEmpty(bean.listedTag))
        helper.setGone(R.id.item_show_video, !TextUtils.isEmpty(bean.video))
        helper.getView<ImageView>(R.id.item_show_bg)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 640), it)
        }
        // Both logo views receive the village logo when one exists, otherwise the agent avatar;
        // the visibility calls below decide which one is seen.
        helper.getView<ImageView>(R.id.item_show_logo)?.let {
            if (TextUtils.isEmpty(bean.village_logo_detail)) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.agentAvatar, 200), it)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.village_logo_detail, 200), it)
            }
        }
        helper.getView<ImageView>(R.id.item_show_logo2)?.let {
            if (TextUtils.isEmpty(bean.village_logo_detail)) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.agentAvatar, 200), it)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.village_logo_detail, 200), it)
            }
        }
        // Exactly one of the two logos is visible: item_show_logo2 when a village logo exists,
        // item_show_logo when it does not.
        helper.setVisible(R.id.item_show_logo, TextUtils.isEmpty(bean.village_logo_detail))
        helper.setVisible(R.id.item_show_logo2, !TextUtils.isEmpty(bean.village_logo_detail))
        helper.getView<ImageView>(R.id.item_show_logo3)?.let {
            if (TextUtils.isEmpty(bean.village_logo_bottom)) {
                // With no bottom village logo, the office icon is used, or an empty url when
                // office is null.
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(if (bean.office == null) "" else bean.office.icon, 200), it)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.village_logo_bottom, 200), it)
            }
            // village_color_bottom wins whenever it is set, so bg_color is not parsed then; for
            // example "#FF0000" there colours the view red even if bg_color is malformed. Any
            // parse failure falls back to colorGreen.
            try {
                if (TextUtils.isEmpty(bean.village_color_bottom)) {
                    it.setBackgroundColor(Color.parseColor(bean.bg_color))
                } else {
                    it.setBackgroundColor(Color.parseColor(bean.village_color_bottom))
                }
            } catch (e: Exception) {
                it.setBackgroundColor(BaseApplication.getResColor(R.color.colorGreen))
                e.printStackTrace()
            }
        }
    }
}
