/*
 * Renders a mixed list of news entries in three layouts (block, medium hero and small hero),
 * chosen by each bean's item type. Every layout makes the whole row open the news detail screen
 * for that entry's id. The layouts differ only in which text fields they fill and the size they
 * pass to the image URL formatter. The ordinals registered in init must match the item types the
 * beans report, so reordering the HubPageNewsItemType constants changes which layout each entry
 * gets.
 */
package com.obtalor.oneroof.view.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.R
import com.obtalor.oneroof.ui_app.news.NewsDetails

class HubPageNewsAdapter(list: List<NewListBean>) :
    BaseMultiItemQuickAdapter<NewListBean, BaseViewHolder>(list) {

    init {
        addItemType(HubPageNewsItemType.BLOCK.ordinal, R.layout.item_hubpage_block)
        addItemType(HubPageNewsItemType.NEWS_HERO_MEDIUM.ordinal, R.layout.item_hero_medium)
        addItemType(HubPageNewsItemType.NEWS_HERO_SMALL.ordinal, R.layout.item_hero_small)
    }

    /**
     * The when has no else branch, so a view type outside these three ordinals is left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: NewListBean) {
        when (holder.itemViewType) {
            HubPageNewsItemType.BLOCK.ordinal -> {
                // The listener is set again on every bind and replaces the previous one, so a
                // recycled row opens the entry it currently shows.
                holder.itemView.debounceClick { startNewsDetails(item) }
                holder.setText(R.id.titleTv, item.subject)
                holder.setText(R.id.categoryTv, item.category)
                holder.getView<ImageView>(R.id.itemIv)?.let {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.coverImg, 320), it)
                }
            }

            HubPageNewsItemType.NEWS_HERO_MEDIUM.ordinal -> {
                holder.itemView.debounceClick { startNewsDetails(item) }
                holder.setText(R.id.heroMedSponsorNameTv, item.sponsorName)  // 显示赞助商
                // The sponsor label is hidden when sponsorName is null or empty.
                holder.setVisible(R.id.heroMedSponsorNameTv, !TextUtils.isEmpty(item.sponsorName))

                holder.setText(R.id.authorTv, item.getAuthor(false))
                holder.setText(R.id.titleTv, item.subject)
                holder.setText(R.id.contentTv, item.brief)
                holder.setText(R.id.publishedDateTv, DateUtils.getRuleTime(item.publishAt, "dd MMM, yyyy"))
                holder.getView<ImageView>(R.id.itemIv)?.let {
                    // The medium hero passes 640 to the URL formatter, while the block and small
                    // layouts pass 320.
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.coverImg, 640), it)
                }
            }

            HubPageNewsItemType.NEWS_HERO_SMALL.ordinal -> {
                holder.itemView.debounceClick { startNewsDetails(item) }
                holder.setText(R.id.titleTv, item.subject)
                holder.setText(R.id.categoryTv, item.category)
                holder.setText(R.id.publishedDateTv, DateUtils.getRuleTime(item.publishAt, "dd MMM, yyyy"))
                holder.getView<ImageView>(R.id.itemIv)?.let {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.coverImg, 320), it)
                }
            }
        }
    }


    /**
     * Opens the detail screen from the adapter's context, passing only the entry's id; each
     * layout's click handler calls it.
     */
    fun startNewsDetails(newsItem: NewListBean) {
        NewsDetails.start(mContext, newsItem.id)
    }
}
