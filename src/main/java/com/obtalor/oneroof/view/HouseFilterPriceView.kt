/*
 * Lets the user pick a house price range, both with a two-thumb RangeSeekBar whose positions are
 * indexes into a list of price filter items and with a grid of those items. setData must run
 * first: it caches the items and search bean, sets the bar to one step per item, and moves the
 * thumbs to the first and last selected items. Dragging updates the min and max price texts, and
 * releasing a thumb rewrites each item's isSelected before handing the list to the refresh
 * listener. getLabels turns the thumb positions into a summary string, and clear resets the
 * selection.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jaygoo.widget.RangeSeekBar
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.PriceUtils
import com.obtalor.oneroof.dialog.adapter.HousePriceFilterAdapter
import com.obtalor.uikit.R

import kotlin.math.roundToInt

class HouseFilterPriceView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Thumb positions are rounded to indexes into this list, so the dragging callbacks, getLabels
     * and clear all read it, and it stays null until setData runs.
     */
    private var filterItems: List<HouseFilterDetailsBean>? = null

    private var searchBean: MainSearchBean? = null

    private var refreshListener: ((List<HouseFilterDetailsBean>) -> Unit)? = null

    private val expandIcon: ImageView
    private val priceList: MyRecyclerView
    private val minPriceText: TextView
    private val maxPriceText: TextView
    private val rangeSeekBar: RangeSeekBar
    private val contentLayout: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.item_house_price_range, this, true)
        expandIcon = view.findViewById(R.id.view_bottom_indicator)!!
        priceList = view.findViewById(R.id.recyclerView)!!
        rangeSeekBar = view.findViewById(R.id.seek_bar_price)!!
        minPriceText = view.findViewById(R.id.tv_min_price)!!
        maxPriceText = view.findViewById(R.id.tv_max_price)!!
        contentLayout = view.findViewById(R.id.layout_content)!!
        expandIcon.debounceClick { toggleContent() }
        rangeSeekBar.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                // currentRange holds the left and right thumb values, and rounding each one gives
                // an item index.
                val value = rangeSeekBar.currentRange
                val pricesItems = filterItems
                if (pricesItems != null) {
                    try {
                        // Labels are split on "-": the max text takes the last part of the right
                        // item's label and the min text the first part of the left item's. With
                        // "500-600" at the right thumb, the max text shows the formatted "600".
                        // Any exception is printed and the texts keep their old values.
                        val finalMaxPrice = pricesItems[value[1].roundToInt()].label.split("-")
                        maxPriceText.text = PriceUtils.formatPrice(finalMaxPrice.last())
                        val finalPrice = pricesItems[value[0].roundToInt()].label.split("-")
                        minPriceText.text = PriceUtils.formatPrice(finalPrice.first())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                //NOOP
            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                val value = rangeSeekBar.currentRange
                val pricesItems = filterItems
                if (pricesItems != null) {
                    pricesItems.forEach { it.isSelected = false }
                    // When both thumbs sit at the ends, every item stays unselected. Otherwise
                    // each index between the thumbs is selected, so thumbs at 1 and 3 on a 0..4
                    // bar select items 1, 2 and 3.
                    if (rangeSeekBar.min != value[0] || rangeSeekBar.max != value[1]) {
                        for (index in value[0].roundToInt()..value[1].roundToInt()) {
                            pricesItems[index].isSelected = true
                        }
                    }
                    // The listener gets the same cached list that was just changed in place.
                    refreshListener?.invoke(pricesItems)
                }
            }
        })
    }

    private fun toggleContent() {
        if (contentLayout.visibility == View.VISIBLE) {
            contentLayout.visibility = View.GONE
            expandIcon.setImageResource(R.mipmap.icon_indicator_bottom)
        } else {
            contentLayout.visibility = View.VISIBLE
            expandIcon.setImageResource(R.mipmap.icon_indicator_top)
        }
    }

    @Deprecated("聚合到filter里面去了，此方法废弃")
    fun getValues(): String {
        return TextUtils.join(",", ArrayList<String>())
    }

    /**
     * 隐藏展开指示图标
     */
    fun hideExpand() {
        expandIcon.visibility = View.INVISIBLE
    }

    /**
     * Returns an empty string until setData has cached items. A right label with no "-" is used
     * whole as the upper price.
     */
    fun getLabels(): String {
        val items = filterItems
        return if (items == null) ""
        else {
            val rangeSeekBar = rangeSeekBar
            val values = rangeSeekBar.currentRange
            val firstLabel = items[values[0].roundToInt()].label
            val firstPrice = firstLabel.split("-")[0]
            val lastLabel = items[(values[1].roundToInt())].label
            var secondPrice = lastLabel
            val split = lastLabel.split("-")
            if (split.size > 1) {
                secondPrice = split[1]
            }
            when {
                // A full range means no price limit, so it returns no label. With 0..4 and thumbs
                // at 0 and 2 where item 2 is "500-600", the next branch returns "Up to " plus the
                // formatted "600".
                values[0] == rangeSeekBar.min && values[1] == rangeSeekBar.max -> ""
                values[0] == rangeSeekBar.min -> "Up to %s".format(PriceUtils.toShowSinglePrice(secondPrice))
                values[1] == rangeSeekBar.max -> "More than %s".format(PriceUtils.toShowSinglePrice(firstPrice))
                else -> "%s-%s".format(PriceUtils.toShowSinglePrice(firstPrice), PriceUtils.toShowSinglePrice(secondPrice))
            }
        }
    }

    fun checkStyle() {
        // Uses the green theme color for both price texts and as the bar's second line color.
        val color = BaseApplication.getResColor(R.color.colorGreen)
        //价格字体颜色
        minPriceText.setTextColor(color)
        maxPriceText.setTextColor(color)

        //滑动条样式刷新
        val lineColor = BaseApplication.getResColor(R.color.colorSeekBarDefault)
        rangeSeekBar.setLineColor(lineColor, color)
        rangeSeekBar.setThumbResId(R.drawable.drawable_seek_bar)

        //列表样式刷新
        val priceList = priceList
        // Only a HousePriceFilterAdapter gets restyled, using the cached search bean's typeId.
        when (val a = priceList.adapter) {
            is HousePriceFilterAdapter -> a.checkStyle(searchBean?.typeId)
        }
    }

    fun setData(searchBean: MainSearchBean?, items: List<HouseFilterDetailsBean>) {
        this.filterItems = items //缓存起来
        this.searchBean = searchBean //缓存起来
        checkStyle()

        val priceList = priceList
        // With no items the whole view is hidden, and the bar's rules and thumbs are left
        // unchanged.
        if (items.isEmpty()) {
            priceList.setHorizontal()
            visibility = View.GONE
        } else {
            // Before any drag, the max text shows the last part of the last item's label.
            maxPriceText.text = PriceUtils.formatPrice(items.last().label.split("-").last())
            // Creates the adapter only once, so later setData calls reuse it and only replace its
            // data.
            priceList.setGridLayout(items.size)
            visibility = View.VISIBLE
            if (priceList.adapter == null) {
                priceList.adapter = HousePriceFilterAdapter(arrayListOf())
            }

            // Makes each step one item: 5 items give a 0..4 bar with step 1.
            rangeSeekBar.setRules(0f, (items.size - 1).toFloat(), 1f, 1)
            val rangeSeekBar = rangeSeekBar
            var minIndex = rangeSeekBar.min
            var maxIndex = rangeSeekBar.max
            // The first and last selected items set the thumbs. If none are selected, both thumbs
            // stay at the ends.
            items.firstOrNull { it.isSelected }?.let {
                minIndex = items.indexOf(it).toFloat()
            }
            items.asReversed().firstOrNull { it.isSelected }?.let {
                maxIndex = items.indexOf(it).toFloat()
            }

            // Keeps the largest num of any item, never below 1, and passes it to the adapter's
            // setCount.
            var maxCount = 1L
            items.forEach {
                if (it.num > maxCount) maxCount = it.num.toLong()
            }
            rangeSeekBar.setValue(minIndex, maxIndex)
            when (val a = priceList.adapter) {
                is HousePriceFilterAdapter -> {
                    a.checkStyle(searchBean?.typeId)
                    a.setCount(maxCount)
                    a.setNewData(items)
                }
            }
        }
    }

    fun setRefreshListener(refreshListener: ((List<HouseFilterDetailsBean>) -> Unit)?) {
        this.refreshListener = refreshListener
    }

    /**
     * Unselects every item and moves the thumbs to both ends without calling the refresh listener.
     */
    fun clear() {
        val filterItems = filterItems
        filterItems?.forEach { it.isSelected = false }
        rangeSeekBar.setValue(rangeSeekBar.min, rangeSeekBar.max)
    }
}
