/*
 * Shows a drop-down panel of selectable filter options and keeps an agent count on its confirm
 * button current while the user picks options. show() parses the given JSON into filterBean,
 * stores the search location and type, fills the grid and then calls loadAgents(). Each tap or
 * reset recomputes filterValue from filterList and calls loadAgents() again. A successful response
 * replaces filterList and rebinds the grid to the group whose alias matches filterBean. Confirm
 * passes the value built from filterList to the listener and closes the panel.
 */
package com.obtalor.oneroof.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.dialog.DialogLoading
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.GridAllDecoration
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.HouseFilterChildAdapter
import com.obtalor.uikit.R

import java.lang.reflect.Type

import okhttp3.Headers

/**
 * 经纪人筛选弹窗
 */
class PopAgentFilter(mContext: Context) : BasePopupWindow(mContext) {

    private lateinit var tipsArrows: View
    private lateinit var tvLabel: TextView
    private lateinit var dividerView: View
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var btnConfirm: TextView

    private var onConfirmListener: ((String) -> Unit)? = null
    /**
     * Holds every filter group from the last successful response, not just the shown one, so the
     * string built from it covers all groups.
     */
    private val filterList = ArrayList<HouseListFilterBean>()
    private var searchType = 0
    private var filterValue = ""
    private var locationId = ""
    private var searchLevel = ""
    /**
     * Set by show(); its alias picks which group of filterList the grid shows and reset clears.
     */
    private var filterBean: HouseListFilterBean? = null
    private var loadingDialog: DialogLoading? = null

    override fun getLayoutId() = R.layout.pop_agent_filter

    override fun initViews() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        tipsArrows = findView(R.id.tipsArrows)
        tvLabel = findView(R.id.tv_label)
        dividerView = findView(R.id.divider_view)
        recyclerView = findView(R.id.recyclerView)
        btnConfirm = findView(R.id.btn_confirm)

        recyclerView.setGridLayout(2)
        recyclerView.addItemDecoration(GridAllDecoration(ScreenUtil.getPxByDp(10)))
        val adapter = HouseFilterChildAdapter(ArrayList(), null)
        // Toggling an option then reloading keeps the button count in step with each tap.
        adapter.setOnItemClickListener { _, _, position ->
            (adapter.data[position] as HouseFilterDetailsBean).run {
                isSelected = !isSelected
            }
            filterValue = HouseListUtils.getFilterValue(filterList)
            loadAgents()
        }
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // DO NOTHING
    }

    override fun initListeners() {
        btnConfirm.debounceClick { confirmSelection() }
        findView<View>(R.id.btn_reset).debounceClick { resetSelections() }
    }

    fun confirmSelection() {
        onConfirmListener?.invoke(HouseListUtils.getFilterValue(filterList))
        dismiss()
    }

    fun resetSelections() {
        // Only options in the group whose alias matches filterBean are cleared; selections in
        // other groups of filterList stay in filterValue.
        filterList.filter {
            TextUtils.equals(filterBean?.alias, it.alias)
        }.forEach {
            it.children.forEach { f -> f.isSelected = false }
        }
        filterValue = HouseListUtils.getFilterValue(filterList)
        loadAgents()
    }

    fun setOnConfirmListener(listener: ((String) -> Unit)?) {
        onConfirmListener = listener
    }

    fun clearList() {
        filterList.clear()
    }

    fun show(
        anchor: View,
        json: String,
        filter: String?,
        searchId: String?,
        searchLevel: String?,
        searchType: Int
    ) {
        (HouGardenHttpUtils.getBean(json, HouseListFilterBean::class.java as Type) as HouseListFilterBean?)?.let {
            // A JSON that does not parse leaves the filterBean from an earlier show() in place.
            filterBean = it
        }
        this.searchType = searchType
        filterValue = filter .orEmpty()
        locationId = searchId.orEmpty()
        this.searchLevel = searchLevel.orEmpty()
        tvLabel.text = filterBean?.label

        val typeId = getTypeId()
        btnConfirm.setBackgroundResource(
            when (typeId) {
                "3" -> R.drawable.oval_farm_4
                "2", "4" -> R.drawable.oval_commercial_4
                else -> R.drawable.oval_secondary_4
            }
        )

        (recyclerView.adapter as? HouseFilterChildAdapter)?.run {
            // Fills the grid with the parsed options straight away; the first successful load
            // replaces them with the matching group from the response.
            checkStyle(getTypeId())
            setNewData(filterBean?.children)
        }
        // Dims the screen behind the panel; dismiss() sets it back to 1f.
        setBackgroundAlpha(0.5f)
        showAsDropDown(anchor, 0, 0)
        // Posted so the anchor is laid out and has a position and measured width before the arrow
        // is placed.
        anchor.post {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            (tipsArrows.layoutParams as? FrameLayout.LayoutParams)?.let {
                // Centres the arrow under the anchor, e.g. anchor at x=200 with width 100 gives
                // 250px minus 10dp.
                it.leftMargin = anchor.measuredWidth / 2 + location[0] - ScreenUtil.getPxByDp(10)
                tipsArrows.layoutParams = it
            }
        }
        loadAgents()
    }

    private fun getTypeId(): String {
        // For example, searchType 5 gives "3", which also picks the oval_farm_4 button background;
        // unlisted values give "1".
        return when (searchType) {
            4 -> "2"
            6 -> "4"
            5 -> "3"
            else -> "1"
        }
    }

    private fun loadAgents() {
        // Cancels any earlier request before a new one is sent after a tap.
        cancelHttpRequest()

        val params: MutableMap<String, String> = mutableMapOf()
        // An empty filterValue sends no filter key at all.
        if (filterValue.isNotEmpty()) {
            params["filter"] = filterValue
        }
        when {
            // A searchLevel other than these three values sends no location id.
            TextUtils.equals(searchLevel, "region") -> {
                params["regionId"] = locationId
            }
            TextUtils.equals(searchLevel, "district") -> {
                params["districtId"] = locationId
            }
            TextUtils.equals(searchLevel, "suburb") -> {
                params["suburbId"] = locationId
            }
        }

        params["typeId"] = getTypeId()
        // One loading dialog is created on first use and reused for later loads.
        if (loadingDialog != null) {
            loadingDialog?.showLoading()
        } else {
            loadingDialog = DialogLoading(context)
            loadingDialog?.showLoading()
        }

        AgentApi.agentFilter(
            0,
            params,
            Array<HouseListFilterBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    actionID: Int,
                    srcMessage: String,
                    headers: Headers,
                    `object`: Any?
                ) {
                    loadingDialog?.dismiss()
                    (`object` as? Array<HouseListFilterBean>)?.let {
                        // Only a response that casts to an array replaces filterList; otherwise
                        // the old list is kept and rebound.
                        filterList.clear()
                        it.forEach { bean ->
                            filterList.add(bean)
                        }
                    }
                    filterList.filter {
                        TextUtils.equals(filterBean?.alias, it.alias)
                    }.forEach {
                        ((recyclerView.adapter as? HouseFilterChildAdapter)?.setNewData(it.children))
                    }
                    // 如果字段没有值就返回总数,否则是匹配过滤器的总数
                    val count = (headers[if (TextUtils.isEmpty(filterValue)) "X-Total-Count" else "X-Selected-Count"])?.toLongOrNull() ?: -1L
                    // A missing or non-numeric header gives -1 and the plain label; "1" gives
                    // "Show 1 agent", and "12" gives "Show 12 agents".
                    btnConfirm.text = if (count < 0) {
                        "Show agents"
                    } else {
                        if (count == 1L) {
                            "Show ${count} agent"
                        } else {
                            "Show ${count} agents"
                        }
                    }
                }

                // A failed load only hides the loading dialog; the list, the grid and the button
                // text keep their last values.
                override fun HttpFail(actionID: Int) {
                    loadingDialog?.dismiss()
                }
            })
    }

    override fun dismiss() {
        // Restores full alpha before closing, so every dismissal through this method undims the
        // screen.
        setBackgroundAlpha(1f)
        super.dismiss()
    }

}
