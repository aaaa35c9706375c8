/*
 * Shows a "Popular tags" label followed by a horizontally scrolling row of tag chips fetched from
 * the server. loadData stores the returned groups, flattens their children into the adapter, and
 * hides the view when the request fails or yields no tags. Tapping a chip flips its selection in
 * place, then reports a filter value and label built from the stored groups. Pending requests are
 * cancelled on ON_DESTROY, but only after this view is registered as an observer of a lifecycle.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.HouseFilterKeywordsAdapter
import com.obtalor.oneroof.dialog.TipsKeywords
import com.obtalor.uikit.R
import io.reactivex.functions.Consumer
import okhttp3.Headers

class HouseFilterKeywordsView : LinearLayout , LifecycleObserver {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    private val tipsTextView: TextView

    /**
     * Holds every group from the last successful load, not just selected ones. It is cleared and
     * refilled on each success, and the click handler reads it.
     */
    private val selectedKeywords: MutableList<HouseListFilterBean> = ArrayList()

    /**
     * flatMap copies references, so chips in the adapter are the same objects as the children
     * inside selectedKeywords. Toggling isSelected on a chip is therefore visible to the
     * HouseListUtils calls that read the groups.
     */
    private val keywordsAdapter = HouseFilterKeywordsAdapter(arrayListOf())

    // Shared setup for every constructor
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        tipsTextView = TextView(context).apply {
            val px = ScreenUtil.getPxByDp(10)
            textSize = 16f
            text = "Popular tags"
            gravity = Gravity.CENTER_VERTICAL
            // Pads 10dp on every side except the right, where the icon sits 5dp from the text.
            setPadding(px, px, 0, px)
            compoundDrawablePadding = ScreenUtil.getPxByDp(5)
            setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_keywords_tips_yellow, 0)

        }.also {
            addView(it)
        }
        addView(MyRecyclerView(context).apply {
            setHorizontal()
            setFocusableInTouchMode(false)
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            adapter = keywordsAdapter
            keywordsAdapter.setOnItemClickListener { _, _, index ->
                keywordsAdapter.data[index].let {
                    // Toggles on each tap, so a second tap deselects. Only the changed row is
                    // redrawn.
                    keywordsAdapter.data[index].isSelected = !keywordsAdapter.data[index].isSelected
                    keywordsAdapter.notifyItemChanged(index)
                }
                // Fires after every toggle, including deselection. With no listener set, the tap
                // still changes selection but reports nothing.
                selectListener?.onSelect(HouseListUtils.getFilterValue(selectedKeywords), HouseListUtils.getFilterTagLabel(selectedKeywords))
            }
        })
        tipsTextView.debounceClick(
            Consumer {
                val popupView = TipsKeywords(context)
                // The popup is anchored to the label, offset 50dp horizontally.
                popupView.showPopupWindowAsLocation(tipsTextView, Gravity.LEFT or Gravity.TOP, ScreenUtil.getPxByDp(50), 0)
            }
        )
    }

    fun checkStyle(typeId: String?) {
        keywordsAdapter.checkStyle(typeId)
    }


    fun getSelectLabel() {

    }

    /**
     * Loads the popular tags for the current search. The groups are kept so that the selected
     * tags (their children) give the filter value; the view hides when there are none.
     */
    fun loadData(requestMap: Map<String, String>?) {
        // A null map is sent as an empty map rather than skipping the request.
        HouseApi.houseKeywordsFilter(requestMap ?: emptyMap(), Array<HouseListFilterBean>::class.java, object : HttpListener {
            override fun HttpFail(code: Int) {
                // On failure the listener is not called, and any previously loaded chips stay in
                // the adapter.
                visibility = GONE
            }

            override fun HttpSucceed(code: Int, response: String?, headers: Headers?, json: Any?) {
                selectedKeywords.clear()
                (json as? Array<HouseListFilterBean>)?.let { selectedKeywords.addAll(it) }
                // Groups with null children add nothing. For example, groups holding 3 and 2 tags
                // give 5 chips.
                val tags = selectedKeywords.flatMap { it.children ?: emptyList() }.toMutableList()
                keywordsAdapter.setNewData(tags)
                visibility = if (tags.isEmpty()) GONE else VISIBLE
                // Called even when the tag list is empty.
                selectListener?.loadSucceed(tags)
            }
        })
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(HouseFilterKeywordsView::class.java.name))
    }

    /**
     * Only one listener is kept; a later setListener call replaces it.
     */
    private var selectListener: OnHouseFilterKeywordsListener? = null
    fun setListener(listener: OnHouseFilterKeywordsListener) {
        selectListener = listener
    }
}
