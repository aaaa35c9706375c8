/*
 * Builds a vertical column in code: a title that opens a tab dropdown, a frame stacking four tab
 * views, and two action links, all of it hidden until setData runs. setData stores the beans, id
 * and coordinates and opens the estimate tab through TabSelectionCallback. The dropdown, loadPage
 * and refresh take that same path, while selectTab only switches which framed view is visible.
 * currentTag carries the open tab between these calls. onDestroy runs only if the view is
 * registered as an observer of a lifecycle.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseInfoEstimatesBean
import com.obtalor.baseutils.bean.HouseRecordsBean
import com.obtalor.baseutils.bean.PropertyImageBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.AutoEvent
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.dialog.PopPropertyEstimateChange
import com.obtalor.uikit.R

/**
 * The value block of a listing or property page: one tab at a time of estimate, rating
 * valuation (council records) and value over time, switched from the title's dropdown, plus the
 * "track this property" and agent appraisal actions.
 */
class PropertyEstimateGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * loadPage maps a localized tab label back to one of these keys.
     */
    enum class TAG { PROPERTY_ESTIMATE, RATING_VALUATION, PROPERTY_OVER_TIME }

    val titleText = TextView(context)
    private val trackText = TextView(context)
    private val appraisalText = TextView(context)
    val estimateView = PropertyEstimateView(context)
    val emptyEstimateView = PropertyEstimateEmptyView(context)
    val ratingView = HouseRatingValuationView(context)
    val overTimeView = PropertyOverTimeView(context)

    /**
     * These fields hold whatever the last setData passed, null included, so a later call clears
     * any value it leaves out.
     */
    var estimateBean: HouseInfoEstimatesBean? = null
    var ratingBean: HouseRecordsBean? = null
    var propertyId: String? = null
    var propertyLat: String? = null
    var propertyLng: String? = null
    var suburbLat: String? = null
    var suburbLng: String? = null
    var address: String? = null
    /**
     * Set by setData and never cleared here, so refresh does nothing before the first data
     * arrives.
     */
    var isDataLoaded = false
    private var currentTag = TAG.PROPERTY_ESTIMATE
    private var isDestroy = false

    init {
        orientation = VERTICAL
        // One 15 dp padding in pixels, halved for the title's bottom and for the links above and
        // below.
        val padding = ScreenUtil.getPxByDp(15)
        titleText.textSize = 20f
        titleText.setPadding(padding, padding, padding, padding / 2)
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_indicator_bottom_secondary, 0)
        addView(titleText)
        val content = FrameLayout(context)
        // The tab views overlap in one frame and none is hidden until selectTab runs, so the group
        // stays GONE until setData.
        listOf(estimateView, emptyEstimateView, ratingView, overTimeView).forEach { content.addView(it) }
        addView(content)
        listOf(trackText, appraisalText).forEach {
            it.setPadding(padding, padding / 2, padding, padding / 2)
            it.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
            it.visibility = GONE
            addView(it)
        }
        trackText.text = "Track this property"
        appraisalText.text = "Get an agent appraisal"
        titleText.debounceClick {
            // Each tap builds a new popup from the current tab and the labels getButtons returns
            // at that moment.
            PopPropertyEstimateChange(context).show(titleText, currentTag, getButtons(), TabSelectionCallback(this))
        }
        trackText.debounceClick { track() }
        visibility = GONE
    }

    fun setData(
        avm: HouseInfoEstimatesBean?, records: HouseRecordsBean?, propertyId: String?,
        propertyLat: String?, propertyLng: String?, isTracked: Boolean,
        suburbLat: String?, suburbLng: String?, address: String?, isProperty: Boolean, typeId: String?
    ) {
        estimateBean = avm
        ratingBean = records
        this.propertyId = propertyId
        this.propertyLat = propertyLat
        this.propertyLng = propertyLng
        this.suburbLat = suburbLat
        this.suburbLng = suburbLng
        this.address = address
        emptyEstimateView.checkStyle(typeId)
        // The track link needs a property page that is not yet tracked and a non-empty id,
        // matching track(), which returns early without an id.
        trackText.visibility = if (isProperty && !isTracked && !TextUtils.isEmpty(propertyId)) VISIBLE else GONE
        visibility = VISIBLE
        isDataLoaded = true
        // Every setData returns to the estimate tab, whatever tab was open before.
        TabSelectionCallback(this).invoke(TAG.PROPERTY_ESTIMATE)
    }

    fun setAgentAppraisalClickListener(listener: (() -> Unit)?) {
        // A null listener hides the link, and the click handler registered for it then invokes
        // nothing.
        appraisalText.visibility = if (listener == null) GONE else VISIBLE
        appraisalText.debounceClick { listener?.invoke() }
    }

    /** Opened with AutoEvent.TRACK: the tracking flow starts at once. */
    fun autoTrack(event: AutoEvent) {
        if (event == AutoEvent.TRACK) track()
    }

    private fun track() {
        val id = propertyId
        if (TextUtils.isEmpty(id)) return
        (context as? BaseActivity)?.showDialogLoading()
        // The image is asked for at screen width and a 16:9 height by integer division: a width of
        // 1080 px gives 1080 × 607.
        val width = ScreenUtil.getScreenWidth()
        HouseApi.propertyImage(id, width.toString(), (width * 9 / 16).toString(), PropertyImageBean::class.java, EstimateImageListener(this))
    }

    /**
     * The order is fixed: the estimate label always, rating only with records, over time only with
     * an id; records without an id give two labels.
     */
    private fun getButtons(): List<String> {
        val buttons = mutableListOf(BaseApplication.getResString(R.string.property_estimate_group_tab_estimate))
        if (ratingBean != null) buttons.add(BaseApplication.getResString(R.string.property_estimate_group_tab_rating))
        if (!TextUtils.isEmpty(propertyId)) buttons.add(BaseApplication.getResString(R.string.property_estimate_group_tab_over_time))
        return buttons
    }

    /** Shows the content of a tab; the caller fills it. */
    fun selectTab(tag: TAG) {
        currentTag = tag
        // On the estimate tab exactly one of the two estimate views shows, picked by estimateBean;
        // other tabs hide both.
        estimateView.visibility = if (tag == TAG.PROPERTY_ESTIMATE && estimateBean != null) VISIBLE else GONE
        emptyEstimateView.visibility = if (tag == TAG.PROPERTY_ESTIMATE && estimateBean == null) VISIBLE else GONE
        ratingView.visibility = if (tag == TAG.RATING_VALUATION) VISIBLE else GONE
        overTimeView.visibility = if (tag == TAG.PROPERTY_OVER_TIME) VISIBLE else GONE
    }

    /** Opens the tab with the given label; force reloads it even when it is already shown. */
    fun loadPage(label: String, force: Boolean) {
        // A label matching neither string, the estimate label included, falls to the estimate tab.
        val tag = when (label) {
            BaseApplication.getResString(R.string.property_estimate_group_tab_rating) -> TAG.RATING_VALUATION
            BaseApplication.getResString(R.string.property_estimate_group_tab_over_time) -> TAG.PROPERTY_OVER_TIME
            else -> TAG.PROPERTY_ESTIMATE
        }
        if (force || tag != currentTag) TabSelectionCallback(this).invoke(tag)
    }

    /** Fills the shown tab again once data is loaded. */
    fun refresh() {
        if (isDataLoaded) TabSelectionCallback(this).invoke(currentTag)
    }

    fun isDestroy() = isDestroy

    fun dismissLoading() {
        (context as? BaseActivity)?.dismissLoading()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        isDestroy = true
        overTimeView.onDestroy()
    }
}
