/*
 * Shows up to 12 agents for a suburb in a horizontal list inside an inflated layout, and stays
 * hidden until a load returns at least one agent. loadData records the source, source id and
 * property address. These values later shape both the request parameters and the email action on
 * each card. Row taps open the agent's details. The email, phone and details buttons start the
 * mail, call and details flows. Response callbacks do nothing once isDestroy() reports true.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.AgentBean
import com.obtalor.baseutils.bean.AgentListBean
import com.obtalor.baseutils.bean.AgentSearchFilterBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.CallUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.AgentPremiumAdapter
import com.obtalor.oneroof.ui_app.agent.AgentDetails
import com.obtalor.oneroof.ui_app.agent.MailAgent
import com.obtalor.uikit.R
import okhttp3.Headers

class AgentPremiumView : BaseCustomView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Filled by AgentTypeLoadListener with the children of the "als" filter group.
     */
    internal val typeList = ArrayList<AgentSearchFilterBean>()

    /**
     * Created lazily on first access, in init, so the click handlers read source, sourceId and
     * propertyAddress when a tap happens, not when the adapter is built.
     */
    private val adapter: AgentPremiumAdapter by lazy {
        AgentPremiumAdapter(ArrayList()).apply {
            setOnItemClickListener { _, _, p ->
                AgentDetails.start(context, data[p].id)
            }
            setOnItemChildClickListener { _, v, p ->
                val bean = data[p]

                when (v.id) {
                    R.id.tv_email -> {
                        val agentBean = AgentBean().apply {
                            setIcon(bean.icon)
                            setId(bean.id)
                            name = bean.name
                            // Passes an empty office icon when the agent has no office.
                            setOfficeIcon(if (bean.office == null) "" else bean.office.icon)
                            setFont_color(bean.font_color)
                            setBg_color(bean.bg_color)
                        }
                        // SUBURB and PROPERTY differ only in the source label and both pass
                        // sourceId. Any other case, including a null source before loadData, uses
                        // "agent" and passes the agent's own id instead.
                        if(source == Source.SUBURB){
                            MailAgent.start(
                                    context,
                                    bean.id,
                                    "suburb",
                                    null,
                                    null,
                                    agentBean,
                                    propertyAddress,
                                    sourceId
                            )
                        } else if (source == Source.PROPERTY) {
                            MailAgent.start(
                                    context,
                                    bean.id,
                                    "property",
                                    null,
                                    null,
                                    agentBean,
                                    propertyAddress,
                                    sourceId
                            )
                        } else {
                            MailAgent.start(
                                    context,
                                    bean.id,
                                    "agent",
                                    null,
                                    null,
                                    agentBean,
                                    propertyAddress,
                                    bean.id
                            )
                        }

                    }
                    R.id.tv_phone -> CallUtils.call(context, bean.phone_number)
                    R.id.tv_details -> AgentDetails.start(context, bean.id, 0)
                }
            }
        }
    }

    /**
     * Stays null until the first loadData call, which always sets a non-null Source.
     */
    private var source: Source? = null
    private var sourceId: String? = null
    private var propertyAddress: String? = null
    private var suburbId = ""
    /**
     * When non-empty, this is sent with an "als_" prefix, so "x" becomes "als_x".
     */
    private var filter = ""
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_agent_premium_list, this, true)

        val tvViewMore: TextView = findViewById(R.id.tv_view_more)!!
        val recyclerView: MyRecyclerView = findViewById(R.id.recyclerView)!!

        // Starts hidden, so an empty or failed load never shows a blank section.
        visibility = View.GONE
        tvViewMore.movementMethod = LinkMovementMethod.getInstance()
        recyclerView.setHorizontal()
        recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(15)))
        recyclerView.adapter = adapter
    }
    fun loadData(suburbId:String?,suburbName: String?,source: Source,sourceId: String?,propertyAddress: String?){
        this.source = source
        this.sourceId = sourceId
        this.suburbId = suburbId?: ""
        this.propertyAddress = propertyAddress

        // Checks the parameter, so a null or empty suburb id hides the view and skips the request.
        // The fields above are still updated.
        if (TextUtils.isEmpty(suburbId)) {
            isVisible = false
            return
        }

        val map = LinkedHashMap<String, String>()
        map["limit"] = "12"
        map["suburbId"] = this.suburbId
        // 筛选条件
        if (filter.isNullOrEmpty().not()) {
            map["filter"] = "als_${filter}"
        }
        // The enum's string value is sent as the request's source parameter.
        map["source"] = source.source
        // PROPERTY asks for typeId 1 and upgraded agents, while SUBURB asks for premium agents.
        if(source == Source.PROPERTY){
            map["typeId"] = "1"
            map["isUpgraded"] = "1"
        }else if(source == Source.SUBURB){
            map["isPremium"] = "1"
        }
        // The progress bar is visible only while a request is pending; both callbacks hide it
        // unless the view is destroyed.
        setVisibility(R.id.progressBar,VISIBLE)
        AgentApi.agentList(0, map, Array<AgentListBean>::class.java, object : HttpListener {

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, result: Any?) {
                // Returning early leaves a destroyed view and its adapter untouched.
                if (isDestroy()) {
                    return
                }
                setVisibility(R.id.progressBar,GONE)
                val list = (result as? Array<AgentListBean>)
                // A null result, a result of the wrong type and an empty array all hide the
                // section.
                if (list.isNullOrEmpty()) {
                    this@AgentPremiumView.isVisible =false
                } else {
                    this@AgentPremiumView.isVisible = true
                    adapter.setNewData(list.toMutableList())
                }
            }

            override fun HttpFail(flag: Int) {
                if (isDestroy()) {
                    return
                }
                isVisible=false
                setVisibility(R.id.progressBar,GONE)
            }
        })

    }

    /**
     * Each constant carries the string sent as the request's source parameter.
     */
    enum class Source(val source:String){
        SUBURB("suburb-profile"),
        PROPERTY("estimate-detail")
    }
}
