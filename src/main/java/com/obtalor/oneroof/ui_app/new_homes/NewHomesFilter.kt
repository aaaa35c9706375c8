/*
 * Lets the user choose a new-homes search type across three ViewPager tabs (home, house and land,
 * builders) and shows the suburbs held in a MainSearchBean as tags above them. The bean comes from
 * the launching intent in initData. It is then shared and changed by saveSearchHistory, which sets
 * its history type, land flag and dbId before the bean is passed to the next screen. Apply writes
 * a search history row and opens NewHomesActivity, or NewHomesBuilders on the builders tab.
 * Tapping the tag area saves history and opens NewHomeSearch, and a result with code 4 replaces
 * the bean and redraws the tags.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.db.SearchHistoryDb
import com.obtalor.baseutils.db.SearchHistoryDbUtils
import com.obtalor.baseutils.flowLayout.FlowLayout
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.oneroof.ui_app.new_homes.adapter.NewHomesFilterPagerAdapter
import com.obtalor.oneroof.ui_app.something.NewHomeSearch
import com.obtalor.oneroof.view.StickyNavLayout
import com.obtalor.uikit.R

/**
 * 新房过滤器
 */
class NewHomesFilter : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in initView; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var flowLayout: FlowLayout
    private lateinit var filtersLayout: NestedScrollView


    /**
     * Stays null if the intent carries no MainSearchBean, in which case initData closes the
     * screen.
     */
    private var searchBean: MainSearchBean? = null

    /**
     * Index equals tab position: 0 home, 1 land (both NewHomesFilterHome), 2 builders. Typed Any,
     * so saveSearchHistory casts with as? and the adapter casts the whole list.
     */
    private var fragments = arrayListOf<Any>()

    companion object {
        // Does nothing for a null context; the vertical open animation runs only when the caller
        // is a BaseActivity.
        fun start(mContext: Context?, searchBean: MainSearchBean) {
            if (mContext != null) {
                val intent = Intent(mContext, NewHomesFilter::class.java)
                intent.putExtra("searchBean", searchBean)
                mContext.startActivity(intent)
                if (mContext is BaseActivity) {
                    mContext.openActivityAnimVertical()
                }
            }
        }

        @JvmStatic
        private fun adjustFlowLayoutHeight(activity: NewHomesFilter) {
            val measuredHeight = activity.flowLayout.measuredHeight
            val maxHeight = ScreenUtil.getPxByDp(120)
            if (measuredHeight > maxHeight) {
                activity.findViewById<View>(R.id.filtersScrollView)!!.layoutParams.height = maxHeight
            } else {
                activity.findViewById<View>(R.id.filtersScrollView)!!.layoutParams.height =
                    ViewGroup.LayoutParams.WRAP_CONTENT
            }
            activity.findViewById<View>(R.id.flowParentLayout)!!.requestLayout()
            activity.findViewById<View>(R.id.stickyNavLayout)!!.requestLayout()
            (activity.findViewById<View>(R.id.stickyNavLayout) as StickyNavLayout).notifyHeight()
        }
    }


    /**
     * Clears and rebuilds one gray tag per list entry, hiding the flow layout when the list is
     * null or empty.
     */
    private fun renderSearchTags() {
        searchBean?.apply {
            flowLayout.removeAllViews()
            if (this.list != null && this.list.size != 0) {
                flowLayout.visibility = View.VISIBLE
                for (i in this.list.indices) {
                    val label =
                        LayoutInflater.from(this@NewHomesFilter)
                            .inflate(R.layout.view_sample_tag_gray, flowLayout, false) as CheckedTextView
                    label.text = this.list[i].label
                    flowLayout.addView(label)
                }
            } else {
                flowLayout.visibility = View.GONE
            }
            // Posted so the height check runs after the new tags have been measured.
            flowLayout.post { adjustFlowLayoutHeight(this@NewHomesFilter) }
        }
    }

    /**
     * The current tab decides the history type, "4" home, "5" land, "6" otherwise. It also decides
     * the land flag and which fragment gets notifySearchBean; all of this happens before the
     * bean's fields are copied into a new SearchHistoryDb row.
     */
    private fun saveSearchHistory() {
        searchBean?.apply {
            val searchHistoryDb = SearchHistoryDb()
            when (viewPager.currentItem) {
                0 -> {
                    setHistoryType("4")
                    (fragments[0] as? NewHomesFilterHome)?.notifySearchBean(this)
                    setLandHome(false)
                }
                1 -> {
                    setHistoryType("5")
                    (fragments[1] as? NewHomesFilterHome)?.notifySearchBean(this)
                    setLandHome(true)
                }
                // Builders and any other position only set the type; the land flag and fragments
                // are left untouched.
                2 -> {
                    setHistoryType("6")
                }
                else -> {
                    setHistoryType("6")
                }
            }
            with(searchHistoryDb) {
                typeId = this@apply.typeId
                categoryId = this@apply.categoryId
                categoryName = this@apply.categoryName
                bathrooms = this@apply.bathrooms
                bedrooms = this@apply.bedrooms
                carspaces = this@apply.carspaces
                price = this@apply.price
                historyType = this@apply.historyType
                title = SuburbUtils.getTitle(this@apply.list)
            }
            SearchHistoryDbUtils.addSearchHistory(searchHistoryDb, this.list)
            // Read after addSearchHistory, so the bean keeps whatever id the row holds once it has
            // been added.
            this@apply.dbId = searchHistoryDb.id
        }
    }

    override fun playCloseAnim() {
        closeActivityAnimVertical()
    }


    override fun getLayoutId(): Int {
        return R.layout.act_new_homes_filter
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "New homes"
            navigateId = R.mipmap.icon_close_gray
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewPager = findViewById(R.id.viewPager)!!
        tabLayout = findViewById(R.id.tabLayout)!!
        flowLayout = findViewById(R.id.filtersFlowLayout)!!
        filtersLayout = findViewById(R.id.filtersScrollView)!!

    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing or non-MainSearchBean extra gives null, which shows an error toast and closes
        // the screen.
        searchBean = intent.getSerializableExtra("searchBean") as? MainSearchBean
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_error)
            finish()
            closeActivityAnimVertical()
            return
        }
        fragments.clear()
        fragments.add(NewHomesFilterHome.newInstance(searchBean!!, false))
        fragments.add(NewHomesFilterHome.newInstance(searchBean!!, true))
        fragments.add(NewHomesFilterBuilders.newInstance())
        viewPager.apply {
            // The cast holds because all three entries are BaseFragment subclasses.
            adapter = NewHomesFilterPagerAdapter(supportFragmentManager, fragments as List<BaseFragment>)
            // A limit of 3 keeps every page alive, so fragments[0] and fragments[1] stay usable
            // from saveSearchHistory.
            offscreenPageLimit = fragments.size
        }
        tabLayout.setupWithViewPager(viewPager)
        // The builders flag wins over the land flag; with neither set, the home tab stays
        // selected.
        if (searchBean?.isNewHomesBuilders == true) {
            viewPager.currentItem = 2
        } else if (searchBean?.isLandHome == true) {
            viewPager.currentItem = 1
        }

        renderSearchTags()
    }

    override fun initListener() {
        findViewById<View>(R.id.apply)!!.setOnClickListener(this)
        findViewById<View>(R.id.filtersFlowLayout)!!.setOnClickListener(this)
        filtersLayout.setOnClickListener(this)
        findViewById<View>(R.id.parent)!!.setOnClickListener(this)
        //阻止父布局拦截触摸事件
        filtersLayout.requestDisallowInterceptTouchEvent(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 4 with a non-empty suburb list replaces the bean. Its lat, lng, rect
        // and zoom are nulled first.
        if (resultCode == 4) {
            val bean =
                data?.getSerializableExtra("bean") as? MainSearchBean
            if (bean != null && (bean.list?.isNotEmpty() == true)) {
                bean.apply {
                    lat = null
                    lng = null
                    rect = null
                    zoom = null
                }
                searchBean = bean
                renderSearchTags()
            }
        }
    }

    /**
     * Apply on the builders tab writes its own minimal history row (type "6", typeId, title) and
     * returns early, skipping saveSearchHistory. Tabs 0 and 1 log the event, save full history and
     * open NewHomesActivity.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.apply -> {
                searchBean?.apply {
                    when (viewPager.currentItem) {
                        2 -> {
                            AnalyzeUtils.logEvent("search")
                            val searchHistoryDb = SearchHistoryDb()
                            with(searchHistoryDb) {
                                historyType = "6"
                                typeId = this@apply.typeId  //builders的id
                                title = SuburbUtils.getTitle(this@apply.list)
                            }
                            SearchHistoryDbUtils.addSearchHistory(searchHistoryDb, this.list)
                            // Opens the builders results screen with the current bean, then closes
                            // this one.
                            NewHomesBuilders.start(this@NewHomesFilter, this)
                            finish()
                            return
                        }
                        0 -> AnalyzeUtils.logEvent("search")
                        1 -> AnalyzeUtils.logEvent("search")
                    }
                    saveSearchHistory()
                    NewHomesActivity.start(this@NewHomesFilter, this)
                    finish()
                }

            }
            // Any tap on the tag area first saves history, so the bean passed to NewHomeSearch
            // already carries the current tab's type and dbId.
            R.id.filtersFlowLayout, R.id.filtersScrollView, R.id.parent -> {
                saveSearchHistory()
                NewHomeSearch.start(this@NewHomesFilter, false, searchBean)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Builders takes precedence over land when both flags are set, matching the tab picked in
        // initData.
        val type = if (searchBean?.isNewHomesBuilders == true) {
            "home builders"
        } else if (searchBean?.isLandHome == true) {
            "house & land"
        } else {
            "new apartments & terrace housing"
        }
        AnalyzeUtils.logViewedScreen("new homes", type, "search")
    }
}
