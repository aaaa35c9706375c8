/*
 * A FrameLayout that shows recent search-history items in a horizontal list, keeps each item's
 * counts and previews current, and sends taps to the matching screen. Each constructor inflates
 * the same layout, hides its back control, makes the list horizontal with 10 dp gaps, and routes
 * item and child taps to the companion object's handlers. loadData replaces the items and gives
 * them to one lazily created SearchHistoryCountUpdate. That updater's callbacks write new counts,
 * covers, houses or properties into items with the same dbId and redraw them through refreshItem.
 * Tapping the collect control toggles the saved state, either locally or after a server call.
 */
package com.obtalor.oneroof.ui_app.main.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HomePageSearchHouseBean
import com.obtalor.baseutils.bean.HouseDetailsBean
import com.obtalor.baseutils.bean.HouseInfoDetailsBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.SuburbProfileBasicBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.db.SearchHistoryDbUtils
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.SearchHistoryCountUpdate
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.oneroof.ui_app.account.LoginActivity
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.main.adapter.HomeSearchAdapter
import com.obtalor.oneroof.ui_app.new_homes.NewHomesBuilders
import com.obtalor.oneroof.ui_app.property.HouseInfoMap
import com.obtalor.oneroof.ui_app.property.PropertyDetails
import com.obtalor.uikit.R
import okhttp3.Headers
import org.json.JSONObject

class HomeRecentView : FrameLayout {
    /**
     * The adapter starts empty. In the shown code, loadData and setSuburb are the only places that
     * add items, and every callback and tap handler reads positions from its data.
     */
    private val searchAdapter = HomeSearchAdapter(ArrayList())
    /**
     * Created on the first loadData and reused afterwards, so the lifecycle observer is added only
     * once per view.
     */
    private var countUpdater: SearchHistoryCountUpdate? = null
    /**
     * The outer listener set through setListener receives house and property loads only; count and
     * cover changes are not forwarded to it.
     */
    private var updateListener: SearchHistoryCountUpdate.UpdateListener? = null

    /**
     * The three constructors have identical bodies, so a change to the setup must be copied to all
     * of them.
     */
    constructor(context: Context) : super(context) {
        // With attachToRoot set to true, inflate returns the root, which is this FrameLayout, so
        // the following lookups search the inflated children.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_search, this,true)
        if (view != null) {
            // The shared layout's back control is hidden in this embedding; the !! throws if the
            // layout has no view with this id.
            val back = view.findViewById<View>(R.id.back)!!
            back.visibility = View.GONE
            val recyclerView: MyRecyclerView = view.findViewById(R.id.recyclerView)!!
            recyclerView.setHorizontal()
            // 10 dp is converted to pixels and used as the spacing between horizontal items.
            recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            // The handlers live in the companion object, so each lambda passes the adapter, the
            // root view and this instance explicitly.
            searchAdapter.setOnItemClickListener { _, _, position -> handleItemClick(searchAdapter, view, this, position) }
            searchAdapter.setOnItemChildClickListener { _, childView, position -> handleItemChildClick(searchAdapter, view, this, childView, position) }
            recyclerView.adapter = searchAdapter
        }
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_search, this,true)
        if (view != null) {
            val back = view.findViewById<View>(R.id.back)!!
            back.visibility = View.GONE
            val recyclerView: MyRecyclerView = view.findViewById(R.id.recyclerView)!!
            recyclerView.setHorizontal()
            recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            searchAdapter.setOnItemClickListener { _, _, position -> handleItemClick(searchAdapter, view, this, position) }
            searchAdapter.setOnItemChildClickListener { _, childView, position -> handleItemChildClick(searchAdapter, view, this, childView, position) }
            recyclerView.adapter = searchAdapter
        }
    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_search, this,true)
        if (view != null) {
            val back = view.findViewById<View>(R.id.back)!!
            back.visibility = View.GONE
            val recyclerView: MyRecyclerView = view.findViewById(R.id.recyclerView)!!
            recyclerView.setHorizontal()
            recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            searchAdapter.setOnItemClickListener { _, _, position -> handleItemClick(searchAdapter, view, this, position) }
            searchAdapter.setOnItemChildClickListener { _, childView, position -> handleItemChildClick(searchAdapter, view, this, childView, position) }
            recyclerView.adapter = searchAdapter
        }
    }

    /**
     * Replaces all items, then asks the updater to refresh them. Each call passes a new listener
     * object to update while reusing the same updater.
     */
    fun loadData(list: List<MainSearchBean>) {
        searchAdapter.setNewData(list)
        if (countUpdater == null) {
            countUpdater = SearchHistoryCountUpdate()
            // The updater observes the lifecycle only when the context is a BaseActivity.
            // Otherwise it is still created and used, but no lifecycle observer is added.
            val lifecycleOwner: ComponentActivity? = context as? BaseActivity
            lifecycleOwner?.lifecycle?.addObserver(countUpdater!!)
        }


        // The lock is the class object, so it is shared by every HomeRecentView instance and also
        // by refreshItem.
        synchronized(HomeRecentView::class.java){
            try{
                // Passes the adapter's live data list; the callbacks then find items by dbId
                // rather than by position.
                countUpdater?.update(searchAdapter.data, object : SearchHistoryCountUpdate.UpdateListener{
                    override fun onCountChange(dbId: Long, count: String) {
                        val data = searchAdapter.data
                        // Every item with the same dbId is updated. For example, if two items both
                        // have dbId 7, a count of "3" is written into both and both are redrawn.
                        val find = data.filter { dbId == it.dbId }
                        find.forEach{
                            it.listTimeNewNum = count
                            // indexOf returns -1 if the item is no longer in the data;
                            // refreshItem's range check then skips the redraw.
                            refreshItem(searchAdapter.data.indexOf(it))
                        }
                    }

                    override fun onHouseLoaded(dbId: Long, house: HouseDetailsBean) {
                        // The outer listener is told before matching, so it hears every loaded
                        // house even when no current item still has that dbId.
                        updateListener?.onHouseLoaded(dbId, house)
                        val data = searchAdapter.data
                        val find = data.filter { dbId == it.dbId }
                        find.forEach{
                            it.house = house
                            refreshItem(searchAdapter.data.indexOf(it))
                        }
                    }

                    // Cover changes update the items but are not forwarded to updateListener.
                    override fun onCoverChange(dbId: Long, cover: String) {
                        val data = searchAdapter.data
                        val find = data.filter { dbId == it.dbId }
                        find.forEach{
                            it.cover = cover
                            refreshItem(searchAdapter.data.indexOf(it))
                        }
                    }

                    override fun onPropertyLoaded(dbId: Long, property: HouseInfoDetailsBean) {
                        // Like houses, loaded properties reach the outer listener before the
                        // matching items are updated.
                        updateListener?.onPropertyLoaded(dbId, property)
                        val data = searchAdapter.data
                        val find = data.filter { dbId == it.dbId }
                        find.forEach{
                            it.property = property
                            refreshItem(searchAdapter.data.indexOf(it))
                        }
                    }

                })
            }catch (e: Exception){
                // Any exception from update is printed and swallowed, and the items keep their
                // previous values.
                e.printStackTrace()
            }

        }
    }

    /**
     * Appends one item carrying the suburb as its location, but only if the list already has items
     * and none of them has itemType 8. An empty list gets nothing.
     */
    fun setSuburb(suburb: SuburbProfileBasicBean) {
        val dataList = searchAdapter.data
        if (dataList.isNotEmpty()) {
            // Counts items with itemType 8. For example, with itemTypes 1, 3 and 8 the count is 1
            // and nothing is added.
            var couter = 0
            dataList.forEach {
                if (it.itemType == 8) {
                    couter += 1
                }
            }
            if (couter == 0) {
                val bean = MainSearchBean()
                bean.location = suburb
                searchAdapter.addData(bean)
            }

        }
    }

    /**
     * Redraws one row. Positions outside 0 until size are ignored, for example -1 from indexOf, or
     * 5 in a list of five items.
     */
    private fun refreshItem(position: Int) {
        synchronized(HomeRecentView::class.java){
            try{
                if(position in 0 until searchAdapter.data.size){
                    searchAdapter.notifyItemChanged(position)
                }
        }catch (e: Exception){
            e.printStackTrace()
        }

        }
    }

    /**
     * Passing null clears the outer listener.
     */
    fun setListener(updateListener: SearchHistoryCountUpdate.UpdateListener?) {
        this.updateListener = updateListener
    }

    fun onDestroy() {
        // Cancels pending OkHttp requests tagged with a name derived from this class. Nothing in
        // this class calls it, so the owner must.
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(HomeRecentView::class.java.name))
    }

    /**
     * Does nothing when the context is not a BaseActivity.
     */
    fun showDialogLoading() {
        val baseActivity = context as? BaseActivity
        baseActivity?.showDialogLoading()
    }

    /**
     * Like showDialogLoading, this does nothing outside a BaseActivity.
     */
    fun dismissLoading() {
        val baseActivity = context as? BaseActivity
        baseActivity?.dismissLoading()
    }


    companion object{
        /**
         * Before branching, the handler updates the item's sort time and logs the search event.
         * Every tap does this, even one that ends up opening nothing.
         */
        fun handleItemClick(
            adapter: HomeSearchAdapter,
            view: View,
            homeRecentView: HomeRecentView,
            position: Int
        ) {
            val searchBean = adapter.data[position] as MainSearchBean
            SearchHistoryDbUtils.updateSearchSortTime(searchBean.dbId)
            AnalyzeUtils.logEventFromPerformSearch("recent_activity")
            // The historyType string decides which screen opens.
            when (searchBean.historyType) {
                "0", "4", "5" -> {
                    // List-type searches open the house list, then update the stored list time.
                    // The new-count is reset to "0" both in the database and on the bean, and the
                    // row is redrawn so the count shown clears at once.
                    HouseListFuture.start(view.context, searchBean)
                    SearchHistoryDbUtils.updateSearchHistoryListTime(searchBean.dbId)
                    SearchHistoryDbUtils.updateSearchHistoryListTimeNewNum(
                        searchBean.dbId,
                        "0"
                    )
                    searchBean.listTimeNewNum = "0"
                    homeRecentView.refreshItem(position)
                }
                "8" -> {
                    // Opens house details only when the extension bean is a
                    // HomePageSearchHouseBean; otherwise the tap opens nothing.
                    val bean = searchBean.extensionBean as? HomePageSearchHouseBean
                    if (bean != null) {
                        HouseDetails.start(view.context, bean.id, bean.typeId, null, null, null)
                    }
                }
                "3" -> {
                    if (searchBean.list.isNotEmpty()) {
                        if (searchBean.list.size == 0) {
                            HouseInfoMap.start(
                                view.context,
                                null,
                                null,
                                null,
                                SuburbUtils.getTitle(searchBean.list),
                                null,
                                null,
                                searchBean
                            )
                        } else {
                            // Only the first area of the list is used. Null lat or lng become
                            // empty strings for the property check below.
                            val areadb = searchBean.list[0]
                            var lat = areadb.lat ?: ""
                            var lng = areadb.lng ?: ""
                            // For the property category, unusable coordinates (empty or "0") open
                            // PropertyDetails instead of the map. For example, lat "0" with lng
                            // "174.7" opens details, while two non-zero values open the map.
                            if (TextUtils.equals(searchBean.categoryId, "property")) {
                                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.equals(lat, "0") || TextUtils.equals(
                                        lng,
                                        "0"
                                    )
                                ) {
                                    PropertyDetails.start(
                                        view.context,
                                        areadb.areaId,
                                        areadb.label,
                                        0
                                    )
                                } else {
                                    HouseInfoMap.start(
                                        view.context,
                                        areadb.areaId,
                                        lat,
                                        lng,
                                        areadb.label,
                                        areadb.level,
                                        "property"
                                    )
                                }
                            } else {
                                // Other categories open the map with the area's raw lat and lng,
                                // which may be null, and with the "suburb" mode.
                                HouseInfoMap.start(
                                    view.context,
                                    areadb.areaId,
                                    areadb.lat,
                                    areadb.lng,
                                    areadb.label,
                                    areadb.level,
                                    "suburb"
                                )
                            }
                        }
                    }
                }
                "6" -> {
                    // The whole bean is handed to the new-homes screen.
                    NewHomesBuilders.start(view.context, searchBean)
                }
                else -> {
                    // Unknown or missing history type: open a residential search for the item's location
                    if (searchBean.location != null) {
                        // Builds a fresh single-area search from the item's location and leaves
                        // the tapped bean unchanged.
                        val mainSearchBean = MainSearchBean()
                        mainSearchBean.typeId = "1"
                        mainSearchBean.homeTags = "residential"
                        mainSearchBean.historyType = "0"
                        val searchAreaDb = SearchAreaDb()
                        searchAreaDb.areaId = searchBean.location.id
                        searchAreaDb.level = searchBean.location.level
                        searchAreaDb.label = searchBean.location.label
                        searchAreaDb.lat = searchBean.location.lat
                        searchAreaDb.lng = searchBean.location.lng
                        mainSearchBean.list.add(searchAreaDb)
                        HouseListFuture.start(view.context, mainSearchBean)
                    }
                }
            }
        }

        /**
         * Only the collect control is handled, and only when UserConfig.isLogin returns true; taps
         * on other child views do nothing.
         */
        fun handleItemChildClick(adapter: HomeSearchAdapter, view: View, homeRecentView: HomeRecentView, childView: View, position: Int) {
            val bean = adapter.data[position] as MainSearchBean
            when{
                childView.id == R.id.collect -> {
                    if (UserConfig.isLogin(view.context, LoginActivity::class.java)) {
                        // An already saved item is unsaved right away in the database and on the
                        // bean, with no loading dialog and no waiting for a response.
                        if (TextUtils.equals(bean.type, "saved")) {
                            SearchHistoryDbUtils.cancelCollectSearchHistory(bean.dbId, bean.serverId)
                            bean.type = "history"
                            bean.serverId = null
                            homeRecentView.refreshItem(position)
                        } else {
                            // An unsaved item is saved on the server first. The loading dialog is
                            // dismissed on both failure and success.
                            homeRecentView.showDialogLoading()
                            val map = HouseListUtils.getRequestMap(bean)
                            map["name"] = bean.title
                            // Both keys carry the same current date value.
                            map["sort_time"] = DateUtils.getNowDate()
                            map["sortTime"] = DateUtils.getNowDate()
                            HouseApi.addSearchHistory(0, map, object :
                                HttpListener {
                                // On failure the item stays unsaved, and nothing is shown beyond
                                // closing the dialog.
                                override fun HttpFail(flag: Int) {
                                    homeRecentView.dismissLoading()
                                }

                                override fun HttpSucceed(
                                    flag: Int,
                                    jsonStr: String?,
                                    headers: Headers?,
                                    s: Any?
                                ) {
                                    homeRecentView.dismissLoading()
                                    try {
                                        // The server's "id" is stored in the database and on the
                                        // bean. If jsonStr is null or has no "id", the JSON call
                                        // throws, the exception is caught, and the item stays
                                        // unsaved.
                                        val jsonObject = JSONObject(jsonStr)
                                        SearchHistoryDbUtils.collectSearchHistory(
                                            bean.dbId,
                                            jsonObject.getString("id"),
                                            "0"
                                        )
                                        // Setting the type to "saved" sends the next collect tap
                                        // into the unsave branch.
                                        bean.type = "saved"
                                        bean.serverId = jsonObject.getString("id")
                                        homeRecentView.refreshItem(position)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }
}
