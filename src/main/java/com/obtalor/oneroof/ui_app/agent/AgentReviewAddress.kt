/*
 * Lets the user pick an address to attach to an agent review and returns the choice to the
 * activity that started it. `start` launches it for a result with an agentId extra, and `initData`
 * closes it again if that extra is empty. Each search submit goes to `searchAddresses`, which
 * queries `AgentApi.ratingAddress` and puts the typed text in as the first row. When the server
 * returns nothing, `propertySearch` appends general property matches. Tapping a row with a
 * positive propertyId sends address and propertyId back through `setResult` and closes the screen.
 */
package com.obtalor.oneroof.ui_app.agent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.AgentReviewAddressBean
import com.obtalor.baseutils.bean.HouseInfoSearchPropertyBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.baseutils.view.SearchEditText
import com.obtalor.oneroof.ui_app.agent.adapter.AgentReviewAddressAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

class AgentReviewAddress : BaseActivity() {
    private lateinit var searchEditText: SearchEditText
    private lateinit var recyclerView: MyRecyclerView

    /**
     * Filled from the "agentId" extra in initData and passed unchanged into every ratingAddress
     * request.
     */
    private var agentId = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_agent_review_address
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        searchEditText = findViewById(R.id.searchEditText)!!
        recyclerView = findViewById(R.id.recyclerView)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        agentId = intent.getStringExtra("agentId") ?: ""
        // A missing or empty extra shows an error toast and closes the screen, because no address
        // search can be scoped to an agent without it.
        if (TextUtils.isEmpty(agentId)) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
        }
    }

    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        // Taps are ignored while the search box is empty, including taps on rows left over from an
        // earlier search.
        adapter.setOnItemClickListener { _, _, position ->
            if (TextUtils.isEmpty(searchEditText.text)) {
                return@setOnItemClickListener
            }
            // Taps on a position past the end of the current list do nothing.
            if (adapter.data.size > position) {
                val dataBean = adapter.data[position] as AgentReviewAddressBean
                // The row built from the typed text, and property rows whose id is not numeric,
                // carry propertyId 0, so tapping them never returns a result.
                if (dataBean.propertyId > 0) {
                    val intent = Intent().apply {
                        putExtra("address", dataBean.address)
                        putExtra("propertyId", dataBean.propertyId.toString())
                    }
                    // The caller receives both extras in onActivityResult with result code 4098,
                    // and propertyId arrives as a String.
                    setResult(4098, intent)

                    closeActivity()
                }
            }
        }
        recyclerView.adapter = adapter
        adapter.setEmptyView(EmptyView.inflater(this))
        // The empty placeholder stays hidden until the first successful search, so the screen
        // starts blank rather than showing "no results".
        adapter.isUseEmpty(false)

        findViewById<View>(R.id.close)!!.debounceClick {
            playCloseAnim()
        }

        searchEditText.setOnSearchListener {
            searchAddresses()
        }
    }

    override fun playCloseAnim() {
        closeActivityAnim()
    }

    /**
     * Lazy, so initListener can use it even though it is declared further down; the first access
     * builds it with an empty list.
     */
    private val adapter: AgentReviewAddressAdapter by lazy {
        AgentReviewAddressAdapter(mutableListOf())
    }

    /**
     * Runs on every search submit, and cancelHttpRequest is called before either branch. An empty
     * query clears the list and hides the empty view instead of sending a request.
     */
    fun searchAddresses() {
        cancelHttpRequest()
        if (TextUtils.isEmpty(searchEditText.text)) {
            adapter.isUseEmpty(false)
            adapter.setNewData(mutableListOf())
        } else {
            AgentApi.ratingAddress(
                agentId, searchEditText.text.toString(),
                Array<AgentReviewAddressBean>::class.java,
                object : HttpListener {
                    override fun HttpSucceed(
                        flag: Int,
                        data: String?,
                        headers: Headers?,
                        b: Any?
                    ) {
                        adapter.isUseEmpty(true)
                        // A response that is not an AgentReviewAddressBean array turns into null
                        // here.
                        adapter.setNewData((b as? Array<AgentReviewAddressBean>)?.toMutableList())
                        // The typed text always becomes row 0 with id 0. For example, the query
                        // "12 Main" with three server matches gives four rows, and "12 Main" is
                        // first.
                        adapter.addData(0,
                            AgentReviewAddressBean(searchEditText.text.toString(), 0))

                        // A size of 1 or less means the server returned no matches, so only the
                        // inserted row remains and property search is run to add more.
                        if (adapter.data.size <= 1) {
                            propertySearch()
                        }
                    }

                    // On failure the list is left as it was.
                    override fun HttpFail(flag: Int) {
                    }

                })
        }
    }

    private fun propertySearch() {
        // Searches by the current text only, without agentId, and appends each match after the
        // rows already shown.
        AgentApi.propertySearch(searchEditText.text.toString(),
            Array<HouseInfoSearchPropertyBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    data: String?,
                    headers: Headers?,
                    b: Any?
                ) {
                    (b as? Array<HouseInfoSearchPropertyBean>)?.forEach {
                        adapter.addData(
                            AgentReviewAddressBean(
                                it.pureLabel,
                                it.id?.toIntOrNull() ?: 0
                            )
                        )
                    }
                }

                override fun HttpFail(flag: Int) {

                }
            })
    }


    companion object {
        /**
         * Does nothing unless the context is a BaseActivity; it starts with request code 0 and
         * uses the vertical open animation.
         */
        fun start(mContext: Context?, agentId: String) {
            if (mContext is BaseActivity) {
                val intent = Intent(mContext, AgentReviewAddress::class.java)
                intent.putExtra("agentId", agentId)
                mContext.startActivityForResult(intent, 0)
                mContext.openActivityAnimVertical()
            }
        }
    }

}
