/*
 * Shows a hub page section as a horizontal row of tabs above a vertical list of topics, with both
 * adapters reading one shared topics list. setData must run first: it wires both lists and inserts
 * a local intro entry built from Base64-decoded section fields. It then requests the topic tabs,
 * and the article ids linked from those topics drive a second request whose news items are
 * attached to the matching topics. tabCheck then highlights a tab and scrolls the enclosing scroll
 * view to that topic.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.obtalor.baseutils.api.NewApi
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.bean.HubPageTopicBean
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.ObservableScrollView
import com.obtalor.oneroof.R
import com.obtalor.oneroof.view.adapter.HubPageTopicAdapter
import com.obtalor.oneroof.view.adapter.HubPageTopicTabAdapter
import okhttp3.Headers

class HubPageTopicView : BaseCustomView {
    private var tabList: MyRecyclerView
    private var topicList: MyRecyclerView

    /**
     * Index 0 is the intro entry added in setData, and fetched topics are appended after it, so a
     * position means the same item in the tab row and in the topic list.
     */
    private val topics = arrayListOf<HubPageTopicBean>()

    private var topicAdapter = HubPageTopicAdapter(topics)
    private var tabAdapter = HubPageTopicTabAdapter(topics)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.module_topic_view, this, true)
        tabList = findViewById<MyRecyclerView>(R.id.tab_list)!!
        topicList = findViewById<MyRecyclerView>(com.obtalor.uikit.R.id.recyclerView)!!
    }

    fun setData(
        name: String?,
        bean: HubPageConfigBean.Data.Section.SectionData,
        pageType: String? = null,
    ) {
        tabList.setHorizontal()
        tabList.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(15)))
        tabAdapter.setOnItemClickListener(ItemClickRouter(tabAdapter, this@HubPageTopicView, 9))
        tabList.adapter = tabAdapter

        topicList.setVertical()
        topicList.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        topicList.adapter = topicAdapter

        // Section fields arrive Base64-encoded and are decoded before use.
        val intro = decodeBase64(bean.intro)
        val introTitle = decodeBase64(bean.introTitle)
        val titleLink = decodeBase64(bean.titleLink)
        // Built locally rather than fetched, so it appears before the network request completes.
        topics.add(
            HubPageTopicBean(
                null, null, null, null,
                intro, null, false, null, null, introTitle, name, null, titleLink, null, null,
                null
            )
        )
        topicAdapter.notifyDataSetChanged()
        tabAdapter.notifyDataSetChanged()

        val topic = decodeBase64(bean.topic)
        setVisibility(R.id.progress_bar, View.VISIBLE)

        NewApi.topicTab(topic, Array<HubPageTopicBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                if (isDestroy()) return
                setVisibility(R.id.progress_bar, View.GONE)
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                if (isDestroy()) return
                setVisibility(R.id.progress_bar, View.GONE)

                // Gathers the linked article ids of every fetched topic, duplicates included, so
                // one combined news request can be made.
                val idList = mutableListOf<String>()
                (b as? Array<HubPageTopicBean>)?.forEach {
                    topics.add(it)
                    it.hubLinkedArticle?.let { id ->
                        idList.addAll(id)
                    }
                }
                loadNewsData(idList)

                topicAdapter.notifyDataSetChanged()
                tabAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun loadNewsData(list: MutableList<String>) {
        // With no linked articles no request is made, and the spinner stays hidden.
        if (list.isEmpty()) return

        setVisibility(R.id.progress_bar, View.VISIBLE)

        // The ids are sent as one comma-joined string, so ["12","34"] becomes "12,34".
        NewApi.newsList(TextUtils.join(",", list), Array<NewListBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                if (isDestroy()) return
                setVisibility(R.id.progress_bar, View.GONE)
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                if (isDestroy()) return
                setVisibility(R.id.progress_bar, View.GONE)

                (b as? Array<NewListBean>)?.forEach { bean ->
                    topics.filter { it.hubLinkedArticle?.contains(bean.id) == true }
                        .forEach {
                            // A news item linked by several topics is appended to each of them;
                            // orEmpty lets a topic with no news yet start from an empty list.
                            it.news = it.news.orEmpty() + bean
                        }
                }
                topicAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Marks the tab at position as checked and smooth-scrolls the ObservableScrollView two parents
     * up to that topic; when scroll is true, the tab row is also moved so that its horizontal
     * offset becomes offset.
     */
    fun tabCheck(position: Int, scroll: Boolean = false, offset: Int = 0) {
        val id = topics[position].id
        tabAdapter.updateCheckTab(id)
        val childTop = topicList.getChildAt(position).top
        // Adds this view's top, the child's top and 10dp per preceding position, so position 2
        // adds 20dp; position must index a child that is currently laid out.
        val scrollY = top + childTop + ScreenUtil.getPxByDp(10) * position
        (parent as? LinearLayout)?.let {
            (it.parent as? ObservableScrollView)?.smoothScrollTo(0, scrollY)
        }
        if (scroll)
            // scrollBy takes a delta, so subtracting the current offset turns offset into an
            // absolute target.
            tabList.scrollBy(offset - tabList.computeHorizontalScrollOffset(), 0)
    }

    companion object {
        const val defaultPosition = 0
    }
}
