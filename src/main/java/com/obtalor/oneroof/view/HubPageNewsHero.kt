/*
 * Shows a news hero section from a hub page config. setData loads a carousel news list and drops
 * its first newsHeroLimit items. If any left or right hero location lists ids, it also fetches
 * those articles. It then lays out each left location and then each right location in a
 * LinearLayout, either as a two-column grid of news cards or as an ad view. All locations share
 * one carousel pool: bindNewsRecycler removes each item it shows, so a later location does not
 * repeat it and left locations take the earliest items.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.api.ConfigApi
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.HubPageType
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.activity.DynamicLinkUtils
import com.obtalor.oneroof.view.adapter.HubPageNewsAdapter
import com.obtalor.oneroof.view.adapter.HubPageNewsItemType
import com.obtalor.uikit.R
import okhttp3.Headers

class HubPageNewsHero : BaseCustomView {

    /**
     * Every constructor calls initViews, so titleView and container are set before setData can
     * run.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private lateinit var titleView: TextView
    private lateinit var container: LinearLayout
    private var section: HubPageConfigBean.Data.Section.SectionData? = null
    /**
     * Created on first use and shared as the 15dp spacing for every news grid that
     * createRecyclerView builds.
     */
    private val decoration: VerticalDecoration by lazy {
        VerticalDecoration(ScreenUtil.getPxByDp(15))
    }
    /**
     * Number of leading carousel items that setData discards; DEFAULT_LIMIT of 0 discards none.
     */
    private var newsHeroLimit = DEFAULT_LIMIT

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.hub_view_news_hero, this, true)
        // The inflated layout must contain tv_title and container, or these assertions throw.
        titleView = findViewById(R.id.tv_title)!!
        container = findViewById(R.id.container)!!
        titleView.debounceClick { onTitleClick() }
    }

    /**
     * Does nothing before setData has stored a section, or when the decoded titleLink is empty.
     */
    private fun onTitleClick() {
        section?.let { group ->
            val linkUrl = decodeBase64(group.titleLink)
            if (!TextUtils.isEmpty(linkUrl)) {
                DynamicLinkUtils.start(context, linkUrl, false)
            }
        }
    }

    /**
     * Tags each bean with the card type that the adapter and the span lookup read, shows the list,
     * then shrinks the shared carousel pool.
     */
    private fun bindNewsRecycler(
        originList: MutableList<NewListBean>,
        itemList: List<NewListBean>,
        itemType: Int,
        recyclerView: MyRecyclerView
    ) {
        for (bean in itemList) {
            bean.itemType = itemType
        }

        (recyclerView.adapter as? HubPageNewsAdapter)?.setNewData(itemList)

        // Beans taken from the id results that have no equal element in originList leave it
        // unchanged, because remove just returns false.
        for (bean in itemList) {
            originList.remove(bean)
        }
    }

    private fun addHeroLocations(
        locations: List<HubPageConfigBean.Data.Section.SectionData.HeroLocation>,
        originList: MutableList<NewListBean>,
        idList: List<NewListBean>?
    ) {
        locations.forEach { headerLocation ->
            val onlyCarousel = TextUtils.isEmpty(headerLocation.data?.ids) || idList.isNullOrEmpty()
            val isAdLocation = decodeBase64(headerLocation.type).let {
                it == HubPageType.NEWS_HERO_AD.alias || it == HubPageType.NEWS_HERO_GOOGLE_AD.alias
            }
            // For example, once the pool is empty, a medium location without ids is skipped, while
            // an ad location or one that has ids and id results still gets added.
            if (originList.isEmpty() && onlyCarousel && !isAdLocation) {
                // Once every carousel item is used up, a location that draws only on them is
                // skipped, while later ad and id-based locations are still added.
                return@forEach
            }
            val data = headerLocation.data
            // A missing or non-numeric count gives 0, so that location receives no news items.
            val limit = decodeBase64(data?.count)?.toIntOrNull() ?: 0
            val type = decodeBase64(headerLocation.type)
            val isNewsHeader = type == HubPageType.NEWS_HERO_SMALL.alias
                    || type == HubPageType.NEWS_HERO_HERO.alias
                    || type == HubPageType.NEWS_HERO_MEDIUM.alias
            if (isNewsHeader) {
                // Only the small type gets half-width cards; hero and medium both use the
                // full-width medium card.
                val itemType = if (TextUtils.equals(
                        decodeBase64(headerLocation.type),
                        HubPageType.NEWS_HERO_SMALL.alias
                    )
                ) {
                    HubPageNewsItemType.NEWS_HERO_SMALL.ordinal
                } else {
                    HubPageNewsItemType.NEWS_HERO_MEDIUM.ordinal
                }

                // Carousel-only path: this is taken when the location has no ids or the id request
                // returned nothing.
                if (TextUtils.isEmpty(headerLocation.data?.ids) || idList.isNullOrEmpty()) {
                    // take never overruns, so a pool of 3 with limit 4 yields 3 items.
                    val realLimit = originList.take(limit)
                    val recyclerView = createRecyclerView()
                    container.addView(recyclerView)
                    bindNewsRecycler(originList, realLimit, itemType, recyclerView)
                } else {
                    // Empty entries, as in "a,,b", act as placeholders for carousel items.
                    val array = decodeBase64(headerLocation.data?.ids).split(",")
                    val newList = arrayListOf<NewListBean>()
                    // empty ids are filled in order from the carousel news
                    var emptySize = -1
                    for (id: String in array) {
                        // The limit is checked before each id rather than each bean, so an id that
                        // matches several beans can push the list past it.
                        if (newList.size >= limit) {
                            continue
                        }
                        if (TextUtils.isEmpty(id)) {
                            emptySize += 1
                            if (emptySize < originList.size) {
                                val bean = originList[emptySize]
                                newList.add(bean)
                            }
                        } else {
                            // idList is non-null here, because this branch runs only when
                            // isNullOrEmpty was false.
                            val list = idList.filter {
                                TextUtils.equals(id, it.id)
                            }
                            newList.addAll(list)
                        }
                    }
                    val recyclerView = createRecyclerView()
                    container.addView(recyclerView)
                    bindNewsRecycler(originList, newList, itemType, recyclerView)
                }
            } else if (type == HubPageType.NEWS_HERO_AD.alias) {
                // A location whose data is null adds no view, and types other than the five
                // handled here are ignored.
                headerLocation.data?.let { adBean ->
                    //添加广告
                    HubPageAdView(context).run {
                        setData(adBean)
                        container.addView(this)
                    }
                }
            } else if (type == HubPageType.NEWS_HERO_GOOGLE_AD.alias) {
                headerLocation.data?.let { adBean ->
                    //添加广告
                    HubPageGoogleAdView(context).run {
                        setData(adBean)
                        container.addView(this)
                    }
                }
            }
        }
    }

    /**
     * In the two-span grid, small cards take one span, so two sit on a row, and every other card
     * spans the full row. Nested scrolling is off so the grid moves with its scrolling parent.
     */
    private fun createRecyclerView(): MyRecyclerView {
        return MyRecyclerView(context).apply {
            setGridLayout(2)
            isNestedScrollingEnabled = false
            addItemDecoration(decoration)
            setAdapter(
                HubPageNewsAdapter(arrayListOf()).apply {
                    setSpanSizeLookup(BaseQuickAdapter.SpanSizeLookup { gridLayoutManager, position ->
                        if (getItem(position)?.itemType == HubPageNewsItemType.NEWS_HERO_SMALL.ordinal) {
                            1
                        } else {
                            gridLayoutManager.spanCount
                        }
                    })
                }
            )
        }
    }

    /**
     * Stores the section and the skip count that the asynchronous callbacks read later, then
     * starts the carousel request.
     */
    fun setData(bean: HubPageConfigBean.Data.Section.SectionData, newsHeroLimit: Int, pageType: String? = null) {
        this@HubPageNewsHero.section = bean
        this.newsHeroLimit = newsHeroLimit

        // Visibility checks the raw title, while the text shows the decoded one.
        titleView.visibility = if (TextUtils.isEmpty(bean.title)) View.GONE else View.VISIBLE
        titleView.text = decodeBase64(bean.title)

        // The right arrow appears only when a link exists, matching when onTitleClick can open
        // one.
        val drawable = if (TextUtils.isEmpty(bean.titleLink)) {
            0
        } else {
            R.mipmap.icon_indicator_right_black
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        val api = decodeBase64(bean.carousel)
        // The progress bar stays visible until a request fails or the final layout step runs.
        setVisibility(R.id.progressBar, View.VISIBLE)

        ConfigApi.hubPageNews(api, Array<NewListBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                setVisibility(R.id.progressBar, View.GONE)
            }

            override fun HttpSucceed(flag: Int, msg: String?, header: Headers?, data: Any?) {
                // A response that arrives after the view is destroyed is dropped before any view
                // is touched.
                if (isDestroy()) {
                    return
                }

                // A null or non-array payload is treated as an empty carousel.
                val newsOriginList: MutableList<NewListBean> =
                    (data as? Array<NewListBean>)?.toMutableList() ?: arrayListOf()
                // skip the first newsHeroLimit items
                for (i in 0 until this@HubPageNewsHero.newsHeroLimit) {
                    // For example, 10 items with a limit of 3 leave items 3 to 9, while fewer than
                    // 3 items leave an empty list.
                    if (newsOriginList.size > 0) {
                        newsOriginList.removeAt(0)
                    }
                }

                // Gathers the decoded ids strings of left locations, then right ones. Each string
                // may itself hold several comma-separated ids, so joining them with commas gives
                // one flat list.
                val ids = arrayListOf<String?>()

                section?.left?.let { list ->
                    list.filter {
                        !TextUtils.isEmpty(it.data?.ids)
                    }.forEach {
                        ids.add(decodeBase64(it.data?.ids))
                    }
                }

                section?.right?.let { list ->
                    list.filter {
                        !TextUtils.isEmpty(it.data?.ids)
                    }.forEach {
                        ids.add(decodeBase64(it.data?.ids))
                    }
                }

                // Without any ids, layout uses only the carousel, and the whole view is hidden
                // when nothing remains after the skip.
                if ((ids).isEmpty()) {
                    setVisibility(R.id.progressBar, View.GONE)
                    setVisibility(if (newsOriginList.size == 0) View.GONE else View.VISIBLE)
                    section?.left?.let {
                        addHeroLocations(it, newsOriginList, null)
                    }
                    section?.right?.let {
                        addHeroLocations(it, newsOriginList, null)
                    }
                } else {
                    val string = TextUtils.join(",", ids)
                    // When this second request fails, only the progress bar is hidden and no
                    // locations are added.
                    ConfigApi.hubPageNewsIds(string, Array<NewListBean>::class.java, object : HttpListener {
                        override fun HttpFail(flag: Int) {
                            setVisibility(R.id.progressBar, View.GONE)
                        }

                        override fun HttpSucceed(flag: Int, msg: String?, header: Headers?, data: Any?) {
                            if (isDestroy()) {
                                return
                            }
                            val newsMappedList: MutableList<NewListBean> =
                                (data as? Array<NewListBean>)?.toMutableList() ?: arrayListOf()
                            setVisibility(R.id.progressBar, View.GONE)
                            // Here visibility follows the id results, not the remaining carousel
                            // items.
                            setVisibility(if (newsMappedList.size == 0) View.GONE else View.VISIBLE)
                            section?.left?.let {
                                addHeroLocations(it, newsOriginList, newsMappedList)
                            }
                            section?.right?.let {
                                addHeroLocations(it, newsOriginList, newsMappedList)
                            }
                        }
                    })
                }
            }
        })
    }

    companion object {
        const val DEFAULT_LIMIT = 0
    }
}
