/*
 * A vertical home-screen container with a title line, one content panel and a grey divider, where
 * the panel is one of recent activity, saved searches, saved listings or might-like. On resume, or
 * when shown for "residential", it reads up to six search-history rows on an IO coroutine and
 * attaches house or property details cached from earlier loads. Back on the main thread it chooses
 * the type on the first load, or switches from MightLike to RecentActivity once history appears.
 * It then rebuilds the title and panel through setTitle and setContent, which need type to be set
 * first. When only one or two entries exist, it fetches a suburb profile once, keeps it, and hands
 * it to the recent panel. Tapping the title opens a wheel dialog of the types that can be picked.
 */
package com.obtalor.oneroof.ui_app.main.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseDetailsBean
import com.obtalor.baseutils.bean.HouseInfoDetailsBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.SuburbProfileBasicBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.db.SearchHistoryDb
import com.obtalor.baseutils.dialog.DialogWheel
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.baseutils.tagedittext.ImageCenterSpan
import com.obtalor.baseutils.utils.BeanTransformUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.SearchHistoryCountUpdate
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.ui_app.main.MainHomeListener
import com.obtalor.uikit.R

import okhttp3.Headers

import org.litepal.LitePal

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首页板块的父容器：最近活动、保存搜索、保存的Listings、
 * MightLike，初始显示哪个类型在查询搜索历史之后决定。因其在首页只会作为一个类似
 * LinearLayout的容器用，所以继承自LinearLayout。
 */
class HomeParentView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
), LifecycleObserver {
    /**
     * Created in init as child 0 and rewritten by each setTitle call.
     */
    private val titleView: TextView
    /**
     * Keyed by history dbId. Values are HouseDetailsBean or HouseInfoDetailsBean reported by
     * HomeRecentView, and they outlive each reload of recentList. Loads read it on an IO thread
     * while the main thread adds to it.
     */
    private val caches: MutableMap<Long, Any> = ConcurrentHashMap()
    /**
     * Unset until the first load reaches the main thread; setTitle and setContent read it, so
     * calling either earlier throws UninitializedPropertyAccessException.
     */
    lateinit var type: HomeParentType
    /**
     * setContent nulls all four panels and then assigns only the one matching type, so afterwards
     * at most one of these is non-null.
     */
    private var recentView: HomeRecentView? = null
    private var savedSearchView: HomeSavedSearchView? = null
    private var savedListingView: HomeSavedListingView? = null
    private var mightLikeView: HomeMightLikeView? = null
    /**
     * Holds the latest history load so the next load or onDestroy can cancel it.
     */
    private var loadJob: Job? = null
    /**
     * Once fetched, it is kept for the life of the view, and later loads or rebuilt recent panels
     * reuse it without another request.
     */
    private var suburbProfile: SuburbProfileBasicBean? = null
    /**
     * Only read and written on the main thread: filled at the end of a load, read by setContent
     * and by the title dialog filter.
     */
    private val recentList = ArrayList<MainSearchBean>()
    /**
     * Runs on every resume and on show("residential"), so history edited elsewhere is picked up
     * each time the screen returns.
     */
    private fun loadRecentList() {
        try {
            // The lock is on the class, so it is shared by every instance. Each load fills its own
            // list and hands it to recentList on the main thread, where a cancelled earlier load
            // never arrives, so only the latest load fills recentList.
            synchronized(HomeParentView::class.java) {
                // An earlier load still querying is stopped so its result cannot overwrite this
                // one.
                loadJob?.takeIf(Job::isActive)?.cancel()
                loadJob = GlobalScope.launch(Dispatchers.IO) {
                    // 从数据库中查询最近的搜索历史
                    val found = ArrayList<MainSearchBean>()
                    // One "?" placeholder is built per value, so the clause stays correct if
                    // values are added here or to save1.
                    val historyType = mutableListOf("1", "5", "-99")
                    val des = ArrayList<String>()
                    for (s in historyType) {
                        des.add("?")
                    }
                    val save1 = mutableListOf("3", "8")
                    val sav1 = ArrayList<String>()
                    for (s in save1) {
                        sav1.add("?")
                    }
                    // With three typeIds and two saved types this yields "(historyType = ? and
                    // typeId in(?,?,?)) or historyType in(?,?)".
                    val builder = "(historyType = ? and typeId in(" +
                            TextUtils.join(",", des) + ")) or historyType in(" +
                            TextUtils.join(",", sav1) + ")"
                    // LitePal takes the clause first and then one value per placeholder in order:
                    // "0" for historyType, then 1, 5, -99 for typeId, then 3 and 8, which is six
                    // values for six placeholders.
                    val bind = arrayOf(builder, "0", *historyType.toTypedArray(), *save1.toTypedArray())

                    // Newest first by sortTime, capped at six rows, so the recent panel never gets
                    // more than six entries.
                    val findDb =
                        LitePal.where(*bind)
                            .limit(6).order("sortTime desc").find(SearchHistoryDb::class.java)
                    BeanTransformUtils.createHistorySearchBean(found, findDb)
                    // Property entries are marked itemType 6 and get any HouseInfoDetailsBean
                    // cached under their dbId, so the recent panel can show them without waiting
                    // for a reload of details.
                    found.filter {
                        it.historyType == "3" && it.categoryId == "property"
                    }.also { list ->
                        list.forEachIndexed { _, bean ->
                            bean.itemType = 6
                            // The whole map is scanned for each bean; a key match with the wrong
                            // value type is skipped.
                            caches.filter { item ->
                                item.key == bean.dbId && item.value is HouseInfoDetailsBean
                            }.forEach { item1 ->
                                bean.property = item1.value as HouseInfoDetailsBean
                            }
                        }
                    }
                    // Entries with historyType 8 become itemType 5 and take a cached
                    // HouseDetailsBean in the same way.
                    found.filter {
                        it.historyType == "8"
                    }.also { list ->
                        list.forEachIndexed { _, bean ->
                            bean.itemType = 5
                            caches.filter { item ->
                                item.key == bean.dbId && item.value is HouseDetailsBean
                            }.forEach { item1 ->
                                bean.house = item1.value as HouseDetailsBean
                            }
                        }
                    }
                    withContext(Dispatchers.Main) {
                        recentList.clear()
                        recentList.addAll(found)
                        if (!::type.isInitialized) {
                            // 第一次，需要加载数据，如果有数据，显示最近活动，否则显示Might Like
                            type = if (recentList.isNotEmpty()) {
                                HomeParentType.RecentActivity
                            } else {
                                HomeParentType.MightLike
                            }
                            setTitle()
                            setContent()
                        } else {
                            // 之前没数据可以显示，但现在有数据了，所以需要显示最近活动
                            if (type == HomeParentType.MightLike && recentList.isNotEmpty()) {
                                type = HomeParentType.RecentActivity
                                setTitle()
                                setContent()
                            } else {
                                // 其它情况直接加载数据就可以
                                recentView?.loadData(recentList)
                            }
                        }
                        // The suburb block is shown only for one or two entries. For example, two
                        // entries trigger it and zero or three do not.
                        if (recentList.isNotEmpty() && recentList.size < 3) {
                            if (suburbProfile != null) {
                                recentView?.setSuburb(suburbProfile!!)
                            } else {
                                // Areas from every entry are merged, so the request covers all
                                // suburbs, districts and regions found across the history.
                                val searchAreas = ArrayList<SearchAreaDb>()
                                recentList.filter {
                                    it.list.isNullOrEmpty().not()
                                }.map {
                                    searchAreas.addAll(it.list)
                                }
                                val suburb = SuburbUtils.getSearchIds(searchAreas, "suburb")
                                val district = SuburbUtils.getSearchIds(searchAreas, "district")
                                val region = SuburbUtils.getSearchIds(searchAreas, "region")
                                val header = mutableMapOf<String, String>()
                                // Each id is sent as a header only when non-empty; if all three
                                // are empty the request still goes out with no ids.
                                if (TextUtils.isEmpty(suburb).not()) header.put("suburbId", suburb)
                                if (TextUtils.isEmpty(district).not()) header.put("districtId", district)
                                if (TextUtils.isEmpty(region).not()) header.put("regionId", region)
                                // Success stores the profile so later loads skip this request,
                                // while a failure stores nothing, so the next qualifying load
                                // tries again.
                                HouseApi.recentLocation(
                                    header,
                                    SuburbProfileBasicBean::class.java,
                                    object : HttpListener {
                                        override fun HttpSucceed(
                                            flag: Int,
                                            data: String?,
                                            headers: Headers?,
                                            bean: Any?
                                        ) {
                                            (bean as? SuburbProfileBasicBean)?.let {
                                                suburbProfile = it
                                                recentView?.setSuburb(it)
                                            }
                                        }

                                        override fun HttpFail(flag: Int) {

                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // This catch covers only the locking and the launch; an exception thrown inside the
            // coroutine body does not reach it.
            e.printStackTrace()
        }
    }

    /**
     * Stops the pending load, cancels HTTP requests tagged with this class name, lets each panel
     * release itself, then empties the container.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        loadJob?.takeIf(Job::isActive)?.cancel()
        OkHttpUtils.getInstance().cancelTag(
            HouGardenHttpUtils.getClassName(HomeParentView::class.java.name)
        )
        recentView?.onDestroy()
        mightLikeView?.onDestroy()
        savedSearchView?.onDestroy()
        savedListingView?.onDestroy()
        removeAllViews()
    }

    /**
     * Saved search and listing panels refresh themselves here; the recent and might-like panels
     * are refreshed through the reload instead.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        loadRecentList()
        savedSearchView?.onResume()
        savedListingView?.onResume()
    }

    /**
     * Destroys and detaches whatever panel exists, builds the one for type, and inserts it at
     * index 1, between the title at 0 and the divider added in init.
     */
    fun setContent() {
        recentView?.let {
            it.onDestroy()
            removeView(it)
            recentView = null
        }
        savedSearchView?.let {
            it.onDestroy()
            removeView(it)
            savedSearchView = null
        }
        savedListingView?.let {
            it.onDestroy()
            removeView(it)
            savedListingView = null
        }
        mightLikeView?.let {
            it.onDestroy()
            removeView(it)
            mightLikeView = null
        }
        val itemView: FrameLayout = when (type) {
            HomeParentType.RecentActivity -> {
                // The listener fills caches with details the panel loads, so the next
                // loadRecentList can attach them to matching dbIds.
                HomeRecentView(context).apply {
                    loadData(recentList)
                    setListener(object : SearchHistoryCountUpdate.UpdateListener {
                        override fun onCountChange(dbId: Long, count: String) {

                        }

                        override fun onCoverChange(dbId: Long, cover: String) {

                        }

                        override fun onHouseLoaded(dbId: Long, house: HouseDetailsBean) {
                            caches[dbId] = house
                        }

                        override fun onPropertyLoaded(dbId: Long, property: HouseInfoDetailsBean) {
                            caches[dbId] = property
                        }
                    })
                    // A profile fetched earlier is reapplied because the new panel would otherwise
                    // not show it until another request.
                    suburbProfile?.let { setSuburb(it) }
                    recentView = this
                }
            }
            HomeParentType.SavedSearch -> {
                HomeSavedSearchView(context).apply {
                    loadData()
                    savedSearchView = this
                }
            }
            HomeParentType.SavedListings -> {
                HomeSavedListingView(context).apply {
                    loadData()
                    savedListingView = this
                }
            }
            HomeParentType.MightLike -> {
                HomeMightLikeView(context).apply {
                    loadData()
                    mightLikeView = this
                }
            }
        }
        addView(itemView, 1)
    }

    /**
     * Builds "first last ↓", where only the last part is tappable and tinted; the tap opens the
     * type picker.
     */
    fun setTitle() {
        val content = SpannableStringBuilder()
        content.append(type.first)
        content.append(" ")
        val span = SpannableString(type.last)
        val click = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val titles = mutableListOf<String>()
                // RecentActivity is offered only when history exists and MightLike only when it is
                // empty, while the saved types are always offered. For example, with three entries
                // the choices are all types except MightLike.
                HomeParentType.values().filter {
                    if (it == HomeParentType.RecentActivity ||
                        it == HomeParentType.MightLike
                    ) {
                        it == HomeParentType.RecentActivity && recentList.isNotEmpty() ||
                                it == HomeParentType.MightLike && recentList.isEmpty()
                    } else {
                        true
                    }
                }.forEach {
                    titles.add(it.select)
                }
                // The current type's label is passed as the preselected value; the picked result
                // is handled by MainHomeListener.
                DialogWheel(
                    context,
                    type.select,
                    titles.toTypedArray(),
                    MainHomeListener(this@HomeParentView, 6)
                ).show()
            }

            // Keeps the link colour but drops the default underline that ClickableSpan draws.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        span.setSpan(click, 0, type.last.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val color = BaseApplication.getResColor(R.color.secondaryColor)
        span.setSpan(ForegroundColorSpan(color), 0, type.last.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.append(span)
        // The arrow character at index 1 is covered by an image span over 1 to 2, so the icon
        // replaces it and the leading space stays as a gap.
        val indicator = SpannableString(" ↓")
        indicator.setSpan(
            ImageCenterSpan(
                MyApplication.getInstance(),
                R.mipmap.icon_indicator_bottom_secondary
            ),
            1,
            2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        content.append(indicator)
        titleView.text = content
    }

    /**
     * Any tag other than "residential" hides the whole container without loading anything.
     */
    fun show(homeTags: String) {
        when (homeTags) {
            "residential" -> loadRecentList()
            else -> visibility = GONE
        }
    }

    /**
     * Children are fixed here as title at 0 and divider at 1, which is why setContent inserts its
     * panel at index 1.
     */
    init {
        orientation = VERTICAL
        titleView = TextView(getContext()).apply {
            textSize = 20f
            gravity = Gravity.CENTER_VERTICAL
            // Without LinkMovementMethod, taps on the ClickableSpan in the title would not reach
            // onClick.
            movementMethod = LinkMovementMethod.getInstance()
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
            setLinkTextColor(BaseApplication.getResColor(R.color.secondaryColor))
            setPadding(
                ScreenUtil.getPxByDp(15),
                ScreenUtil.getPxByDp(15),
                ScreenUtil.getPxByDp(15),
                ScreenUtil.getPxByDp(10)
            )
        }
        addView(titleView)
        // The divider is 10dp tall with a 20dp top margin, separating this block from the content
        // below.
        addView(View(getContext()).apply {
            setBackgroundColor(BaseApplication.getResColor(R.color.colorBg))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getPxByDp(10)
            ).apply {
                setMargins(0, ScreenUtil.getPxByDp(20), 0, 0)
            }
        })
    }
}
