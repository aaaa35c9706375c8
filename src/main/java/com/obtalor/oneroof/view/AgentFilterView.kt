/*
 * Shows a horizontal strip of filter chips that the agent filter API returns for a search, and
 * passes a tapped chip's bean to a caller-supplied listener. loadData stores the search values,
 * maps the search type to both an adapter style and a request typeId, then sends the request.
 * Before sending, it cancels any earlier request and shows the hosting activity's loading dialog.
 * Success fills the adapter, and the strip stays visible only when the list is non-empty.
 * onDestroy runs only if the view is registered as an observer on a lifecycle.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.AgentFilterIndexAdapter
import okhttp3.Headers

class AgentFilterView : MyRecyclerView, LifecycleObserver {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Set together by onSetSearchValue at the start of each accepted loadData call; nulls are
     * stored as empty strings.
     */
    private var searchType = 0
    private var filter = ""//模糊搜索
    private var searchId = ""//Id
    private var searchLevel = ""//筛选等级

    /**
     * Stays null until setListener is called; taps are ignored until then.
     */
    private var clickListener: ((View, HouseListFilterBean) -> Unit)? = null

    private val indexAdapter: AgentFilterIndexAdapter = AgentFilterIndexAdapter(ArrayList())

    /**
     * Resolved on first use, in init, and used for both the top and bottom padding and the gap
     * between items.
     */
    private val padding: Int by lazy {
        ScreenUtil.getPxByDp(10)
    }

    init {
        this.setHorizontal()
        this.setPadding(0, padding, 0, padding)
        this.addItemDecoration(HorizontalDecoration(padding))
        this.adapter = this.indexAdapter
        // The position p indexes the adapter's current data, so it always refers to the list from
        // the latest successful load.
        indexAdapter.setOnItemClickListener { _, v, p ->
            if (clickListener != null) {
                val bean = indexAdapter.data[p]
                clickListener?.invoke(v, bean)
            }
        }
    }

    fun cancelHttpRequest() {
        // Cancels OkHttp calls carrying the tag that HouGardenHttpUtils derives from this class's
        // name.
        val cls = HouGardenHttpUtils.getClassName(AgentFilterView::class.java.name)
        OkHttpUtils.getInstance().cancelTag(cls)
    }

    fun dismissDialogLoading() {
        // The safe cast makes this a no-op when the view is not hosted by a BaseActivity;
        // showDialogLoading works the same way.
        val act = (context as? BaseActivity)
        act?.dismissLoading()
    }

    fun loadData(filter: String?, searchId: String?, searchLevel: String?, searchType: Int) {
        // Only search types 0, 4, 5 and 6 load chips. Any other type hides the strip and returns
        // without a request and without changing the stored values.
        if (searchType != 0 && searchType != 4 && searchType != 6 && searchType != 5) {
            this.isVisible = false
            return
        }

        onSetSearchValue(filter, searchId, searchLevel, searchType)


        // For example, searchType 6 gives style "4", and 0 falls through to "1". The typeId below
        // uses the same mapping.
        val indexStyle = when (searchType) {
            4 -> "2"
            6 -> "4"
            5 -> "3"
            else -> "1"
        }
        indexAdapter.checkStyle(indexStyle)

        // Cancelling first keeps an older response from overwriting the result of this newer load.
        cancelHttpRequest()
        showDialogLoading()

        val mapParams = LinkedHashMap<String, String>()
        // The filter key is sent only when the text is non-empty.
        if (TextUtils.isEmpty(this.filter).not()) {
            mapParams["filter"] = this.filter
        }
        when {
            // The level names which id key carries searchId. Any other level, or null, sends no id
            // at all.
            searchLevel.equals("region") -> mapParams["regionId"] = this.searchId
            searchLevel.equals("district") -> mapParams["districtId"] = this.searchId
            searchLevel.equals("suburb") -> mapParams["suburbId"] = this.searchId
        }
        val typeId = when (this.searchType) {
            4 -> "2"
            6 -> "4"
            5 -> "3"
            else -> "1"
        }
        mapParams["typeId"] = typeId

        AgentApi.agentFilter(0, mapParams, Array<HouseListFilterBean>::class.java, object : HttpListener {
            override fun HttpSucceed(flag: Int, data: String, headers: Headers, result: Any?) {
                dismissDialogLoading()
                // A null or wrongly typed result hides the strip instead of clearing the adapter.
                val list = result as? Array<HouseListFilterBean>
                if (list != null) {
                    indexAdapter.setNewData(list.toMutableList())
                    // A successful empty list also hides the strip.
                    this@AgentFilterView.isVisible = list.isNotEmpty()
                } else {
                    this@AgentFilterView.isVisible = false
                }
            }

            override fun HttpFail(flag: Int) {
                dismissDialogLoading()
                isVisible = false
            }
        })
    }

    /**
     * Stores the type and replaces null strings with "" so the request code can use the fields
     * without null checks.
     */
    private fun onSetSearchValue(filter: String?, searchId: String?, searchLevel: String?, value: Int) {
        this.searchType = value
        this.filter = filter ?: ""
        this.searchId = searchId ?: ""
        this.searchLevel = searchLevel ?: ""
    }

    fun showDialogLoading() {
        val act = (context as? BaseActivity)
        act?.showDialogLoading()
    }

    /**销毁*/
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cancels the pending request and removes the child views when the lifecycle reaches
        // ON_DESTROY.
        cancelHttpRequest()
        this.removeAllViews()
    }

    /**设置点击事件*/
    fun setListener(listener: (View, HouseListFilterBean) -> Unit) {
        clickListener = listener
    }
}
