/*
 * Shows a new-homes hub page for a MainSearchBean passed as JSON in the searchBean extra. initData
 * decodes the bean, sets the header text and cover from its historyType, and requests a refresh.
 * The refresh listener cancels pending requests and asks HubPageView to load a section code
 * derived from the same historyType. Refresh is possible only while the app bar is fully expanded,
 * and tapping the search bar hands the current bean to SearchSuburbNew. Margins and the cover's
 * aspect ratio are recomputed on every configuration change.
 */
package com.obtalor.oneroof.ui_app.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.location.SearchSuburbNew
import com.obtalor.oneroof.view.HubPageView
import com.obtalor.uikit.R

class NewHomesConfig : BaseActivity() {

    private lateinit var tv_title: TextView
    private lateinit var pic_cover: ImageView
    private lateinit var hubPageView: HubPageView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * The header setup, reloadData and openSuburbSearch all read this, so it must be assigned
     * before any of them runs.
     */
    private lateinit var searchBean: MainSearchBean

    override fun getLayoutId(): Int = R.layout.activity_new_home_config

    override fun getToolBarConfig(): ToolBarConfig {
            val toolBarConfig = ToolBarConfig()
            toolBarConfig.navigateId = R.mipmap.icon_back
            toolBarConfig.titleColorResId = R.color.colorGrayMore
            toolBarConfig.toolBarBackgroundRes = R.drawable.line_bottom_white
            toolBarConfig.isChangeStatusBarTextColor = true
            toolBarConfig.backgroundDrawableResource = R.color.colorWhite
            toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
            return toolBarConfig
        }

    override fun initView(saveInstanceState: Bundle?) {
        tv_title = findViewById<TextView>(R.id.tv_title)!!
        pic_cover = findViewById<ImageView>(R.id.iv_cover)!!
        hubPageView = findViewById<HubPageView>(R.id.hub_page_view)!!
        appBarLayout = findViewById<AppBarLayout>(R.id.appBar)!!
        refreshLayout = findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!
    }

    override fun initData(saveInstanceState: Bundle?) {

        val bean = HouGardenHttpUtils.getBean(intent.getStringExtra("searchBean"), MainSearchBean::class.java)
        if (bean != null) {
            searchBean = bean
        } else {
            closeActivity()
        }
        setToolTitle(searchBean.title)
        // historyType is compared as a string: 6 and 5 each get their own heading and cover, and
        // any other value, including null, gets the third.
        if (TextUtils.equals(searchBean.historyType, "6")) {
            tv_title.text = "Find a home builder"
            pic_cover.setImageResource(R.mipmap.icon_home_new_homes_cover_3)
        } else if (TextUtils.equals(searchBean.historyType, "5")) {
            tv_title.text = "Discover house and land packages"
            pic_cover.setImageResource(R.mipmap.icon_home_new_homes_cover_2)
        } else {
            tv_title.text = "Discover apartments & terraces"
            pic_cover.setImageResource(R.mipmap.icon_home_new_homes_cover_1)
        }

        // The first load is requested through the refresh layout. reloadData, registered as its
        // refresh listener, issues the actual fetch.
        refreshLayout.autoRefresh()

    }

    override fun initListener() {

        setDynamicConfig()
        // HubPageView observes the lifecycle, so it receives this activity's lifecycle events.
        lifecycle.addObserver(hubPageView)

        debounceClick(findViewById(R.id.v_left)) {
            openSuburbSearch(this@NewHomesConfig)
        }

        refreshLayout.setOnRefreshListener { reloadData(this) }

        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            setRefreshEnabled(this, verticalOffset)
        })

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setDynamicConfig()
    }

    private fun setDynamicConfig() {
        setHorizontalMargin(R.id.v_left, if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() else ScreenUtil.getPxByDp(15))
        // On tablets the hub gets the pad margin minus 15dp; for example, a 60px pad margin at 2x
        // density leaves 30px. Phones get no margin.
        setHorizontalMargin(R.id.hub_page_view, if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() - ScreenUtil.getPxByDp(15) else 0)
        val params = pic_cover.layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            // The H, prefix makes ConstraintLayout derive height from width: a 375px-wide phone
            // cover becomes 160px tall, and tablets use 1024:350.
            params.dimensionRatio = if (ScreenUtil.isPad()) "H,1024:350" else "H,375:160"
            pic_cover.layoutParams = params
        }
    }

    companion object {

        fun start(mContext: Context?, searchBean: MainSearchBean) {
            (mContext as? BaseActivity)?.let {
                val intent = Intent(it, NewHomesConfig::class.java)
                // The bean is sent as Gson JSON, and initData decodes it again with
                // HouGardenHttpUtils.getBean.
                intent.putExtra("searchBean", BaseApplication.gson.toJson(searchBean))
                it.startActivity(intent)
                it.openActivityAnim()
            }
        }

        // pull-to-refresh is only allowed while the app bar is fully expanded
        fun setRefreshEnabled(activity: NewHomesConfig, verticalOffset: Int) {
            // AppBarLayout reports 0 when fully expanded and negative offsets as it collapses, so
            // only the expanded state enables refresh.
            activity.refreshLayout.setIsEnabled(verticalOffset >= 0)
        }

        private fun reloadData(activity: NewHomesConfig) {
            // Requests still in flight from an earlier load are cancelled before the new one
            // starts.
            activity.cancelHttpRequest()
            activity.hubPageView.loadData(
                when (activity.searchBean.historyType) {
                    "4" -> "a-t"
                    "5" -> "h-l"
                    "6" -> "h-b"
                    else -> "n-h"
                }, "new_homes"
            )
            // The spinner is cleared as soon as the load is issued, not when data arrives.
            activity.refreshLayout.setRefreshing(false)
        }

        private fun openSuburbSearch(activity: NewHomesConfig) {
            SearchSuburbNew.start(activity, activity.searchBean)
        }

    }
}
