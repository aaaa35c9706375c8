package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.oneroof.dialog.adapter.HouseBedFilterAdapter
import com.obtalor.uikit.R

class HouseFilterBedView : FrameLayout {
    /**
     * Called after every toggle with the filter type and the adapter's full list, selected and
     * unselected items alike.
     */
    private var refreshListener: ((filterType: HouseFilterType?, data: List<HouseFilterDetailsBean>) -> Unit)? =
        null

    private var typeId: String? = null

    private val titleView: TextView
    private val expandButton: ImageView
    private val recyclerView: MyRecyclerView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    init {
        // Inflates the layout straight into this FrameLayout, so the child views exist before any
        // setData call.
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_house_filter_bed, this, true)
        titleView = view.findViewById(R.id.label_title)!!
        expandButton = view.findViewById(R.id.button_expand)!!
        recyclerView = view.findViewById(R.id.recyclerView)!!
        debounceClick(expandButton) {
            recyclerView.apply {
                var showExpand = false
                // The grid and the arrow flip together: a visible grid becomes GONE with the
                // bottom arrow, otherwise it becomes VISIBLE with the top arrow.
                visibility = if (visibility == View.VISIBLE) {
                    showExpand = false
                    GONE
                } else {
                    showExpand = true
                    VISIBLE
                }.apply {
                    expandButton.setImageResource(if (showExpand) R.mipmap.icon_indicator_top else R.mipmap.icon_indicator_bottom)
                }

            }

        }
    }

    @Deprecated(message = "聚合到filter里面去了，此方法废弃")
    fun getValues(): String {
        // Collects the values of selected items and joins them with commas, for example "1,3", and
        // returns an empty string when there is no adapter or nothing is selected.
        val result = ArrayList<String?>()
        (recyclerView.adapter as? HouseBedFilterAdapter)?.data?.filter {
            it.isSelected
        }?.map {
            result.add(it.value)
        }
        return TextUtils.join(",", result)
    }

    fun hideExpand() {
        expandButton.visibility = View.INVISIBLE
    }

    fun setData(
        filterType: HouseFilterType?, searchBean: MainSearchBean?,
        list: List<HouseFilterDetailsBean>
    ) {
        var s: String? = ""
        // Any other type, including null, returns early and leaves the view unchanged.
        when (filterType) {
            HouseFilterType.BED -> {
                titleView.text = "Beds"
                s = searchBean?.bedrooms
            }
            HouseFilterType.CAR -> {
                titleView.text = "Parking"
                s = searchBean?.carspaces
            }
            HouseFilterType.BATH -> {
                titleView.text = "Baths"
                s = searchBean?.bathrooms
            }
            else -> return
        }
        if (s == null) {
            s = ""
        }
        // The adapter and its click listener are created only once, so the listener keeps the
        // filterType from the first setData call.
        if (recyclerView.adapter == null) {
            recyclerView.setGridLayout(5)
            recyclerView.adapter = HouseBedFilterAdapter(ArrayList()).apply {
                setOnItemClickListener { _, _, i ->
                    (data[i] as HouseFilterDetailsBean).let {
                        // Options with num 0 cannot be toggled and never trigger refreshListener.
                        if (it.num > 0) {
                            it.isSelected = !it.isSelected
                            notifyItemChanged(i)
                            refreshListener?.invoke(filterType, this.data)
                        }
                    }
                }
            }
        }
        // For example, bedrooms "2,3" marks every item whose value is "2" or "3" and whose num is
        // above 0. Items outside the codes keep their existing selection, because nothing here
        // sets them to false.
        val codes = s.split(",")
        list.filter {
            codes.contains(it.value) && it.num > 0
        }.map {
            it.isSelected = true
        }
        (recyclerView.adapter as? HouseBedFilterAdapter)?.apply {
            // The stored typeId is reapplied before the new list is shown.
            checkStyle(typeId)
            setNewData(list)
        }

        // An empty list hides the whole filter row.
        visibility = if (list.isEmpty()) View.GONE else VISIBLE
    }

    fun setRefreshListener(refreshListener: ((filterType: HouseFilterType?, data: List<HouseFilterDetailsBean>) -> Unit)?) {
        this.refreshListener = refreshListener
    }

    /**
     * This can be called before an adapter exists. The typeId is kept, and setData applies it
     * later.
     */
    fun checkStyle(typeId: String?) {
        this.typeId = typeId
        (recyclerView.adapter as? HouseBedFilterAdapter)?.apply {
            checkStyle(typeId)
        }
    }

    /**
     * Deselects every item and redraws the grid without calling refreshListener.
     */
    fun clear() {
        (recyclerView.adapter as? HouseBedFilterAdapter)?.apply {
            data.forEach {
                it.isSelected = false
            }
            notifyDataSetChanged()
        }
    }


}
