/*
 * Shows a vertical list of guide items inside this view and opens an item's link when it is
 * tapped. The adapter field is created with the view, and initializeView attaches it to a new
 * MyRecyclerView, so setData only has to swap the adapter's data. Each bean's text and link fields
 * pass through decodeBase64 before the adapter sees them.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.activity.DynamicLinkUtils
import com.obtalor.oneroof.view.adapter.HubPageGuideAdapter

class HubPageGuideView : BaseCustomView {

    private val adapter = HubPageGuideAdapter(mutableListOf())

    constructor(context: Context) : super(context) {
        initializeView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeView()
    }

    private fun initializeView() {
        addView(MyRecyclerView(context).apply {
            setVertical()
            // Nested scrolling is turned off, so this list does not start nested scrolls of its
            // own inside a scrolling parent.
            setNestedScrollingEnabled(false)
            // Spacing of 10dp between items, converted to pixels.
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
            this@HubPageGuideView.adapter.setOnItemClickListener { _, _, position ->
                val bean =
                    this@HubPageGuideView.adapter.data[position] as HubPageConfigBean.Data.Section.SectionData.List
                val link = bean.link
                // Items without a link ignore taps.
                if (link != null) {
                    DynamicLinkUtils.start(this@HubPageGuideView.context, link, false)
                }
            }
            setAdapter(this@HubPageGuideView.adapter)
        })
    }

    /**
     * The passed beans are overwritten in place, so the caller's objects hold the converted values
     * afterwards.
     */
    fun setData(list: List<HubPageConfigBean.Data.Section.SectionData.List>, pageType: String? = null) {
        list.forEach { bean ->
            bean.sub = decodeBase64(bean.sub)
            bean.link = decodeBase64(bean.link)
            bean.cover = decodeBase64(bean.cover)
            bean.title = decodeBase64(bean.title)
        }
        adapter.setNewData(list)
    }
}
