/*
 * Binds each WebsiteListBean to an item_news_source row. The row shows the title, and the icon URL
 * goes through ImageUrlUtils.ImageUrlFormat with 200 before Glide loads it.
 */
package com.obtalor.oneroof.ui_app.utils

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.WebsiteListBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.R

class WebsiteLaunchAdapter(list: MutableList<WebsiteListBean>): BaseQuickAdapter<WebsiteListBean, HougardenViewHolder>(R.layout.item_news_source, list) {
    override fun convert(helper: HougardenViewHolder, item: WebsiteListBean) {
        helper.setText(R.id.tv_news_source, item.title)
        // The icon view's gone state follows whether icon is non-empty.
        helper.setGone(R.id.iv_news_source, !TextUtils.isEmpty(item.icon))
        // The load runs for every row, including rows whose icon is empty.
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.icon, 200), helper.getView(R.id.iv_news_source) as ImageView)
    }
}
