/*
 * Binds a topic's news entry as a title, an author and a brief. It sets each text, then passes
 * setGone a flag that is true only when that text is non-empty. Click handling is attached by
 * HubPageTopicAdapter.
 */
package com.obtalor.oneroof.view.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.oneroof.R

class HubPageTopicNewsAdapter(list: List<NewListBean>) :
    BaseQuickAdapter<NewListBean, HougardenViewHolder>(R.layout.item_hubpage_topic_news, list) {

    override fun convert(holder: HougardenViewHolder, item: NewListBean) {
        holder.setText(R.id.titleTv, item.subject)
        holder.setText(R.id.authorTv, item.author)
        holder.setText(R.id.contentTv, item.brief)

        holder.setGone(R.id.titleTv, !TextUtils.isEmpty(item.subject))
        holder.setGone(R.id.authorTv, !TextUtils.isEmpty(item.author))
        holder.setGone(R.id.contentTv, !TextUtils.isEmpty(item.brief))
    }
}
