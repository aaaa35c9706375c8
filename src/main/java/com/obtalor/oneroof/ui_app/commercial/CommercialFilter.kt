/*
 * Shows a commercial search filter screen with three tabbed pages above a scrollable row of tags
 * for the locations in the MainSearchBean passed in through the intent. The pages are two property
 * fragments created with type ids "2" and "6" and a businesses fragment. initData reads the bean
 * and shares it with every page. The bean is replaced when a result with code 4 comes back
 * carrying a non-empty list. Tapping the tag area or the search button first runs
 * saveSearchHistory, which stamps the bean's typeId from the selected tab, pushes the bean to that
 * tab's fragment and stores a history record.
 */
package com.obtalor.oneroof.ui_app.commercial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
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
import com.obtalor.baseutils.viewpager.BaseViewPager
import com.obtalor.oneroof.ui_app.commercial.adapter.CommercialFilterPagerAdapter
import com.obtalor.oneroof.ui_app.something.NewHomeSearch
import com.obtalor.oneroof.view.StickyNavLayout
import com.obtalor.uikit.R

class CommercialFilter : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * A null context is ignored. The vertical open animation is played only when the caller is
         * a BaseActivity.
         */
        fun start(mContext: Context?, searchBean: MainSearchBean) {
            if (mContext == null) return
            val intent = Intent(mContext, CommercialFilter::class.java)
            intent.putExtra("searchBean", searchBean)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) mContext.openActivityAnimVertical()
        }

        /**
         * Runs after layout has been posted, so measuredHeight holds the tags' real height. If
         * that height exceeds what getPxByDp(120) returns, the scroll view is pinned to that cap
         * and the tags scroll. Otherwise the scroll view wraps its content. The parent containers
         * are then re-laid out so the sticky header picks up the new height.
         */
        private fun adjustFlowLayoutHeight(activity: CommercialFilter) {
            val flowLayoutH = activity.flowLayout.measuredHeight
            val flowLayoutMaxH = ScreenUtil.getPxByDp(120)
            if (flowLayoutH > flowLayoutMaxH) {
                //超出最大高度限制，需要滚动。
                activity.findViewById<View>(R.id.nsv_filter)!!.layoutParams.height = flowLayoutMaxH
            } else {
                activity.findViewById<View>(R.id.nsv_filter)!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            activity.findViewById<View>(R.id.tab_container)!!.requestLayout()
            activity.findViewById<View>(R.id.sticky_nav_layout)!!.requestLayout()
            (activity.findViewById<View>(R.id.sticky_nav_layout) as StickyNavLayout).notifyHeight()
        }
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var flowLayout: FlowLayout
    private lateinit var viewPager: BaseViewPager
    private lateinit var filtersLayout: NestedScrollView

    /**
     * Null until initData reads the intent. onActivityResult may replace it, and saveSearchHistory
     * mutates it in place.
     */
    private var searchBean: MainSearchBean? = null
    /**
     * Index order matches the tabs and the typeId mapping in saveSearchHistory: 0 is "2", 1 is
     * "6", 2 is "4".
     */
    private val pageFragments = ArrayList<Fragment>()

    override fun playCloseAnim() {
        closeActivityAnimVertical()
    }

    override fun getLayoutId(): Int {
        return R.layout.new_activity_commercial_filter
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "Commercial"
            navigateId = R.mipmap.icon_close_gray
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewPager = findViewById(R.id.view_pager)!!
        tabLayout = findViewById(R.id.tab_layout)!!
        flowLayout = findViewById(R.id.fl_filter)!!
        filtersLayout = findViewById(R.id.nsv_filter)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing or wrongly typed extra yields null. In that case the screen closes before any
        // page is built.
        searchBean = intent.getSerializableExtra("searchBean") as? MainSearchBean
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_error)
            finish()
            // Called after finish so the exit uses the vertical animation that matches how start
            // opened the screen.
            closeActivityAnimVertical()
            return
        }
        // Cleared so that a repeated initData call cannot leave more than three pages in the list.
        pageFragments.clear()
        pageFragments.add(CommercialFilterProperty.newInstance("2", searchBean!!))
        pageFragments.add(CommercialFilterProperty.newInstance("6", searchBean!!))
        pageFragments.add(CommercialFilterBusinesses.newInstance(searchBean!!))
        viewPager.adapter = CommercialFilterPagerAdapter(supportFragmentManager, pageFragments as List<BaseFragment>)
        // With three pages and a limit of 3, every page fragment stays created while the user
        // switches tabs.
        viewPager.offscreenPageLimit = 3
        tabLayout.setupWithViewPager(viewPager)
        // Picks the start tab from the incoming typeId: "4" opens the businesses tab and "6" opens
        // the second tab. Any other value, including null, stays on the first tab.
        if (TextUtils.equals(searchBean?.typeId, "4")) {
            viewPager.setCurrentItem(2)
        } else if (TextUtils.equals(searchBean?.typeId, "6")) {
            viewPager.setCurrentItem(1)
        }
        showSearchTags()
    }

    override fun initListener() {
        findViewById<View>(R.id.tv_commercial_filter_search)!!.setOnClickListener(this)
        findViewById<View>(R.id.fl_filter)!!.setOnClickListener(this)
        findViewById<View>(R.id.nsv_filter)!!.setOnClickListener(this)
        findViewById<View>(R.id.tv_filter_summary)!!.setOnClickListener(this)
        filtersLayout.requestDisallowInterceptTouchEvent(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with code 4 whose bean has at least one location is taken. Otherwise the
        // current bean and tags are kept.
        if (resultCode == 4) {
            val bean = data?.getSerializableExtra("bean") as? MainSearchBean
            if (bean != null && bean.list != null && bean.list!!.isNotEmpty()) {
                // The returned bean's lat, lng, rect and zoom are cleared before it replaces the
                // current one.
                bean.lat = null
                bean.lng = null
                bean.rect = null
                bean.zoom = null
                searchBean = bean
                showSearchTags()
            }
        }
    }

    private fun showSearchTags() {
        if (searchBean == null) return
        val bean = searchBean!!
        // Old tags are removed first, because this runs on both initData and onActivityResult and
        // would otherwise duplicate them.
        flowLayout.removeAllViews()
        if (bean.list == null || bean.list!!.size == 0) {
            flowLayout.visibility = View.GONE
        } else {
            flowLayout.visibility = View.VISIBLE
            for (item in bean.list!!) {
                //填充数据
                val tagView = LayoutInflater.from(this).inflate(R.layout.view_sample_tag_gray, flowLayout, false) as CheckedTextView
                tagView.text = item.label
                flowLayout.addView(tagView)
            }
        }
        // Posted so the height check runs after the new tags have been measured. It also runs when
        // the tag area is hidden.
        flowLayout.post { adjustFlowLayoutHeight(this) }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_commercial_filter_search -> {
                // History is saved before CommercialList starts, so the typeId chosen by the
                // current tab is already on the bean that is passed along.
                val bean = searchBean
                if (bean != null) {
                    saveSearchHistory()
                    CommercialList.start(this, bean)
                    finish()
                    TextUtils.equals(bean.typeId, "6")
                    TextUtils.equals(bean.typeId, "4")
                    AnalyzeUtils.logEvent("search")
                }
            }
            R.id.nsv_filter, R.id.fl_filter, R.id.tv_filter_summary -> {
                // Runs even when searchBean is null. In that case no history is written and
                // NewHomeSearch receives null.
                saveSearchHistory()
                NewHomeSearch.start(this, false, searchBean)
            }
        }
    }

    /**
     * 保存搜索历史
     */
    private fun saveSearchHistory() {
        val bean = searchBean ?: return
        val db = SearchHistoryDb()
        // The selected tab decides the bean's typeId: tab 0 gives "2", tab 1 gives "6", and any
        // other index gives "4". For example, saving on the businesses tab rewrites a bean that
        // arrived as "6" to "4". The matching fragment receives the bean after its typeId has
        // changed.
        when (viewPager.currentItem) {
            0 -> {
                bean.typeId = "2"
                db.typeId = bean.typeId
                val fragment = pageFragments[0]
                if (fragment is CommercialFilterProperty) {
                    fragment.notifySearchBean(bean)
                }
            }
            1 -> {
                bean.typeId = "6"
                db.typeId = bean.typeId
                val fragment = pageFragments[1]
                if (fragment is CommercialFilterProperty) {
                    fragment.notifySearchBean(bean)
                }
            }
            else -> {
                bean.typeId = "4"
                db.typeId = bean.typeId
                val fragment = pageFragments[2]
                if (fragment is CommercialFilterBusinesses) {
                    fragment.notifySearchBean(bean)
                }
            }
        }
        db.categoryId = bean.categoryId
        db.categoryName = bean.categoryName
        db.categorySubId = bean.categorySubId
        db.bathrooms = bean.bathrooms
        db.bedrooms = bean.bedrooms
        db.carspaces = bean.carspaces
        db.landArea = bean.landArea
        db.floorArea = bean.floorArea
        db.keywords = bean.keywords
        db.price = bean.price
        // The title is built from the location list, and the list is also handed to
        // addSearchHistory alongside the record.
        db.title = SuburbUtils.getTitle(bean.list)
        db.historyType = "0"
        SearchHistoryDbUtils.addSearchHistory(db, bean.list)
        // dbId is copied from the record only after addSearchHistory has run.
        bean.dbId = db.id
    }
}
