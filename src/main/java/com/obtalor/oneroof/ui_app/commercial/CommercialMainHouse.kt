/*
 * A fragment that shows three horizontally paged carousels for one listing section: category
 * groups, regions and featured listings, each with a row of dot indicators. newInstance stores
 * typeId in the arguments. initViews binds the views, initListeners attaches a PagerSnapHelper to
 * each carousel and the featured adapter to its list, and initData chooses the heading text and
 * sends three HouseApi requests. Each request's callback fills an adapter and rebuilds its dots
 * through initIndicator. Each snap helper then highlights the dot whose index matches the page it
 * snaps to, so the dot rows must hold one child per page.
 */
package com.obtalor.oneroof.ui_app.commercial

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseCategoryBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.RegionBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.TabletUtils
import com.obtalor.oneroof.adapter.HouseListAdapter
import com.obtalor.oneroof.ui_app.commercial.adapter.CommercialAreaAdapter
import com.obtalor.oneroof.ui_app.commercial.adapter.CommercialTypeClickListener
import com.obtalor.oneroof.ui_app.commercial.adapter.TabletCommercialMainTypeAdapter
import com.obtalor.uikit.R

import okhttp3.Headers

class CommercialMainHouse() : BaseFragment() {

    companion object {

        /**
         * The value goes into the arguments bundle under "typeId", which is the key initData reads
         * back, so the section type is kept in the fragment's arguments.
         */
        fun newInstance(typeId: String): CommercialMainHouse {
            val house: CommercialMainHouse = CommercialMainHouse()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            house.arguments = bundle
            return house
        }

    }

    /**
     * Section type sent to every HouseApi call and passed on to CommercialList and
     * CommercialAreaList. It stays empty if the fragment has no arguments.
     */
    internal var typeId: String = ""
    private lateinit var recyclerView: MyRecyclerView
    internal lateinit var recyclerView_type: MyRecyclerView
    internal lateinit var pager_indicator_type: LinearLayout

    internal lateinit var recyclerView_area: MyRecyclerView
    internal lateinit var pager_indicator_area: LinearLayout

    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var pager_indicator: LinearLayout
    /**
     * The same list instance backs the adapter, so clearing and refilling it and then calling
     * notifyDataSetChanged refreshes the featured carousel in place.
     */
    internal val list = ArrayList<HouseListBean>()
    internal val adapter = HouseListAdapter(list)

    /**
     * Rebuilds a dot row with one 10dp square View per element of list, highlighting the first.
     * For example, three pages give three dots with dot 0 highlighted. An empty list only clears
     * the row, and a null row or missing activity leaves it untouched.
     */
    private fun initIndicator(view: LinearLayout?, list: List<*>) {
        if (view != null) {
            if (activity != null) {
                view.removeAllViews()
                val layoutParams = LinearLayout.LayoutParams(
                    ScreenUtil.getPxByDp(10),
                    ScreenUtil.getPxByDp(10)
                )
                val size = list.size
                // The loop is 1-based, so i == 1 is the first dot, which is child index 0.
                for (i in 1..size) {
                    // The activity is checked again on each pass, and returning here leaves a
                    // partly built row.
                    if (activity == null) {
                        return
                    }
                    val imageView = View(activity)
                    // Every dot in a row shares this single LayoutParams object.
                    imageView.layoutParams = layoutParams
                    if (i == 1) {
                        imageView.setBackgroundResource(R.drawable.indicator_ad_pager_yes_commercial)
                    } else {
                        imageView.setBackgroundResource(R.drawable.indicator_ad_pager_no_dark)
                    }
                    view.addView(imageView)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.business_main_type2

    /**
     * The lateinit view fields are bound here, and initData and initListeners read them, so this
     * must run before either of them or the access throws UninitializedPropertyAccessException.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        tv_title = findViewById(R.id.tv_title) as TextView
        tv_content = findViewById(R.id.tv_content) as TextView
        pager_indicator = findViewById(R.id.pagerIndicator) as LinearLayout
        recyclerView = findViewById(R.id.recyclerView) as MyRecyclerView

        recyclerView_type = findViewById(R.id.recyclerViewType) as MyRecyclerView
        pager_indicator_type = findViewById(R.id.pagerIndicatorType) as LinearLayout

        recyclerView_area = findViewById(R.id.recyclerViewArea) as MyRecyclerView
        pager_indicator_area = findViewById(R.id.pagerIndicatorArea) as LinearLayout
    }

    override fun initData(param: Bundle?) {
        arguments?.let {
            // The fallback "2" applies only when the key is missing from the arguments.
            typeId = it.getString("typeId", "2")
        }

        // "4" selects business wording, while "6" and every other value get the same commercial
        // wording.
        val isBusinessType = TextUtils.equals(typeId, "4")
        if (isBusinessType) {
            setText(R.id.title1, "Explore all businesses by type")
            setText(R.id.title2, "Explore all businesses by area")
            tv_title.text = "Featured businesses for sale"
            tv_content.text =
                "Searching for your dream business? One of these featured businesses or franchises could be the one."
        } else if (TextUtils.equals(typeId, "6")) {
            setText(R.id.title1, "Explore all commercial by type")
            setText(R.id.title2, "Explore all commercial by area")
            tv_title.text = "Featured commercial properties"
            tv_content.text =
                "Searching for a commercial property? One of these featured properties could be the one."
        } else {
            setText(R.id.title1, "Explore all commercial by type")
            setText(R.id.title2, "Explore all commercial by area")
            tv_title.text = "Featured commercial properties"
            tv_content.text =
                "Searching for a commercial property? One of these featured properties could be the one."
        }
        // On tablets both headings are drawn in white.
        if (TabletUtils.isTabletDevice(BaseApplication.getInstance())) {
            tv_title.setTextColor(BaseApplication.getResColor(R.color.colorWhite))
            tv_content.setTextColor(BaseApplication.getResColor(R.color.colorWhite))
        }

        // Category request: the callback splits the categories into pages of three, with each page
        // one item of TabletCommercialMainTypeAdapter and one dot.
        HouseApi.commercialMainType(
            typeId,
            Array<HouseCategoryBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    orginJson: String?,
                    headers: Headers?,
                    result: Any?
                ) {
                    @Suppress("UNCHECKED_CAST")
                    val data = result as? Array<HouseCategoryBean>

                    // The UI update is skipped when the response arrives after the fragment has
                    // lost its view or its host activity.
                    if (view == null) {
                        return
                    }
                    if (activity == null) {
                        return
                    }

                    val listList = ArrayList<List<HouseCategoryBean>>()
                    var list: ArrayList<HouseCategoryBean> = ArrayList()
                    // A null result, including one that failed the cast to an array, leaves the
                    // category carousel without an adapter.
                    if (data == null) {
                        return
                    }
                    // group the categories into pages of three
                    data.indices.forEach {
                        list.add(data[it])
                        if (list.size >= 3) {
                            listList.add(list)
                            list = ArrayList()
                        }
                    }
                    // Adds the final partial page. For example, 7 categories give pages of 3, 3
                    // and 1. With 6 categories the trailing list is empty and is not added, so
                    // there are two pages.
                    if (list.size < 3 && list.isNotEmpty()) {
                        listList.add(list)
                    }

                    initIndicator(pager_indicator_type, listList)
                    val typeAdapter =
                        TabletCommercialMainTypeAdapter(listList)
                    typeAdapter.setListener(object : CommercialTypeClickListener {
                        override fun onClick(bean: HouseCategoryBean) {
                            activity?.let {
                                // A tapped category opens CommercialList with this section's
                                // typeId and the category's id and label, and the label is also
                                // used as the title.
                                val searchBean = MainSearchBean().apply {
                                    setTypeId(this@CommercialMainHouse.typeId)
                                    setCategoryId(bean.id)
                                    setCategoryName(bean.label)
                                }
                                searchBean.setTitle(searchBean.getCategoryName())
                                CommercialList.start(it, searchBean)
                            }
                        }
                    })
                    recyclerView_type.adapter = typeAdapter
                }

                override fun HttpFail(flag: Int) {}
            })

        // The area dots are cleared before the request, so none remain if the response is null or
        // fails.
        pager_indicator_area.removeAllViews()
        HouseApi.commercialMainArea(
            typeId,
            Array<RegionBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    orginJson: String?,
                    headers: Headers?,
                    result: Any?
                ) {
                    @Suppress("UNCHECKED_CAST")
                    val data = result as? Array<RegionBean>
                    if (view == null) {
                        return
                    }
                    if (activity == null) {
                        return
                    }

                    // Keeps at most the first 10 regions. A null result returns here without an
                    // adapter or dots.
                    val list: MutableList<RegionBean> = data?.take(10)?.toMutableList() ?: return
                    val mainAreaAdapter = CommercialAreaAdapter(list)
                    // The tap passes a copy of the whole region list shown, the section typeId and
                    // the tapped position to CommercialAreaList.
                    mainAreaAdapter.setOnItemClickListener { _, _, position ->
                        activity?.let { activity ->
                            startActivity(Intent(activity, CommercialAreaList::class.java).apply {
                                putExtra("area", ArrayList<RegionBean>(mainAreaAdapter.data))
                                putExtra("typeId", typeId)
                                putExtra("index", position)
                            })
                        }
                    }
                    recyclerView_area.adapter = mainAreaAdapter
                    // One dot is added per region item, matching the one-item pages of the area
                    // carousel.
                    initIndicator(pager_indicator_area, list)
                }

                override fun HttpFail(flag: Int) {}
            })

        // The featured dots are cleared before the request, like the area row.
        pager_indicator.removeAllViews()

        HouseApi.commercialMain(
            typeId,
            Array<HouseListBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    orginJson: String?,
                    headers: Headers?,
                    result: Any?
                ) {
                    @Suppress("UNCHECKED_CAST")
                    val dataArray = result as? Array<HouseListBean>
                    if (view == null) {
                        return
                    }
                    if (activity == null) {
                        return
                    }
                    // The list is cleared even when the result is null, so a null response leaves
                    // the featured carousel and its dots empty.
                    list.clear()
                    dataArray?.let {
                        for (bean in it) {
                            // Sets the recommended flag on every featured listing before it enters
                            // the shared list.
                            bean.setIs_recommended(true)
                        }
                        list.addAll(it)
                    }
                    initIndicator(pager_indicator, list)
                    adapter.notifyDataSetChanged()

                }

                override fun HttpFail(flag: Int) {}
            })
    }

    /**
     * Each of the three carousels gets a horizontal layout and a PagerSnapHelper subclass that
     * also moves that carousel's highlighted dot.
     */
    override fun initListeners() {
        recyclerView.setHorizontal()
        val snapHelper: SnapHelper = object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                // The superclass picks the target page from the fling velocity and may return
                // RecyclerView.NO_POSITION, which is -1. The range check skips that value and
                // leaves the dots unchanged. For example, with 4 dots and position 2, dot 2 gets
                // the highlighted drawable and dots 0, 1 and 3 get the dim one.
                val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                if (position < pager_indicator.childCount && position >= 0) {
                    val size = pager_indicator.childCount
                    // The range runs to size inclusive. getChildAt(size) returns null, and the
                    // continue below skips it.
                    for (i in 0..size) {
                        val imageView: View? = pager_indicator.getChildAt(i)
                        if (imageView == null) {
                            continue
                        }
                        if (position == i) {
                            imageView.setBackgroundResource(R.drawable.indicator_ad_pager_yes_commercial)
                        } else {
                            imageView.setBackgroundResource(R.drawable.indicator_ad_pager_no_dark)
                        }
                    }
                }
                return position
            }
        }
        snapHelper.attachToRecyclerView(recyclerView)
        // The featured adapter is attached here while still empty, and its data arrives later
        // through notifyDataSetChanged in the initData callback.
        recyclerView.adapter = adapter


        // This carousel has one dot per region, so a snapped position maps directly to a dot
        // index.
        recyclerView_area.setHorizontal()
        val snapHelper_area: SnapHelper = object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                if (position < pager_indicator_area.childCount && position >= 0) {
                    val size = pager_indicator_area.childCount
                    for (i in 0..size) {
                        val imageView: View? = pager_indicator_area.getChildAt(i)
                        if (imageView == null) {
                            continue
                        }
                        if (position == i) {
                            imageView.setBackgroundResource(R.drawable.indicator_ad_pager_yes_commercial)
                        } else {
                            imageView.setBackgroundResource(R.drawable.indicator_ad_pager_no_dark)
                        }
                    }
                }
                return position
            }
        }
        snapHelper_area.attachToRecyclerView(recyclerView_area)

        // Each item here is a page of up to three categories, so the snapped position is the page
        // index and matches the dot built for that page.
        recyclerView_type.setHorizontal()
        val snapHelper_type: SnapHelper = object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int,
            ): Int {
                val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                if (position < pager_indicator_type.childCount && position >= 0) {
                    val size = pager_indicator_type.childCount
                    for (i in 0..size) {
                        val imageView: View? = pager_indicator_type.getChildAt(i)
                        if (imageView == null) {
                            continue
                        }
                        if (position == i) {
                            imageView.setBackgroundResource(R.drawable.indicator_ad_pager_yes_commercial)
                        } else {
                            imageView.setBackgroundResource(R.drawable.indicator_ad_pager_no_dark)
                        }
                    }
                }
                return position
            }
        }
        snapHelper_type.attachToRecyclerView(recyclerView_type)
    }

}
