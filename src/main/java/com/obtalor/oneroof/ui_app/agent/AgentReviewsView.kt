/*
 * Shows an agent's rating summary and up to three top reviews, with links to the full list, the
 * review-writing screen and a rating tip. setData is the entry point: it stores the agent, picks a
 * layout from its rating fields and starts an async ratingList request that fills the adapter. The
 * click handlers read the stored agent, so they depend on setData having run. EventBus messages
 * keep the shown rows in step between onCreate registering and onDestroy unregistering.
 */
package com.obtalor.oneroof.ui_app.agent

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.AgentDetailsBean
import com.obtalor.baseutils.bean.AgentRateBean
import com.obtalor.baseutils.bean.MessageEvent
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ArithUtil
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.dialog.TipsAgentRate
import com.obtalor.oneroof.ui_app.account.LoginActivity
import com.obtalor.oneroof.ui_app.agent.adapter.AgentReviewAdapter
import com.obtalor.oneroof.view.BaseCustomConstraintView

import okhttp3.Headers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AgentReviewsView : BaseCustomConstraintView {
    private lateinit var recyclerView: MyRecyclerView
    private var agentDetails: AgentDetailsBean? = null
    /**
     * Starts empty; rows come from the ratingList response or from EventBus events.
     */
    private val adapter by lazy {
        AgentReviewAdapter(arrayListOf())
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun getContentViewId(): Int {
        return R.layout.agent_reviews_layout
    }

    /**
     * All three click targets use debounceClick and read agentDetails. Before setData, see_all and
     * the tip do nothing, and publish gets a null id and name.
     */
    override fun initView(contentView: View) {
        // 列表部分
        recyclerView = findViewById(R.id.recycler_view)!!
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.run {
            setOnItemChildClickListener { _, _, _ ->
            }
            recyclerView.adapter = this
        }
        findViewById<View>(R.id.see_all)!!.debounceClick {
            openReviewList()
        }
        findViewById<View>(R.id.v_to_write)!!
            .debounceClick {
                openPublishReview()
            }
        // icon
        findViewById<View>(R.id.rate_tip)!!
            .debounceClick {
                showRatingTip()
            }
    }

    fun openReviewList() {
        agentDetails?.let {
            AgentReviewList.start(context, it)
        }
    }

    fun openPublishReview() {
        // When isLogin returns false, neither the analytics event nor the publish screen happens
        // for this click.
        if (!UserConfig.isLogin(context, LoginActivity::class.java, false, true)) {
            return
        }
        // The event is logged before the screen opens; agent_id is null if setData has not run.
        AnalyzeUtils.logEvent(
            "leave_a_review", mutableMapOf(
                "placement" to "2ns_cta",
                "page_type" to "detail",
                "vertical" to "find_an_agent",
                "vertical_type" to "agent_review",
                "agent_id" to agentDetails?.id,
            )
        )
        PublishAgentReview.start(
            context,
            agentDetails?.id,
            agentDetails?.name
        )
    }

    /**
     * Does nothing unless the agent has a rate_stat; the average goes to the tip with one decimal
     * kept.
     */
    fun showRatingTip() {
        agentDetails?.rate_stat?.run {
            val rateTip = TipsAgentRate(context)
            rateTip.show(findViewById<View>(R.id.rate_tip)!!, ArithUtil.keepXDecimal(avgScore, 1), reviewCount)
        }
    }

    /**
     * Only called if this view observes a lifecycle; otherwise the subscriber below never receives
     * events.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>?) {
        // Events whose data is null or not an AgentRateBean are dropped, whatever their code.
        val bean = event?.data as? AgentRateBean ?: return
        when (event?.code) {
            4099 -> {
                //修改评价
                adapter.data.filterIsInstance<AgentRateBean>().filter { TextUtils.equals(it.id, bean.id) }.map {
                    it.type = bean.type
                    it.review = bean.review
                }
                adapter.notifyDataSetChanged()
            }
            // Inserted at position 0, so the list can grow past three rows here.
            4100 -> {
                //添加评价
                adapter.addData(0, bean)
            }
        }
    }

    fun setData(bean: AgentDetailsBean) {
        agentDetails = bean
        // There are three cases. With rate_stat, the full summary and top reviews are shown.
        // Without it and with hide_raa false, only the question and agent list remain. With
        // hide_raa true, the whole view is hidden.
        if (bean.rate_stat != null) {
            loadView()
            adapter.setAgentData(bean.name, bean.icon)
            // 第一层
            findViewById<RatingBar>(R.id.rating_bar)!!.rating = bean.rate_stat.avgScore.toFloat()
            findViewById<TextView>(R.id.question)!!.text = "Has ${bean.name} helped you buy or sell a property within the last 12 months?"
            // Example: a reviewCount of 1 gives "1 review", while 0 or 2 gives "reviews".
            findViewById<TextView>(R.id.tv_score_desc)!!.text = "${ArithUtil.keepXDecimal(bean.rate_stat.avgScore, 1)} | ${bean
                .rate_stat.reviewCount} ${if (bean.rate_stat.reviewCount == 1) "review" else "reviews"}"

            // 第二层
            findViewById<TextView>(R.id.top_reviews)!!.text = "Top Reviews for ${bean.name}"
            AgentApi.ratingList(bean.id, 0, Array<AgentRateBean>::class.java, object : HttpListener {
                override fun HttpSucceed(flags: Int, result: String?, headers: Headers?, obj: Any?) {
                    val data = obj as? Array<AgentRateBean>
                    // Only the first three results are shown.
                    adapter.setNewData(data?.toList()?.take(3))
                    // Example: five results show three rows plus see_all, while exactly three, or
                    // a null response, hide it.
                    findViewById<View>(R.id.see_all)!!.visibility = if ((data?.size ?: 0) > 3) View.VISIBLE else View.GONE
                }

                // On failure, the list and see_all keep whatever they showed before.
                override fun HttpFail(flags: Int) {
                }
            })
            findViewById<View>(R.id.agent_list)!!.visibility = if (bean.is_package) View.VISIBLE else View.GONE
        } else if (!bean.hide_raa) {
            loadView()
            findViewById<View>(R.id.rate_tip)!!.visibility = View.GONE
            findViewById<View>(R.id.rating_bar)!!.visibility = View.GONE
            findViewById<View>(R.id.tv_score_desc)!!.visibility = View.GONE
            findViewById<TextView>(R.id.question)!!.text = "Has ${bean.name} helped you buy or sell a property within the last 12 months?"
            findViewById<View>(R.id.agent_list)!!.visibility = if (bean.is_package) View.VISIBLE else View.GONE
        } else {
            // 不允许评论
            visibility = View.GONE
        }
    }
}
