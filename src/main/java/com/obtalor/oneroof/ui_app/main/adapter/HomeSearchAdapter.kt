/*
 * Binds home-screen search results to the rows of a list that mixes several row types. The init
 * block maps each numeric item type to a layout. convert then switches on the holder's view type
 * and fills that layout from one source: the bean's own fields for type 1, house for type 5,
 * property for type 6 and location for type 8. Remote images go through GlideLoadUtils with a
 * width set by ImageUrlUtils, and a missing URL falls back to a local placeholder loaded with
 * Glide. Only the type 1 branch registers a child click, on the follow icon.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.spannable.HouseSpannable
import com.obtalor.baseutils.tagedittext.ImageCenterSpan
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.MyApplication
import com.obtalor.uikit.R

/**
 * Rows come from the list passed in. Each MainSearchBean supplies its own item type, and the base
 * multi-item adapter uses it to pick one of the layouts registered below.
 */
class HomeSearchAdapter(list: List<MainSearchBean?>) :
    BaseMultiItemQuickAdapter<MainSearchBean, HougardenViewHolder>(list) {

    /**
     * Types 1 and 6 share one layout. Types 4 and 7 get layouts here, but convert has no branch
     * for them, so their views are never filled.
     */
    init {
        addItemType(4, R.layout.item_search_top_house_list)
        addItemType(1, R.layout.item_search_top_new_home_list)
        addItemType(5, R.layout.item_search_house_list)
        addItemType(6, R.layout.item_search_top_new_home_list)
        addItemType(7, R.layout.item_search_suggest_list)
        addItemType(8, R.layout.item_search_location_list)
    }

    /**
     * The branch is chosen from helper.itemViewType. A type with no branch, or a branch whose
     * nested object is null, sets nothing on the row.
     */
    override fun convert(helper: HougardenViewHolder, item: MainSearchBean) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.tv_top_name, item.title)
                // The right-arrow drawable goes at the end of the title only when historyType
                // equals "0". Any other value, including null, clears it.
                helper.setCompoundDrawablesWithIntrinsicBounds(
                    R.id.tv_top_name,
                    0,
                    0,
                    if (TextUtils.equals(
                            item.historyType,
                            "0"
                        )
                    ) R.mipmap.icon_indicator_right_black else 0,
                    0
                )
                // The label's text, text color and background color all come from the bean's
                // format methods, so they change together.
                val labelStr = item.formatCardLabel()
                if (!TextUtils.isEmpty(labelStr)) {
                    helper.setText(R.id.tv_label, labelStr)
                    helper.setTextColor(R.id.tv_label, item.formatCardColor())
                    val _label: View? = helper.getView(R.id.tv_label)
                    if (null != _label) {
                        val _labelBackground = GradientDrawable()
                        _labelBackground.setColor(item.formatCardLowColor())
                        // getPxByDp(4 * 5) gives a 20dp corner radius, the same radius the
                        // Estimate label uses in type 6.
                        _labelBackground.cornerRadius = (ScreenUtil.getPxByDp(4 * 5).toFloat())
                        _label.background = _labelBackground
                    }
                }
                // setGone is called whether or not the label was filled, with true exactly when
                // labelStr has text, so the label's visibility tracks its text.
                helper.setGone(R.id.tv_label, !TextUtils.isEmpty(labelStr))

                // The middle dot is added only when both the price and the label have text. With a
                // label, price "500k" shows "・500k"; with no label it shows "500k".
                helper.setText(
                    R.id.tv_price,
                    if (!TextUtils.isEmpty(item.filterPriceLabel) && !TextUtils.isEmpty(labelStr)) ("\u30FB" + item.filterPriceLabel) else item.filterPriceLabel
                )

                // The filter is '_'-separated; each value follows its key
                val filterSplit: List<String?> =
                    if (TextUtils.isEmpty(item.filter)) emptyList<String>() else item.filter!!.split(
                        "_".toRegex()
                    )
                // indexOf returns -1 for a missing key, which gives index 0, so the contains check
                // is what excludes that case. The size check covers a key that ends the string
                // with no value after it. Example: "bern_3_barn_2" gives bedrooms "3", bathrooms
                // "2" and car parks "".
                val bedroomIndex = filterSplit.indexOf("bern") + 1
                val bedRooms =
                    if (filterSplit.contains("bern") && bedroomIndex < filterSplit.size) filterSplit[bedroomIndex] else ""
                val bathRoomsIndex = filterSplit.indexOf("barn") + 1
                val bathRooms =
                    if (filterSplit.contains("barn") && bathRoomsIndex < filterSplit.size) filterSplit[bathRoomsIndex] else ""
                val carParkIndex = filterSplit.indexOf("pkn") + 1
                val carParks =
                    if (filterSplit.contains("pkn") && carParkIndex < filterSplit.size) filterSplit[carParkIndex] else ""
                helper.setText(
                    R.id.tv_name,
                    HouseSpannable.getHouseListTitle(bedRooms, bathRooms, carParks)
                )

                // An empty cover loads the local loading image straight into the view instead of a
                // formatted URL at width 320.
                if (TextUtils.isEmpty(item.cover)) {
                    Glide.with(mContext)
                        .load(R.mipmap.ic_picture_loading)
                        .into(helper.getView<ImageView>(R.id.iv_cover))
                } else {
                    GlideLoadUtils.getInstance().load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(item.cover, 320),
                        helper.getView<ImageView>(
                            R.id.iv_cover
                        )
                    )
                }

                // The follow icon's visibility depends on isSupportSubscribe. Its image shows the
                // saved state only when type equals "saved".
                helper.setGone(R.id.iv_top_follow, item.isSupportSubscribe)
                helper.setImageResource(
                    R.id.iv_top_follow,
                    if (TextUtils.equals(
                            item.type,
                            "saved"
                        )
                    ) R.mipmap.icon_house_item_collect_yes else R.mipmap.icon_house_item_collect_no
                )
                // The change badge gets true only for a non-empty count other than "0".
                helper.setGone(
                    R.id.tv_change,
                    !TextUtils.isEmpty(item.listTimeNewNum) && !TextUtils.equals(
                        item.listTimeNewNum,
                        "0"
                    )
                )
                // The text is set even when the badge is hidden. A count of "1" reads "1 new
                // listing" and "4" reads "4 new listings".
                helper.setText(
                    R.id.tv_change,
                    "${item.listTimeNewNum} new listing${if (TextUtils.equals(item.listTimeNewNum, "1")) "" else "s"}"
                )

                // Registers the follow icon for child clicks, so the adapter's item-child click
                // listener receives taps on it. No other branch registers one.
                helper.addOnClickListener(R.id.iv_top_follow)
            }
            5 -> {
                // House rows read only from item.house; when it is null the row is left unbound.
                item.house?.let {
                    helper.setText(R.id.tv_top_name, it.price_bold)
                    helper.setText(R.id.tv_address, it.getAddress(false))
                    // 设置房屋信息
                    if (it.isCommercial) {
                        // Commercial listings show floor area with category. Other listings show
                        // bedroom, bathroom and car-space counts with category.
                        helper.setText(
                            R.id.tv_name,
                            HouseSpannable.getHouseAreaTitle(it.floorarea, it.category)
                        )
                    } else {
                        helper.setText(
                            R.id.tv_name,
                            HouseSpannable.getHouseListTitle(
                                it.bedrooms, it.bathrooms, it.carspaces, it.category
                            )
                        )
                    }
                    // 收藏
                    if (it.is_favourite) {
                        helper.setImageResource(R.id.iv_top_follow, R.mipmap.icon_house_item_collect_yes)
                    } else {
                        helper.setImageResource(R.id.iv_top_follow, R.mipmap.icon_house_item_collect_no)
                    }

                    // 加载图片
                    val coverView = helper.getView<ImageView>(R.id.iv_cover)
                    // The first image loads at width 640. A null or empty image list falls back to
                    // the no-data placeholder, not the loading image used in types 1 and 6.
                    if (null != it.images && it.images.size > 0) {
                        GlideLoadUtils.getInstance().load(
                            mContext,
                            ImageUrlUtils.ImageUrlFormat(it.images[0], 640),
                            coverView
                        )
                    } else {
                        Glide.with(mContext).load(R.mipmap.ic_picture_nodata).into(coverView)
                    }

                    // 状态
                    helper.setVisible(
                        R.id.iv_state, TextUtils.equals(it.status, "2") ||
                                TextUtils.equals(it.status, "3")
                    )
                    // The state badge is visible only for status "2" or "3". Status "3" picks the
                    // withdrawn icon and every other status the sold icon, so a visible badge for
                    // "2" shows sold.
                    helper.setImageResource(
                        R.id.iv_state, if (TextUtils.equals(it.status, "3"))
                            R.mipmap.icon_house_state_withdrawn else R.mipmap.icon_house_state_sold
                    )

                    // 设置Type
                    val tvType = helper.getView<View>(R.id.tv_label)
                    // type_id "5" gives a purple "Rent" badge and any other value an orange "Buy"
                    // badge, each on a new drawable with 4dp corners.
                    val gdType = GradientDrawable()
                    gdType.cornerRadius = ScreenUtil.getPxByDp(4).toFloat()
                    gdType.setColor(Color.parseColor(if (TextUtils.equals(it.type_id, "5")) "#741A87" else "#FF8500"))
                    tvType.background = gdType
                    helper.setText(R.id.tv_label, if (TextUtils.equals(it.type_id, "5")) "Rent" else "Buy")

                }
            }
            // Property rows read only from item.property and always carry a fixed green Estimate
            // label.
            6 ->
                item.property?.let {
                    helper.setText(R.id.tv_top_name, it.address)
                    // The emptiness test is on a string literal, so it always passes and the label
                    // is always styled and shown.
                    if (!TextUtils.isEmpty("Estimate")) {
                        helper.setText(R.id.tv_label, "Estimate")
                        helper.setTextColor(R.id.tv_label, Color.parseColor("#00AF24"))
                        val tvLabel = helper.getView<View>(R.id.tv_label)
                        if (null != tvLabel) {
                            val labelGd = GradientDrawable()
                            // The background is the label's green with a 1A alpha byte in
                            // #AARRGGBB form, drawn with 20dp corners.
                            labelGd.setColor(Color.parseColor("#1A00AF24"))
                            labelGd.cornerRadius = ScreenUtil.getPxByDp(20).toFloat()
                            tvLabel.background = labelGd
                        }
                    }
                    helper.setGone(R.id.tv_label, !TextUtils.isEmpty("Estimate"))

                    // Unlike type 1, the middle dot is added whenever price has text, because the
                    // label is always present here.
                    helper.setText(
                        R.id.tv_price,
                        if (TextUtils.isEmpty(it.price)) "" else "\u30FB" + it.price
                    )
                    helper.setText(
                        R.id.tv_name,
                        HouseSpannable.getHouseListTitle(it.bedrooms, it.bathrooms, it.carparks)
                    )

                    // Covers are tried in order: first image, then hero_cover_app, then the
                    // loading placeholder. An empty first image string moves on to the next
                    // source.
                    if (it.images.isNotEmpty() && !TextUtils.isEmpty(it.images.firstOrNull())) {
                        GlideLoadUtils.getInstance().load(
                            mContext,
                            ImageUrlUtils.ImageUrlFormat(it.images.first(), 320),
                            helper.getView<ImageView>(
                                R.id.iv_cover
                            )
                        )
                    } else if (!TextUtils.isEmpty(it.hero_cover_app)) {
                        GlideLoadUtils.getInstance().load(
                            mContext,
                            ImageUrlUtils.ImageUrlFormat(it.hero_cover_app, 320),
                            helper.getView<ImageView>(
                                R.id.iv_cover
                            )
                        )
                    } else {
                        Glide.with(mContext)
                            .load(R.mipmap.ic_picture_loading)
                            .into(helper.getView<ImageView>(R.id.iv_cover))
                    }
                }
            8 -> {
                // Location rows read only from item.location.
                item.location?.let {
                    // 加载图片
                    val coverView = helper.getView<ImageView>(R.id.iv_cover)
                    if (null != it.images && it.images.isNotEmpty()) {
                        GlideLoadUtils.getInstance().load(
                            mContext,
                            ImageUrlUtils.ImageUrlFormat(it.images[0], 640),
                            coverView
                        )
                    } else {
                        Glide.with(mContext).load(R.mipmap.ic_picture_nodata).into(coverView)
                    }
                    // Builds "Latest properties for sale in <label> >", with the whole label
                    // tinted secondaryColor.
                    val builder = SpannableStringBuilder()
                    builder.append("Latest properties for sale in ")
                    val locationSpan = SpannableString(it.label)
                    locationSpan.setSpan(
                        ForegroundColorSpan(BaseApplication.getResColor(R.color.secondaryColor)),
                        0,
                        it.label.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(locationSpan)

                    val imageSpan = SpannableString(" >")
                    // The span covers index 1 to 2 of " >", so only the ">" is drawn as the
                    // centered arrow icon and the leading space stays as a gap.
                    imageSpan.setSpan(
                        ImageCenterSpan(
                            MyApplication.getInstance(),
                            R.mipmap.icon_indicator_right_secondary
                        ),
                        1,
                        2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(imageSpan)
                    helper.setText(R.id.tv_description, builder)
                }
            }
            else -> {
            }
        }
    }
}
