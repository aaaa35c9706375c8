/*
 * Lets the user pick an agent category and a location, loads the matching filter groups from
 * AgentApi and shows them in a list below a header of radio buttons. Intent extras seed the
 * location and the checked type in initData, and the programmatic click there triggers the first
 * load. Type clicks, and later filter clicks in the adapter, rebuild filterValue and call
 * refreshData. refreshData fills the list and writes a count from the response headers onto the
 * confirm button. Confirm passes the location, type and filter to AgentList. The header views are
 * bound in initListener, so it must run after initView and before initData.
 */
package com.obtalor.oneroof.ui_app.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.AgentSearchSuburbBean
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.oneroof.adapter.HouseFilterAdapter
import com.obtalor.uikit.R
import okhttp3.Headers
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedHashMap

class AgentByLocation : BaseActivity() {
    /**
     * Empty means no filter: refreshData then leaves out the "filter" parameter and reads
     * X-Total-Count instead of X-Selected-Count.
     */
    private var filterValue: String = ""
    /**
     * Stays null until the intent supplies a location; confirm refuses to continue while it is
     * null, and its level decides which id parameter is sent.
     */
    private var suburb: AgentSearchSuburbBean? = null
    /**
     * Starts with an empty list; the header is attached in initListener.
     */
    private val adapter by lazy { HouseFilterAdapter(ArrayList()) }

    private lateinit var recyclerView: MyRecyclerView // 列表
    private lateinit var btn_confirm: TextView // 提交按钮

    private lateinit var editTag: TextView

    private lateinit var btn_agent_farm: RadioButton
    private lateinit var btn_agent_offices: RadioButton
    private lateinit var btn_agent_property: RadioButton
    private lateinit var btn_agent_business: RadioButton
    private lateinit var btn_agent_commercial: RadioButton
    private lateinit var btn_agent_residential: RadioButton





    override fun getLayoutId(): Int {
        return R.layout.activity_agent_by_location
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "Find an agent"
            navigateId = R.mipmap.icon_back
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundRes = R.drawable.line_bottom_white
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recyclerView)!!
        btn_confirm = findViewById(R.id.btn_confirm)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        // initData reads editTag and the radio buttons, which are assigned in initListener.
        val type = intent.getIntExtra("searchType", 0)
        // Reads back the JSON that start writes with Gson; a null result leaves suburb unset and
        // the tag text unchanged.
        val item = HouGardenHttpUtils.getBean(intent.getStringExtra("bean"), AgentSearchSuburbBean::class.java as Type) as AgentSearchSuburbBean?
        if (item != null) {// 默认选中数据
            suburb = item
            editTag.text = item.getPureLabel()
        }
        // Maps the incoming code to a button, the inverse of getSearchType: 1 property, 2 offices,
        // 4 commercial, 5 farm, 6 business, and anything else, including the default 0,
        // residential. performClick runs that button's handler as if it were tapped.
        when (type) {
            1 -> btn_agent_property.performClick()
            2 -> btn_agent_offices.performClick()
            4 -> btn_agent_commercial.performClick()
            5 -> btn_agent_farm.performClick()
            6 -> btn_agent_business.performClick()
            else -> btn_agent_residential.performClick()
        }
    }

    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.setAdapter(adapter)

        // Inflated with no parent because the adapter attaches it as a header.
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_view_agent_by_location, null)
        adapter.addHeaderView(headerView)
        // With no empty view, an empty result shows only the header.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(false)
        // Rebuilds filterValue from every item in the adapter, not just the tapped one, so the
        // reload reflects all current selections.
        adapter.setOnFilterClick {
            val data = adapter.getData()
            filterValue = HouseListUtils.getFilterValue(data)

            refreshData()
        }

        editTag = headerView.findViewById(R.id.tvEdit)!!

        btn_agent_farm = headerView.findViewById(R.id.farm_radio)!! // 农场
        btn_agent_offices = headerView.findViewById(R.id.offices_radio)!! // 房地产办公室
        btn_agent_property = headerView.findViewById(R.id.property_radio)!! // 物业经理
        btn_agent_business = headerView.findViewById(R.id.business_radio)!! // 商家代理
        btn_agent_commercial = headerView.findViewById(R.id.commercial_radio)!! // 商业代理
        btn_agent_residential = headerView.findViewById(R.id.residential_radio)!! // 住宅专用代理

        // These four types fetch their own filter groups, so any earlier selection is dropped
        // before the reload.
        btn_agent_residential.debounceClick {
            filterValue = ""
            logViewedAgentType()
            refreshData()
        }
        btn_agent_business.debounceClick {
            filterValue = ""
            logViewedAgentType()
            refreshData()
        }
        btn_agent_commercial.debounceClick {
            filterValue = ""
            logViewedAgentType()
            refreshData()
        }
        btn_agent_farm.debounceClick {
            filterValue = ""
            logViewedAgentType()
            refreshData()
        }
        // Offices and property managers have no filter request here. An in-flight request is
        // cancelled so a late response cannot refill the cleared list.
        btn_agent_property.debounceClick {
            logViewedAgentType()
            cancelHttpRequest()
            adapter.setNewData(ArrayList())
            btn_confirm.text = "Refine search"
        }
        btn_agent_offices.debounceClick {
            logViewedAgentType()
            cancelHttpRequest()
            adapter.setNewData(ArrayList())
            btn_confirm.text = "Refine search"
        }
        // Re-click the checked agent type, which clears the filter and reloads
        findViewById<View>(R.id.btn_apply_now)!!.debounceClick {
            // Offices and property managers are not listed, so this button does nothing while one
            // of them is checked.
            when {
                btn_agent_residential.isChecked -> btn_agent_residential.performClick()
                btn_agent_business.isChecked -> btn_agent_business.performClick()
                btn_agent_commercial.isChecked -> btn_agent_commercial.performClick()
                btn_agent_farm.isChecked -> btn_agent_farm.performClick()
            }
        }
        // Finishing after starting AgentList means Back skips this screen.
        btn_confirm.debounceClick {
            suburb?.let {
                AgentList.start(this, it.id, getSearchType(), 2, it.getPureLabel(), it.level, filterValue)
                finish()
            } ?: ToastUtil.show("Please select one suburb")
        }
        // Opens the location search with the current type code.
        editTag.debounceClick {
            AgentSearchSuburb.start(this, getSearchType())
        }
    }

    // 看到了Agent页面
    private fun logViewedAgentType() {
        val agentType = when {
            btn_agent_offices.isChecked -> "real estate offices"
            btn_agent_property.isChecked -> "property managers"
            btn_agent_business.isChecked -> "business agents"
            btn_agent_commercial.isChecked -> "commercial agents"
            btn_agent_farm.isChecked -> "rural agents"
            else -> "residential agents"
        }
        AnalyzeUtils.logViewedScreen("find an agent", agentType, "homepage")
    }

    /**
     * These codes match the searchType extra and differ from the typeId in refreshData; for
     * example, commercial is 4 here but "2" there.
     */
    private fun getSearchType(): Int {
        return when {
            btn_agent_offices.isChecked -> 2
            btn_agent_property.isChecked -> 1
            btn_agent_farm.isChecked -> 5
            btn_agent_business.isChecked -> 6
            btn_agent_commercial.isChecked -> 4
            else -> 0
        }
    }

    // 请求筛选数据
    fun refreshData() {
        // Cancelling first means only the newest request can fill the list.
        cancelHttpRequest()
        showDialogLoading()

        val param = LinkedHashMap<String, String>()
        if (!TextUtils.isEmpty(filterValue)) {
            param["filter"] = filterValue
        }

        // Only "region", "district" and "suburb" add a location id; any other level sends none.
        suburb?.apply {
            if (TextUtils.equals(level, "region")) {
                param["regionId"] = id
            } else if (TextUtils.equals(level, "district")) {
                param["districtId"] = id
            } else if (TextUtils.equals(level, "suburb")) {
                param["suburbId"] = id
            }
        }

        // typeId mapping: commercial "2", farm "3", business "4", and everything else "1".
        val text = when {
            btn_agent_commercial.isChecked -> "2"
            btn_agent_business.isChecked -> "4"
            btn_agent_farm.isChecked -> "3"
            else -> "1"
        }
        param["typeId"] = text

        AgentApi.agentFilter(0, param, Array<HouseListFilterBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
            }

            override fun HttpSucceed(flag: Int, data: String, headers: Headers, result: Any?) {
                dismissLoading()
                // If the cast fails, only the loading dialog is dismissed; the list and the button
                // text stay as they were.
                val beans = result as? Array<HouseListFilterBean>
                if (beans != null) {
                    val seList = ArrayList<HouseListFilterBean>()
                    beans.forEach {
                        it.apply {
                            // Each group is shown expanded, and its expand control is hidden.
                            setExpand(true)
                            setHideExpand(true)
                            seList.add(this)
                        }
                    }
                    adapter.setNewData(seList)

                    // For example, X-Selected-Count "12" gives "Show 12 agents" and "1" gives
                    // "Show 1 agent". A missing or non-numeric header becomes -1, which gives
                    // "Show agents".
                    val totalCount = if (TextUtils.isEmpty(filterValue)) headers["X-Total-Count"] else headers["X-Selected-Count"]
                    val count = totalCount?.toLongOrNull() ?: -1L
                    btn_confirm.text = when {
                        count < 0 -> "Show agents"
                        count == 1L -> String.format("Show %s agent", count)
                        else -> String.format("Show %s agents", count)
                    }
                }
            }
        })
    }

    companion object {
        fun start(mContext: Context?, searchType: Int, bean: AgentSearchSuburbBean) {
            // startActivityForResult needs an Activity, so any other context, or null, returns
            // without doing anything.
            val activity = mContext as? Activity ?: return

            val intent = Intent(activity, AgentByLocation::class.java)
            intent.putExtra("searchType", searchType)
            // The bean travels as a JSON string and is parsed back in initData.
            intent.putExtra("bean", BaseApplication.getGson().toJson(bean))

            // If an instance is already in the task, the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivityForResult(intent, 0)
            (activity as? BaseActivity)?.openActivityAnim()
        }
    }
}
