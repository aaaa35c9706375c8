/*
 * Shows a pull-to-refresh list of websites for one WebsiteListType and opens a tapped entry
 * through SystemWebsiteLaunchHelper. start passes the type and toolbar title as intent extras.
 * initData reads them back and starts a refresh, whose listener calls loadWebsites to fetch the
 * list through ConfigApi.urlConfig, keyed by the type's string. Both response callbacks stop the
 * refresh spinner and replace the adapter data, leaving an empty list on failure.
 */
package com.obtalor.oneroof.ui_app.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.ConfigApi
import com.obtalor.baseutils.bean.WebsiteListBean
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.utils.SystemWebsiteLaunchHelper
import com.obtalor.uikit.R
import okhttp3.Headers

class WebsiteLaunchList: BaseActivity() {

    //静态方法
    companion object {
        fun start(mContext: Context?, type: WebsiteListType, title: String) {
            mContext ?: return
            mContext.startActivity(Intent(mContext, WebsiteLaunchList::class.java).also {
                it.putExtra("type", type)
                it.putExtra("title", title)
            })
            // Only a BaseActivity caller gets the opening transition animation.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Created with an empty list; loadWebsites replaces its data later.
     */
    private val adapter = WebsiteLaunchAdapter(mutableListOf())
    private var listType: WebsiteListType? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_website_launch_list
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorBg
        toolBarConfig.toolBarBackgroundColor = R.color.colorBg
        return toolBarConfig
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! assertions fail at once if the layout lacks either view.
        recyclerView = findViewById<MyRecyclerView>(R.id.recyclerView)!!
        refreshLayout = findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        setToolTitle(intent.getStringExtra("title"))
        // A missing extra, or one of another type, yields null, which is handled below.
        listType = if (intent.getSerializableExtra("type") is WebsiteListType) {
            intent.getSerializableExtra("type") as WebsiteListType
        } else {
            null
        }
        // Without a type there is nothing to fetch, so the screen shows an error toast and closes.
        // The return keeps the refresh from starting.
        if (listType == null) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
            return
        }
        // The first load is started through the refresh layout rather than by calling loadWebsites
        // directly.
        refreshLayout.autoRefresh()
    }

    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        adapter.setEmptyView(EmptyView.inflater(this))
        // The empty view stays off until a response arrives, so the blank list shown before
        // loading does not display it; both callbacks turn it on.
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { _, _, position -> launchWebsite(position) }
        refreshLayout.setOnRefreshListener { loadWebsites() }
    }

    fun launchWebsite(position: Int) {
        // A null url is passed on as an empty string.
        SystemWebsiteLaunchHelper.launch(this, adapter.data[position].url ?: "")
    }

    fun loadWebsites() {
        // The key is the type's string, for example insights_advice for InsightsAdvice, and the
        // body is parsed as an array of WebsiteListBean.
        ConfigApi.urlConfig(listType?.type ?: "", Array<WebsiteListBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                refreshLayout.setRefreshing(false)
                adapter.isUseEmpty(true)
                adapter.setNewData(mutableListOf())
            }

            override fun HttpSucceed(flag: Int, error: String?, headers: Headers?, t: Any?) {
                refreshLayout.setRefreshing(false)
                adapter.isUseEmpty(true)
                // A result that is not an array of WebsiteListBean becomes an empty list, so the
                // empty view appears.
                adapter.setNewData((t as? Array<WebsiteListBean>)?.toMutableList() ?: mutableListOf())
            }
        })
    }
}
