/*
 * Shows a card of local council records that stays hidden until it gets a non-empty list, and
 * shows at most six rows until the user expands it. setData stores the full list and fills the
 * adapter. The companion's toggleExpanded flips the button text and refills the adapter from that
 * stored list. The expanded state is kept only in the button's text and read through isExpanded,
 * so the text must change before isExpanded is read for the new state. Tapping a row's value view
 * or the tips view opens a popup with an explanation and a link.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseRecordsDataBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.LocalCouncilAdapter
import com.obtalor.oneroof.dialog.TipsHouseLocalCouncil
import com.obtalor.uikit.R

class HouseLocalCouncilView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * Number of rows shown while collapsed: with 9 records the collapsed list shows 6 and the
     * button appears, and with exactly 6 the button stays hidden.
     */
    private val maxVisibleCount = 6
    private lateinit var moreButton: TextView
    private lateinit var recyclerView: MyRecyclerView
    /**
     * Full list from the last setData call, kept so toggleExpanded can switch between all rows and
     * the first six without being given the data again.
     */
    private var records: List<HouseRecordsDataBean>? = null

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_local_council_more, this, true)
        moreButton = findViewById(R.id.moreButton)!!
        recyclerView = findViewById(R.id.recyclerView)!!
        // The adapter is not attached yet at this point, so only the layout manager is chosen and
        // the notify inside is skipped.
        updateLayoutMode()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15)))
        val adapter = LocalCouncilAdapter(mutableListOf())
        // Only child clicks reach this listener, and showHomestarTips acts only on a child whose
        // id is value.
        adapter.setOnItemChildClickListener { _, view, _ ->
            showHomestarTips(this, view)
        }
        recyclerView.adapter = adapter

        moreButton.debounceClick {
            toggleExpanded(this@HouseLocalCouncilView)
        }

        val tipsView = findViewById<View>(R.id.tipsView)!!
        tipsView.debounceClick {
            showCouncilTips(this@HouseLocalCouncilView, tipsView)
        }

        // Hidden until setData receives at least one record.
        isVisible = false
    }

    // The button reads "less" while the full list is shown.
    private val isExpanded: Boolean
        get() = moreButton.text.toString() == BaseApplication.getResString(R.string.less)

    /**
     * Uses a two-column grid on tablets and a single vertical list otherwise, then notifies so
     * rows already bound lay out again under the chosen manager.
     */
    private fun updateLayoutMode() {
        if (ScreenUtil.isPad()) {
            recyclerView.setGridLayout(2)
        } else {
            recyclerView.setVertical()
        }
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateLayoutMode()
    }

    fun setData(list: List<HouseRecordsDataBean>?, typeId: String? = null) {
        records = list
        // A null or empty list hides the whole view, and records is replaced before this check.
        if (list.isNullOrEmpty()) {
            isVisible = false
            return
        }
        isVisible = true
        (recyclerView.adapter as? LocalCouncilAdapter)?.apply {
            setNewData(
                if (isExpanded) {
                    list
                } else {
                    list.take(maxVisibleCount)
                }
            )
        }
        // The button appears only when there are more rows than fit while collapsed.
        moreButton.isVisible = (list.size > maxVisibleCount)
        moreButton.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
        moreButton.setBackgroundResource(R.drawable.drawable_local_council_more)

        // The top indicator goes with the expanded state and the bottom indicator with the
        // collapsed state, matching the button text.
        if (isExpanded) {
            moreButton.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.icon_house_details_indicator_top,
                0
            )
        } else {
            moreButton.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.icon_house_details_indicator_bottom,
                0
            )
        }
    }

    companion object {
        private fun toggleExpanded(view: HouseLocalCouncilView) {
            view.apply {
                // The text is set first, so every isExpanded read below already reports the new
                // state; from collapsed, the button becomes less and all records are loaded.
                moreButton.text = BaseApplication.getResString(
                    if (isExpanded) {
                        R.string.viewMore
                    } else {
                        R.string.less
                    }
                )
                (recyclerView.adapter as? LocalCouncilAdapter)?.apply {
                    setNewData(
                        if (isExpanded) {
                            // Expects setData to have already stored a non-null list here.
                            records!!
                        } else {
                            records!!.take(maxVisibleCount)
                        }
                    )
                }
                if (isExpanded) {
                    moreButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_house_details_indicator_top,
                        0
                    )
                } else {
                    moreButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_house_details_indicator_bottom,
                        0
                    )
                }
            }
        }

        private fun showHomestarTips(view: HouseLocalCouncilView, s: View) {
            // Only the value child opens a tip, and clicks on any other child do nothing.
            when (s.id) {
                R.id.value -> {
                    TipsHouseLocalCouncil(view.context).show(
                        s,
                        "Homestar is a green, healthy home rating certification, awarded on a scale from 6 to 10, run by the not-for-profit Green Building Council - click here for more details.",
                        "https://www.nzgbc.org.nz/Category?Action=View&Category_id=206"
                    )
                }
            }
        }

        /**
         * Anchors the data-source popup to the tapped tips view, with a link to more detail.
         */
        fun showCouncilTips(view: HouseLocalCouncilView, s: View) {
            TipsHouseLocalCouncil(view.context).show(
                s,
                "This data may be sourced from your Councils, Regional Councils or other Local Authorities across NZ. Click here for " +
                        "more detail or please contact your Local Authority for clarification/correction.",
                "https://www.property-listings.example/disclaimer"
            )
        }
    }
}
