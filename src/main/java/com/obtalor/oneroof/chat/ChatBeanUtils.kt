/*
 * Maps a house listing onto the chat house card, passing id, cover, bold price, title, address,
 * bathrooms, bedrooms and car spaces in that order.
 */
package com.obtalor.oneroof.chat

import com.obtalor.baseutils.bean.HouseListBean

object ChatBeanUtils {

    /**
     * The house card payload (custom type "100") built from a listing; null without a listing.
     */
    fun houseBeanToHouseCustom(bean: HouseListBean?): ChatBean.Custom.House? {
        if (bean == null) return null
        return ChatBean.Custom.House(
            bean.id,
            bean.cover,
            bean.price_bold,
            bean.title,
            bean.getAddress(false),
            bean.bathrooms,
            bean.bedrooms,
            bean.carspaces
        )
    }
}
