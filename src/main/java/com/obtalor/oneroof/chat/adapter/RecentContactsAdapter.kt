/*
 * Fills one recent-contacts row per RecentContactBean from a single layout: name, an intro of the
 * last message, unread count, avatar and update time.
 */
package com.obtalor.oneroof.chat.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.chat.RecentContactBean
import com.obtalor.uikit.R

class RecentContactsAdapter constructor(list: MutableList<RecentContactBean>): BaseQuickAdapter<RecentContactBean, BaseViewHolder>(R.layout.item_recent_contacts, list) {

    override fun convert(helper: BaseViewHolder, bean: RecentContactBean) {

        helper.setText(R.id.userNameTv, bean.name)
        val lastMail = bean.lastMail
        // A missing last message gives empty content.
        val content = lastMail?.getIntro() ?:  ""
        helper.setText(R.id.contentTv, content)
        helper.setText(R.id.newChatNumberTv, bean.unreadCount.toString())
        // The unread badge shows only when the count is not zero.
        helper.setGone(R.id.newChatNumberTv, bean.unreadCount != 0)

        val avatarIcon = helper.getView<ImageView>(R.id.userIcon)
        // An empty avatar URL shows the default icon instead of loading an image.
        if (TextUtils.isEmpty(bean.avatar)) {
            avatarIcon.setImageResource(R.mipmap.pic_default_user_icon)
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.avatar, 320), avatarIcon)
        }

        helper.setText(R.id.itemTimeTv, DateUtils.getFeedTime(bean.updateAt))
    }
}
