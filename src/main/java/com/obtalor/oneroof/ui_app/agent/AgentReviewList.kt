/*
 * Shows one agent's reviews as a paged list with pull-to-refresh and load-more. The agent arrives
 * as a Gson JSON extra; initData parses it, sets the title and adapter header data, and calls
 * autoRefresh on the refresh layout. `refresh` fetches page 0 and replaces the list, while
 * `loadMore` asks for the next page and appends it. Both hand the response headers and items to
 * `LoadMoreUtils.FinishLoading`, which settles the load-more state. Between `onCreate` and
 * `onDestroy` the screen is subscribed to EventBus, so reviews added or edited elsewhere can be
 * inserted or updated in place.
 */
package com.obtalor.oneroof.ui_app.agent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.AgentDetailsBean
import com.obtalor.baseutils.bean.AgentRateBean
import com.obtalor.baseutils.bean.MessageEvent
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.recyclerview.LoadMoreUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.ui_app.agent.adapter.AgentReviewAdapter
import com.obtalor.uikit.R
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AgentReviewList : BaseActivity() {
    /**
     * Null when the "json" extra is missing or does not parse to an AgentDetailsBean; initData
     * then closes the screen.
     */
    private var agentDetails: AgentDetailsBean? = null

    private lateinit var recyclerView: MyRecyclerView
    lateinit var refreshLayout: MySwipeRefreshLayout
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_review_list
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundRes = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recyclerView)!!
        refreshLayout = findViewById(R.id.refreshLayout)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The `as?` cast turns any result that is not an AgentDetailsBean into null, which sends
        // control to the error branch below.
        agentDetails = HouGardenHttpUtils.getBean(
            intent.getStringExtra("json"),
            AgentDetailsBean::class.java
        ) as? AgentDetailsBean

        agentDetails?.let {
            setToolTitle(it.name + " reviews")
            // The adapter gets the agent's name and icon before any reviews are loaded.
            adapter.setAgentData(it.name, it.icon)

            refreshLayout.autoRefresh()
        } ?: run {
            ToastUtil.show(R.string.tips_error)
            finish()
            closeActivityAnim()
        }
    }

    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setEmptyView(EmptyView.inflater(this))
        // The empty view stays off until the first response arrives, so an empty placeholder does
        // not flash while the first page loads.
        adapter.isUseEmpty(false)
        adapter.setOnItemChildClickListener { _, view, position ->
            val dataBean = adapter.data[position] as AgentRateBean
            if (view.id == R.id.moreIv && !TextUtils.isEmpty(dataBean.userId)) {

            }
        }
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            refresh()
        }
        // Load-more is tied to recyclerView scrolling and calls loadMore for each further page.
        adapter.setOnLoadMoreListener({
            loadMore()
        }, recyclerView)
    }

    /**
     * Index of the last page requested. refresh resets it to 0, loadMore increments it before
     * sending, and a failed loadMore decrements it. For example, with pages 0 and 1 loaded the
     * index is 1; a failed attempt at page 2 puts it back to 1, so the retry asks for page 2
     * again.
     */
    internal var pageIndex = 0

    fun loadMore() {
        pageIndex++
        AgentApi.ratingList(agentDetails?.id,
            pageIndex,
            Array<AgentRateBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    data: String?,
                    headers: Headers?,
                    b: Any?
                ) {
                    // A null or non-array response becomes an empty list, so nothing is appended.
                    val beans = (b as? Array<AgentRateBean>)?.toMutableList() ?: mutableListOf()

                    adapter.addData(beans)

                    // Receives the headers, the raw page array and the full adapter list, and
                    // decides whether more pages remain.
                    LoadMoreUtils.FinishLoading(headers, adapter, b as? Array<*>,adapter.data)
                }

                override fun HttpFail(flag: Int) {
                    pageIndex--

                    adapter.loadMoreFail()
                }
            })
    }

    fun refresh() {
        pageIndex = 0
        AgentApi.ratingList(agentDetails?.id,
            pageIndex,
            Array<AgentRateBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    data: String?,
                    headers: Headers?,
                    b: Any?
                ) {
                    // The spinner is stopped on both success and failure.
                    refreshLayout.isRefreshing = false
                    // From now on an empty page 0 shows the EmptyView.
                    adapter.isUseEmpty(true)

                    val beans = (b as? Array<AgentRateBean>)?.toMutableList() ?: mutableListOf()

                    adapter.setNewData(beans)

                    LoadMoreUtils.FinishLoading(headers, adapter, b as? Array<*>,adapter.data)
                }

                override fun HttpFail(flag: Int) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // On failure the old rows are dropped rather than kept, and the empty view is
                    // shown.
                    adapter.setNewData(mutableListOf())
                }
            })
    }

    private val adapter: AgentReviewAdapter by lazy {
        AgentReviewAdapter(mutableListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here and unregistration in onDestroy limit onMessageEvent deliveries to the
        // activity's lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>?) {
        (event?.data as? AgentRateBean)?.let {
            when (event.code) {
                4100 -> { //add
                    // A new review goes in at the top, ahead of all loaded pages.
                    adapter.addData(0, it)
                }

                4099 -> { //edit
                    // Finds every loaded review whose id matches the event's id, compared with
                    // TextUtils.equals.
                    val collect = adapter.data.filterIsInstance<AgentRateBean>().filter { entity ->
                        TextUtils.equals(entity.id, it.id)
                    }
                    // Only type, status and review are copied onto the existing objects. Because
                    // the objects are changed in place and not replaced, notifyDataSetChanged is
                    // needed to redraw them.
                    collect.forEach { entity ->
                        entity.type = it.type
                        entity.status = it.status
                        entity.review = it.review
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        /**
         * Serializes the bean with Gson into the "json" extra that initData parses back. It does
         * nothing unless the context is a BaseActivity.
         */
        fun start(mContext: Context?, bean: AgentDetailsBean) {
            if (mContext is BaseActivity) {
                val intent = Intent(mContext, AgentReviewList::class.java)
                intent.putExtra("json", BaseApplication.getGson().toJson(bean))
                mContext.startActivity(intent)

                mContext.openActivityAnim()
            }
        }
    }

}
