/*
 * Binds each hub topic as an optional title, an HTML description with tappable links, and a nested
 * vertical list of its news entries. The nested RecyclerView is configured and given a
 * HubPageTopicNewsAdapter only on its first bind. When the holder is recycled for another topic,
 * the existing adapter only receives the new news list. Taps on nested entries go through
 * startNewsDetailsAt to the news detail screen.
 */
package com.obtalor.oneroof.view.adapter

import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.HubPageTopicBean
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.ui_app.news.NewsDetails

class HubPageTopicAdapter(list: List<HubPageTopicBean>) :
    BaseQuickAdapter<HubPageTopicBean, HougardenViewHolder>(R.layout.item_hubpage_topic, list) {

    override fun convert(holder: HougardenViewHolder, item: HubPageTopicBean) {
        holder.setText(R.id.titleTv, item.title)

        val contentStr = item.description
        val content = Html.fromHtml(contentStr ?: "")
        holder.setText(R.id.contentTv, content)
        // LinkMovementMethod makes links in the parsed HTML respond to taps instead of showing
        // only as styled text.
        holder.getView<TextView>(R.id.contentTv).movementMethod = LinkMovementMethod.getInstance()


        holder.setGone(R.id.titleTv, !TextUtils.isEmpty(item.title))
        holder.setGone(R.id.contentTv, !TextUtils.isEmpty(item.description))

        val topicRecyclerView = holder.getView<MyRecyclerView>(R.id.homeTopicRv)
        val topicAdapter = topicRecyclerView.adapter
        val value = topicAdapter as? HubPageTopicNewsAdapter
        // The adapter type check serves as a first-bind flag, so setup and the spacing decoration
        // run once and rebinding a recycled holder does not stack extra decorations.
        if (value == null) {
            topicRecyclerView.setVertical()
            topicRecyclerView.isNestedScrollingEnabled = false  // 禁止嵌套滑动
            topicRecyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))  // item间距
            topicRecyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())  // 使用独立的回收池

            val newsData = item.news
            val newAdapter = HubPageTopicNewsAdapter(newsData ?: ArrayList())
            // The position is looked up in newAdapter's data at click time, so after setNewData a
            // tap opens the entry from the topic now shown.
            newAdapter.setOnItemClickListener { _, _, position -> startNewsDetailsAt(newAdapter, position) }
            topicRecyclerView.adapter = newAdapter
        } else {
            value.setNewData(item.news)
        }
    }


    fun startNewsDetailsAt(newsAdapter: HubPageTopicNewsAdapter, position: Int) {
        // Indexes data directly, so the position must lie within the nested adapter's current
        // list.
        val newsItem = newsAdapter.data[position]
        NewsDetails.start(mContext, newsItem.id)
    }
}
