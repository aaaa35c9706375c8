/*
 * Shows a set of accommodation types as tabs, each revealing its own HTML body text and an
 * optional "show more" link. setData() stores the list, rebuilds the tabs and colours them by
 * typeId, and selecting a tab looks up the matching bean by tab position to fill the prompt and
 * link. The link button opens the selected URL in WebActivity.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.google.android.material.tabs.TabLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseAccommodationTypeBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.uikit.R

class HouseAccommodationTypeView: BaseCustomConstraintView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Indexed by tab position in onTabSelected, so it must be assigned before the tabs are
     * rebuilt, which setData does.
     */
    private var typeBeans: List<HouseAccommodationTypeBean>? = null
    private lateinit var tabLayout: TabLayout
    /**
     * Holds the URL of the currently selected tab, or null. The link button's click handler reads
     * it, and its emptiness decides whether that button shows.
     */
    private var selectedUrl: String? = null
    private lateinit var linkButton: View
    @LayoutRes override fun getContentViewId(): Int = R.layout.view_house_details_accommodation
    override fun initView(contentView: View) {
        linkButton = findViewById(R.id.button_show_more)!!
        tabLayout = findViewById(R.id.tabLayout)!!


        // The click opens WebActivity only when a URL is set. The button is already GONE when the
        // URL is empty.
        debounceClick(linkButton ) {
            selectedUrl?.apply {
                WebActivity.start(context, this, null)
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    // The tab position maps directly to the bean index, because tabs are added in
                    // list order.
                    selectedUrl = typeBeans?.get (tab.position)?.url
                    findViewById<TextView>(R.id.label_accommodation_type_prompt)!!
                            .setText(Html.fromHtml(typeBeans?.get (tab.position)?.body ?: ""
                            ))
                    linkButton.visibility = if(TextUtils.isEmpty(selectedUrl))GONE else VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        } )
    }
    /**
     * A null or empty list hides the whole view. Any other list makes it visible and recolours it
     * by typeId.
     */
    fun setData(typeId:String?, beans: List<HouseAccommodationTypeBean>? ) {
        typeBeans = beans
        if (beans?.isNotEmpty() == true) {
            loadView()
            visibility = VISIBLE
            // Every call replaces the tabs. Only the first is selected, which fills the prompt text and
            // link.
            tabLayout.removeAllTabs()
            beans?.forEachIndexed {idx, bean-> tabLayout.addTab(tabLayout.newTab().setText(bean.title), idx == 0) }


            // For example, typeId "2", "4" or "6" gives colorCommercial, "3" gives colorFarm, and
            // null or any other value gives secondaryColor.
            @ColorRes val themeColor = when {
                TextUtils.equals(typeId, "4")
                        || TextUtils.equals(typeId, "2")
                        || TextUtils.equals(typeId, "6") -> {
                    R.color.colorCommercial
                }
                TextUtils.equals(typeId, "3") -> {
                    R.color.colorFarm
                }
                else -> {
                    R.color.secondaryColor
                }
            }
            (tabLayout.setSelectedTabIndicatorColor(BaseApplication.getResColor(themeColor)))
            (tabLayout.setTabTextColors(BaseApplication.getResColor(R.color.colorGrayMore),
                    BaseApplication.getResColor(themeColor)))
        }else {
            visibility = GONE
        }
    }
}
