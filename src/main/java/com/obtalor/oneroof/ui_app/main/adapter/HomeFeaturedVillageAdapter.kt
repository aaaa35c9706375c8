/*
 * Binds featured village or project listings to item_home_featured_vc rows. Each row gets the
 * teaser and street as text, a favourite icon, and badges whose visibility follows the bean's
 * fields. It also loads three images through GlideLoadUtils. Each of the two logo slots uses a
 * village-specific field and falls back to another source when that field is empty. The project
 * logo also gets a background color parsed from a color string, with green as the fallback.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

class HomeFeaturedVillageAdapter(list: MutableList<HouseListBean>) :
    BaseQuickAdapter<HouseListBean, HougardenViewHolder>(R.layout.item_home_featured_vc, list) {

    override fun convert(helper: HougardenViewHolder, bean: HouseListBean) {
        helper.setText(R.id.tv_item_title, bean.teaser)
        helper.setText(R.id.tv_item_desc, bean.street)
        // A true is_favourite shows the filled icon; false shows the white outline icon.
        helper.setImageResource(
            R.id.img_collect, if (bean.is_favourite)
                R.mipmap.icon_house_details_collect_yes else R.mipmap.icon_house_details_collect_no_white
        )
        // setGone shows the flag for new houses or for beans that carry project_of_house, and
        // removes it from layout otherwise.
        helper.setGone(R.id.tv_item_desc_flag, bean.isNew_house || bean.project_of_house != null)
        // The open-home badge appears only when open_homes is set and the listing has neither a
        // video nor a 3D view. A listing with a video shows the video badge instead.
        helper.setGone(R.id.tv_item_desc_open, bean.open_homes != null && TextUtils.isEmpty(bean.video) && TextUtils.isEmpty(bean.three_d_view))
        helper.setText(R.id.tv_item_desc_open, bean.openHomeLabel)
        helper.setText(R.id.tv_item_desc_listed, bean.listedTag)
        helper.setGone(R.id.tv_item_desc_listed, !TextUtils.isEmpty(bean.listedTag))
        helper.setGone(R.id.tv_item_desc_vd, !TextUtils.isEmpty(bean.video))

        val mImgHouse: ImageView? = helper.getView(R.id.img_house)
        if (mImgHouse != null)
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 640), mImgHouse)
        val mImgVD: ImageView? = helper.getView(R.id.item_iv_vd)
        if (mImgVD != null) {
            // An empty village_logo_detail makes this slot show the agent avatar.
            if (TextUtils.isEmpty(bean.village_logo_detail)) {
                GlideLoadUtils.getInstance()
                    .load(mContext, ImageUrlUtils.ImageUrlFormat(bean.agentAvatar, 200), mImgVD)
            } else {
                GlideLoadUtils.getInstance()
                    .load(mContext, ImageUrlUtils.ImageUrlFormat(bean.village_logo_detail, 200), mImgVD)
            }
        }
        val mImgProjectLogo: ImageView? = helper.getView(R.id.img_project_logo)
        if (mImgProjectLogo != null) {
            // An empty village_logo_bottom falls back to the office icon. When office is null, an
            // empty string is passed to the formatter.
            if (TextUtils.isEmpty(bean.village_logo_bottom)) {
                GlideLoadUtils.getInstance()
                    .load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(
                            if (bean.office == null) "" else bean.office!!.icon,
                            200
                        ), mImgProjectLogo
                    )
            } else {
                GlideLoadUtils.getInstance()
                    .load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.village_logo_bottom, 200),
                        mImgProjectLogo
                    )
            }

            // village_color_bottom takes priority over bg_color. Any exception from
            // Color.parseColor, such as one caused by a malformed or missing string, is caught and
            // leaves the logo on the app's green.
            try {
                if (TextUtils.isEmpty(bean.village_color_bottom)) {
                    mImgProjectLogo.setBackgroundColor(Color.parseColor(bean.bg_color))
                } else {
                    mImgProjectLogo.setBackgroundColor(Color.parseColor(bean.village_color_bottom))
                }
            } catch (e: Exception) {
                mImgProjectLogo.setBackgroundColor(BaseApplication.getResColor(R.color.colorGreen))
                e.printStackTrace()
            }
        }
    }

}
