/*
 * Binds recent or saved search entries to multi-type rows, and convert fills only item type 1. The
 * savedSearch flag is fixed at construction. It switches the leading icon, hides the save toggle
 * and is passed to ContextUtils to build the summary line. isCommercial changes the color of the
 * new-listing count. Taps on the save toggle are registered as child clicks for the owner to
 * handle.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.spannable.ContextUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.uikit.R

@Deprecated("HomeSearchAdapter")
class HomeRecentAdapter(list: MutableList<MainSearchBean>, isSavedSearch: Boolean) :
    BaseMultiItemQuickAdapter<MainSearchBean, HougardenViewHolder>(list) {
    /**
     * Chooses between the commercial and green color for the new-listing count; it changes only
     * through isCommercial.
     */
    private var commercial:Boolean = false
    private val savedSearch: Boolean = isSavedSearch
    /**
     * These numbers must match the itemType each MainSearchBean reports for its layout to be
     * chosen.
     */
    init {
        addItemType(1, R.layout.item_home_recent_search)
        addItemType(4, R.layout.item_main_search_current_location)
        addItemType(5, R.layout.item_main_search_newlisting)
    }

    override fun convert(helper: HougardenViewHolder, bean: MainSearchBean) {
        when (helper.itemViewType) {
            1 -> {
                // The toggle is shown only when typeId is not "-99", the adapter is not in
                // saved-search mode, and historyType is "0", "4" or "5". For example, historyType
                // "1" hides it.
                helper.setGone(R.id.img_item_collect,
                    !TextUtils.equals(
                        bean.typeId,
                        "-99"
                    ) && !savedSearch && (TextUtils.equals(bean.historyType, "0") || TextUtils.equals(
                        bean.historyType,
                        "4"
                    ) || TextUtils.equals(
                        bean.historyType,
                        "5"
                    ))
                )
                helper.setImageResource(
                    R.id.img_item_collect,
                    if (TextUtils.equals(bean.type, "saved")) R.mipmap.icon_house_list_saved_yes else R.mipmap.icon_house_list_saved_no
                )
                // When the title is empty, the text comes from SuburbUtils.getTitle applied to the
                // entry's list.
                helper.setText(
                    R.id.tv_item_title,
                    if (TextUtils.isEmpty(bean.title)) SuburbUtils.getTitle(
                        bean.list,
                        true
                    ) else bean.title
                )
                helper.setText(
                    R.id.tv_item_desc_rooms,
                    ContextUtils.getRecentContext(bean, savedSearch)
                )
                // The count is hidden when listTimeNewNum is empty or "0".
                helper.setGone(
                    R.id.tv_new_listing,
                    !TextUtils.isEmpty(bean.listTimeNewNum) && !TextUtils.equals(bean.listTimeNewNum, "0")
                )
                // The suffix is singular only for "1": "1" gives "1 new listing", while "12" gives
                // "12 new listings".
                helper.setText(
                    R.id.tv_new_listing, bean.listTimeNewNum + " new listing" + (if (TextUtils.equals(
                            bean.listTimeNewNum,
                            "1"
                        )
                    ) "" else "s")
                )
                helper.setTextColor(
                    R.id.tv_new_listing,
                    BaseApplication.getResColor(if(commercial) R.color.colorCommercial else R.color.colorGreen)
                )
                helper.setImageResource(
                    R.id.img_image, if (savedSearch) R.mipmap.icon_home_saved_search
                    else R.mipmap.icon_home_recent
                )
                helper.addOnClickListener(R.id.img_item_collect)
            }
        }
    }

    /**
     * The method returns early when the flag is unchanged, which avoids a full rebind. Otherwise
     * notifyDataSetChanged redraws every row so that the count color follows the new value.
     */
    fun isCommercial(commercial: Boolean){
        if(this.commercial == commercial)
            return;
        this.commercial = commercial
        notifyDataSetChanged()
    }
}
