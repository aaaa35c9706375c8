/*
 * Shows a row of filter chips for a house list (price, beds, baths, property type and more
 * filters) and reflects a MainSearchBean's underscore-separated filter string in their text,
 * backgrounds, visibility and icons. Every constructor builds and styles the chips, and taps pass
 * through the companion fire functions to the single onItemClickListener together with a
 * HouseFilterType. update stores the bean and redraws every chip, then updateFilterIcons redraws
 * the icons from the stored bean, a step onConfigurationChanged repeats. When a price filter is
 * set but no price label is stored, update fetches the filter options, builds the label into the
 * bean and calls itself again.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.PriceUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

import okhttp3.Headers

/**
 * Being a LifecycleObserver lets onDestroy run at ON_DESTROY for any lifecycle this view is added
 * to.
 */
class HouseFilterView : LinearLayout, LifecycleObserver {
    /**
     * The three constructors run the same body, so a change to chip setup must be made in each of
     * them.
     */
    constructor(context: Context?) : super(context) {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = BaseApplication.getResDrawable(R.drawable.divider_width_tr_10)
        bedsView = TextView(getContext())
        bathsView = TextView(getContext())
        priceView = TextView(getContext())
        categoryView = TextView(getContext())
        moreView = TextView(getContext())
        // Children are cleared first so that the row holds only the five chips added below, in the
        // order price, beds, baths, property type, more.
        removeAllViews()
        styleFilterView(priceView, "Price")
        styleFilterView(bedsView, "Beds")
        styleFilterView(bathsView, "Baths")
        styleFilterView(categoryView, "Property type")
        styleFilterView(moreView, "More filters")
        // This replaces the icon that styleFilterView set, because filterIconRes has no entry for
        // "More filters" and returns 0 for it.
        moreView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_more_filters, 0, 0, 0)
        moreView.compoundDrawablePadding = ScreenUtil.getPxByDp(10)
        // Clicks go through the companion functions, so tapping a chip and calling fireBedClick
        // from outside have the same effect.
        bedsView.debounceClick { fireBedClick(this@HouseFilterView) }
        bathsView.debounceClick { fireBathClick(this@HouseFilterView) }
        moreView.debounceClick { fireMoreClick(this@HouseFilterView) }
        priceView.debounceClick { firePriceClick(this@HouseFilterView) }
        categoryView.debounceClick { fireCategoryClick(this@HouseFilterView) }
    }

    /**
     * Same body as the one-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = BaseApplication.getResDrawable(R.drawable.divider_width_tr_10)
        bedsView = TextView(getContext())
        bathsView = TextView(getContext())
        priceView = TextView(getContext())
        categoryView = TextView(getContext())
        moreView = TextView(getContext())
        removeAllViews()
        styleFilterView(priceView, "Price")
        styleFilterView(bedsView, "Beds")
        styleFilterView(bathsView, "Baths")
        styleFilterView(categoryView, "Property type")
        styleFilterView(moreView, "More filters")
        moreView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_more_filters, 0, 0, 0)
        moreView.compoundDrawablePadding = ScreenUtil.getPxByDp(10)
        bedsView.debounceClick { fireBedClick(this@HouseFilterView) }
        bathsView.debounceClick { fireBathClick(this@HouseFilterView) }
        moreView.debounceClick { fireMoreClick(this@HouseFilterView) }
        priceView.debounceClick { firePriceClick(this@HouseFilterView) }
        categoryView.debounceClick { fireCategoryClick(this@HouseFilterView) }
    }

    /**
     * Same body as the one-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = BaseApplication.getResDrawable(R.drawable.divider_width_tr_10)
        bedsView = TextView(getContext())
        bathsView = TextView(getContext())
        priceView = TextView(getContext())
        categoryView = TextView(getContext())
        moreView = TextView(getContext())
        removeAllViews()
        styleFilterView(priceView, "Price")
        styleFilterView(bedsView, "Beds")
        styleFilterView(bathsView, "Baths")
        styleFilterView(categoryView, "Property type")
        styleFilterView(moreView, "More filters")
        moreView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_more_filters, 0, 0, 0)
        moreView.compoundDrawablePadding = ScreenUtil.getPxByDp(10)
        bedsView.debounceClick { fireBedClick(this@HouseFilterView) }
        bathsView.debounceClick { fireBathClick(this@HouseFilterView) }
        moreView.debounceClick { fireMoreClick(this@HouseFilterView) }
        priceView.debounceClick { firePriceClick(this@HouseFilterView) }
        categoryView.debounceClick { fireCategoryClick(this@HouseFilterView) }
    }

    companion object {

        @Suppress("DEPRECATION")
        private fun filterIconRes(field: String, isCheck: Boolean): Int {
            if (!ScreenUtil.isPad()) return 0
            return when (field) {
                "Beds" -> {
                    if (isCheck) R.mipmap.icon_filters_bed_check else R.mipmap.icon_filters_bed
                }
                "Baths" -> {
                    if (isCheck) R.mipmap.icon_filters_bath_check else R.mipmap.icon_filters_bath
                }
                "Price" -> {
                    if (isCheck) R.mipmap.icon_filters_price_check else R.mipmap.icon_filters_price
                }
                "Property type" -> {
                    if (isCheck) R.mipmap.icon_filters_category_check else R.mipmap.icon_filters_category
                }
                else -> 0
            }
        }

        @JvmStatic
        fun fireBedClick(view: HouseFilterView) {
            view.onItemClickListener?.invoke(view.bedsView, HouseFilterType.BED)
        }

        @JvmStatic
        fun fireBathClick(view: HouseFilterView) {
            view.onItemClickListener?.invoke(view.bathsView, HouseFilterType.BATH)
        }

        @JvmStatic
        fun firePriceClick(view: HouseFilterView) {
            view.onItemClickListener?.invoke(view.priceView, HouseFilterType.PRICE)
        }

        @JvmStatic
        fun fireCategoryClick(view: HouseFilterView) {
            view.onItemClickListener?.invoke(view.categoryView, HouseFilterType.CATEGORY)
        }

        @JvmStatic
        fun fireMoreClick(view: HouseFilterView) {
            view.onItemClickListener?.invoke(view.moreView, HouseFilterType.MORE)
        }
    }


    /**
     * Five dp in pixels, computed on first use. The chip padding is derived from it.
     */
    private val padding5: Int by lazy { ScreenUtil.getPxByDp(5) }
    private val bedsView: TextView
    private val bathsView: TextView
    private val priceView: TextView
    private val categoryView: TextView
    private val moreView: TextView
    /**
     * The hint is what the chip shows while update leaves its text null, which is the unselected
     * look. updateFilterIcons later reads the hint back as the key for filterIconRes.
     */
    private fun styleFilterView(view: TextView, hint: String) {
        view.hint = hint
        view.textSize = 13f
        // The horizontal padding is twice padding5 and the vertical padding is 1.5 times padding5
        // in integer pixels. For example, with padding5 = 15 px the padding is 30 px left and
        // right and 45 / 2 = 22 px top and bottom.
        view.setPadding(padding5.times(2), padding5.times(3).div(2), padding5.times(2), padding5.times(3).div(2))
        view.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
        view.setHintTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
        view.setBackgroundResource(R.drawable.bg_house_list_filter)
        view.setCompoundDrawablesWithIntrinsicBounds(filterIconRes(hint, false), 0, 0, 0)
        view.compoundDrawablePadding = ScreenUtil.getPxByDp(10)
        addView(view)
    }

    /**
     * Holds the bean from the last update call. It is null before the first call, so
     * updateFilterIcons then marks no chip as checked.
     */
    private var searchBean: MainSearchBean? = null

    @Suppress("DEPRECATION")
    private fun updateFilterIcons() {
        // For example, "bern_3_barn_2" splits into [bern, 3, barn, 2], giving bed "3" and bath
        // "2". A null filter gives an empty list and empty values.
        val filter = searchBean?.filter?.split("_")?.toMutableList() ?: mutableListOf()
        // the value of a filter key follows the key in the list
        val bed = if (filter.contains("bern")) filter[filter.indexOf("bern") + 1] else ""
        val bath = if (filter.contains("barn")) filter[filter.indexOf("barn") + 1] else ""
        // An icon is marked checked when its filter has a value, or when HouseListUtils reports a
        // price or category entry in the list.
        bedsView.setCompoundDrawablesWithIntrinsicBounds(filterIconRes(bedsView.hint.toString(), !bed.isNullOrEmpty()), 0, 0, 0)
        bathsView.setCompoundDrawablesWithIntrinsicBounds(filterIconRes(bathsView.hint.toString(), !bath.isNullOrEmpty()), 0, 0, 0)
        priceView.setCompoundDrawablesWithIntrinsicBounds(filterIconRes(priceView.hint.toString(), HouseListUtils.isContainPrice(filter)), 0, 0, 0)
        categoryView.setCompoundDrawablesWithIntrinsicBounds(filterIconRes(categoryView.hint.toString(), HouseListUtils.isContainCategory(filter)), 0, 0, 0)
    }

    /**
     * The icons depend on ScreenUtil.isPad(), so they are recomputed from the stored bean whenever
     * the configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateFilterIcons()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cancels OkHttp calls whose tag is the name HouGardenHttpUtils derives from this class.
        // update also calls this before it starts a new filter request.
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(HouseFilterView::class.java.name))
    }

    /**
     * Only one listener is kept, and setting a new one replaces the old.
     */
    private var onItemClickListener: ((View, HouseFilterType) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: ((View, HouseFilterType) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    @Suppress("DEPRECATION")
    fun update(searchBean: MainSearchBean) {
        this.searchBean = searchBean
        val filter = searchBean.filter?.split("_")?.toMutableList() ?: mutableListOf()
        // the value of a filter key follows the key in the list
        val bed = if (filter.contains("bern")) filter[filter.indexOf("bern") + 1] else ""
        val bath = if (filter.contains("barn")) filter[filter.indexOf("barn") + 1] else ""
        // A null text lets the "Beds" hint show. "1" gives "1 Bed", "3" gives "3 Beds" and "5"
        // gives "5+ Beds".
        bedsView.text = if (bed.isNullOrEmpty()) null else if (bed == "1") "1 Bed" else "%s Beds".format(bed.replace("5", "5+"))
        bathsView.text = if (bath.isNullOrEmpty()) null else if (bath == "1") "1 Bath" else "%s Baths".format(bath.replace("5", "5+"))

        bedsView.setBackgroundResource(if (bed.isNullOrEmpty()) R.drawable.bg_house_list_filter else R.drawable.bg_house_list_filter_check)
        bathsView.setBackgroundResource(if (bath.isNullOrEmpty()) R.drawable.bg_house_list_filter else R.drawable.bg_house_list_filter_check)
        // A price filter with no stored label shows "Price" as real text in the checked style
        // until the label request below fills it in.
        priceView.text = if (!HouseListUtils.isContainPrice(filter)) null else if (!searchBean.filterPriceLabel.isNullOrEmpty()) searchBean.filterPriceLabel else "Price"
        priceView.setBackgroundResource(if (HouseListUtils.isContainPrice(filter)) R.drawable.bg_house_list_filter_check else R.drawable.bg_house_list_filter)

        categoryView.text = if (!HouseListUtils.isContainCategory(filter)) null else "Property type"
        categoryView.setBackgroundResource(if (HouseListUtils.isContainCategory(filter)) R.drawable.bg_house_list_filter_check else R.drawable.bg_house_list_filter)

        // Any non-empty filter string counts, so a beds-only filter also marks More filters. The
        // surrounding or openDay flags count only when they equal "1", and TextUtils.equals
        // accepts null.
        val isMoreFilter = searchBean.filter.isNullOrEmpty().not() || TextUtils.equals(searchBean.surrounding, "1") || TextUtils.equals(searchBean.openDay, "1")
        moreView.text = if (isMoreFilter) "More filters" else null
        moreView.setBackgroundResource(if (isMoreFilter) R.drawable.bg_house_list_filter_check else R.drawable.bg_house_list_filter)
        moreView.setCompoundDrawablesWithIntrinsicBounds(if (isMoreFilter) R.mipmap.icon_more_filters_check else R.mipmap.icon_more_filters, 0, 0, 0)

        bedsView.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
        bathsView.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
        priceView.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
        categoryView.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
        moreView.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
        // Beds and baths are shown only for listings that are neither commercial nor farm.
        // Property type is shown only for those two kinds.
        bedsView.visibility = if (!(searchBean.isCommercial || searchBean.isFarm)) View.VISIBLE else View.GONE
        bathsView.visibility = if (!(searchBean.isCommercial || searchBean.isFarm)) View.VISIBLE else View.GONE
        categoryView.visibility = if (searchBean.isCommercial || searchBean.isFarm) View.VISIBLE else View.GONE
        // Icons are set after the texts and backgrounds, from the bean stored at the top of this
        // method.
        updateFilterIcons()
        // the price label is not known yet, so it is built from the price filter options
        if (HouseListUtils.isContainPrice(filter) && searchBean.filterPriceLabel.isNullOrEmpty()) {
            // Cancels any earlier tagged request before starting a new one.
            onDestroy()
            // The request parameters come from the current bean, and the result is parsed as an
            // array of HouseListFilterBean.
            HouseApi.houseFilter(0, HouseListUtils.getRequestMap(searchBean), Array<HouseListFilterBean>::class.java, object : HttpListener {
                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, result: Any?) {
                    (result as? Array<HouseListFilterBean>)?.toMutableList()?.let { list ->
                        list.filter { HouseListUtils.isPriceAlias(it.alias) }.toMutableList().forEach {
                            // nothing to label when there is no range or the whole range is selected
                            if (!(it.children.isNullOrEmpty() || it.children.size == 1 || it.children.none { children -> children.isSelected } || it.children?.first()?.isSelected == true && it.children?.last()?.isSelected == true)) {
                                // For example, if the selected children are "500000-800000" and
                                // "800000-1000000" and neither is the first or last child, then
                                // low is "500000" and high is "1000000". Filters with a single
                                // child or with nothing selected are also skipped.
                                val lowPrice = it.children.first { children -> children.isSelected }.label.split("-")[0]
                                // A selected last label without "-" is used whole as the high
                                // price.
                                val highPrice = it.children.last { children -> children.isSelected }.label.split("-").let { hight -> if (hight.size > 1) hight[1] else hight[0] }

                                // When the first child is selected the range is open below, giving
                                // "Up to high". When the last child is selected it is open above,
                                // giving "More than low". Otherwise both ends are shown, each
                                // formatted by PriceUtils.
                                searchBean.filterPriceLabel = if (it.children.first().isSelected) {
                                    "Up to ${PriceUtils.toShowSinglePrice(highPrice)}"
                                } else if (it.children.last().isSelected) {
                                    "More than ${PriceUtils.toShowSinglePrice(lowPrice)}"
                                } else {
                                    "${PriceUtils.toShowSinglePrice(lowPrice)}-${PriceUtils.toShowSinglePrice(highPrice)}"
                                }
                                // The label is now non-empty, so this second update redraws the
                                // price chip without starting another request.
                                this@HouseFilterView.update(searchBean)
                            }
                        }
                    }
                }

                // On failure the price chip keeps showing "Price".
                override fun HttpFail(flag: Int) {
                }
            })
        }
    }
}
