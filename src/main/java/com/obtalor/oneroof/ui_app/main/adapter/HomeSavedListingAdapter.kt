/*
 * Binds house listings to multi-type rows for the home saved-listing section. Types 1, 2 and 5
 * share item_home_house_listing and are filled here; types 9 and 10 have search layouts that
 * convert does not bind. Each listing row shows the price, the address, and either a rooms line or
 * a floor-area line. It also shows a favourite icon, the first photo or a placeholder, a sold or
 * withdrawn stamp, and a rounded Rent or Buy tag chosen by type_id. Taps on the favourite icon
 * reach the adapter's child click listener.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.spannable.HouseSpannable
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

class HomeSavedListingAdapter(list: MutableList<HouseListBean>) :
    BaseMultiItemQuickAdapter<HouseListBean, HougardenViewHolder>(list) {
    private var commercial:Boolean = false;

    /**
     * Types 1, 2 and 5 map to the same layout and go through the same branch of convert, so they
     * look identical.
     */
    init {
        addItemType(2, R.layout.item_home_house_listing)
        addItemType(1, R.layout.item_home_house_listing)
        addItemType(5, R.layout.item_home_house_listing)
        addItemType(9, R.layout.item_main_search_current_location)
        addItemType(10, R.layout.item_main_search_newlisting)
    }

    override fun convert(helper: HougardenViewHolder, bean: HouseListBean) {
        when (helper.itemViewType) {
            1,
            2,
            5 -> {
                helper.setText(R.id.tv_item_title, bean.price_bold)
                helper.setText(R.id.tv_item_desc, bean.getAddress(false))
                // The choice comes from each bean's isCommercial, not from the adapter's
                // commercial field. Commercial beans show floor area with category instead of
                // bedroom, bathroom and car space counts.
                if(bean.isCommercial){
                    helper.setText(
                        R.id.tv_item_desc_rooms,
                        HouseSpannable.getHouseAreaTitle(bean.floorarea,bean.category)
                    )
                }else {
                    helper.setText(
                        R.id.tv_item_desc_rooms,
                        HouseSpannable.getHouseListTitle(
                            bean.bedrooms,
                            bean.bathrooms,
                            bean.carspaces,bean.category
                        )
                    )
                }

                // The icon is set in both branches, so a recycled row never keeps the previous
                // listing's state.
                if (bean.is_favourite) {
                    helper.setImageResource(
                        R.id.img_item_collect, R.mipmap.icon_house_item_collect_yes
                    )
                } else {
                    helper.setImageResource(
                        R.id.img_item_collect, R.mipmap.icon_house_item_collect_no
                    )
                }

                val mImgHouse: ImageView? = helper.getView(R.id.img_item_house)
                // A null or empty images list loads the bundled no-picture image instead.
                if (bean.images != null && bean.images.size > 0) {
                    GlideLoadUtils.getInstance().load(
                        mContext, ImageUrlUtils.ImageUrlFormat(bean.images[0], 640), mImgHouse
                    )
                } else {
                    Glide.with(mContext).load(R.mipmap.ic_picture_nodata).into(mImgHouse!!)
                }
                // setVisible uses INVISIBLE rather than GONE, so the stamp keeps its space. The
                // stamp shows only for status "2" or "3".
                helper.setVisible(R.id.img_sold, TextUtils.equals(bean.status, "2") || TextUtils.equals(bean.status, "3"))
                // Status "3" shows the withdrawn icon. Every other status gets the sold icon, but
                // that icon is visible only for "2".
                helper.setImageResource(
                    R.id.img_sold,
                    if (TextUtils.equals(bean.status, "3")) R.mipmap.icon_house_state_withdrawn else R.mipmap.icon_house_state_sold
                )
                // Registers taps on the favourite icon as child clicks, which the owner handles to
                // toggle saving.
                helper.addOnClickListener(R.id.img_item_collect)
                val pViewRollTxt: View = helper.getView(R.id.tv_item_roll)
                // A new rounded background is built on each bind. Its 4dp corner radius is
                // converted to pixels by ScreenUtil.
                val gradientDrawable = GradientDrawable()
                gradientDrawable.setCornerRadius(ScreenUtil.getPxByDp(4).toFloat())
                // type_id "5" gets "#741A87" and the label "Rent". Any other value, null included,
                // gets "#FF8500" and "Buy".
                gradientDrawable.setColor(
                    Color.parseColor(
                        if (TextUtils.equals(
                                bean.type_id,
                                "5"
                            )
                        ) "#741A87" else "#FF8500"
                    )
                )
                pViewRollTxt.background = gradientDrawable
                helper.setText(R.id.tv_item_roll, if (TextUtils.equals(bean.type_id, "5")) "Rent" else "Buy")
            }
        }
    }

    /**
     * The method returns early when the flag is unchanged. Otherwise notifyDataSetChanged rebinds
     * every visible row.
     */
    fun isCommercial(commercial: Boolean){
        if(this.commercial == commercial)
            return;
        this.commercial = commercial
        notifyDataSetChanged()
    }
}
