/*
 * Renders a mixed search result list in which each bean's item type picks a layout. Type 1 is a
 * section title and type 2 a suburb row, while types 3 and 4 share the location layout for house
 * and property results. Binding switches on the holder's view type and safe-casts the bean's data,
 * so data of an unexpected class leaves that row's views untouched; suburb rows are filled by
 * convertSuburb.
 */
package com.obtalor.oneroof.ui_app.location.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.obtalor.baseutils.bean.HomePageSearchBean
import com.obtalor.baseutils.bean.HomePageSearchHouseBean
import com.obtalor.baseutils.bean.HomePageSearchPropertyBean
import com.obtalor.baseutils.bean.HomePageSearchSuburbBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class SearchSuburbNewAdapter(list: MutableList<HomePageSearchBean>) :
    BaseMultiItemQuickAdapter<HomePageSearchBean, HougardenViewHolder>(list) {
    /**
     * Each bean's item type must be one of these four codes for the adapter to find a layout.
     */
    init {
        addItemType(1, R.layout.item_search_title)
        addItemType(2, R.layout.item_search_suburb)
        addItemType(3, R.layout.item_search_location)
        addItemType(4, R.layout.item_search_location)
    }

    override fun convert(holder: HougardenViewHolder, item: HomePageSearchBean) {
        val helper: HougardenViewHolder = holder as HougardenViewHolder
        val bean: HomePageSearchBean = item
        // A view type outside 1 to 4 matches no branch and is left unbound.
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.title, bean.title)
            }

            2 -> {
                val data: HomePageSearchSuburbBean? = bean.data as? HomePageSearchSuburbBean
                if (data != null) convertSuburb(helper, data)
            }

            3 -> {
                val data: HomePageSearchHouseBean? = bean.data as? HomePageSearchHouseBean
                if (data != null) helper.setText(R.id.tv_name, data.htmlLabel)
            }

            4 -> {
                val data: HomePageSearchPropertyBean? = bean.data as? HomePageSearchPropertyBean
                if (data != null) helper.setText(R.id.tv_name, data.htmlLabel)
            }
        }
    }

    /**
     * Fills a type-2 row. Whether the id equals "-1" drives the visibility of both the location
     * icon and the level text together, so one entry can be styled apart from ordinary suburbs.
     */
    fun convertSuburb(helper: HougardenViewHolder, bean: HomePageSearchSuburbBean) {
        helper.setText(R.id.tv_num, bean.house_count)
        helper.setText(R.id.tv_name, bean.htmlLabel)
        helper.setText(R.id.tv_bottom_level, bean.level)
        helper.setGone(R.id.current_location_img, !TextUtils.equals(bean.id, "-1"))
        helper.setGone(R.id.tv_bottom_level, !TextUtils.equals(bean.id, "-1"))
    }
}
