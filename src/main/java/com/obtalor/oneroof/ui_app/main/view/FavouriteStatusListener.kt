/*
 * Receives a favourite-state callback, writes the new state into the HouseListBean at a fixed
 * adapter position, and then redraws that row.
 */
package com.obtalor.oneroof.ui_app.main.view

import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.listener.OnFolderListener
import com.obtalor.oneroof.ui_app.main.adapter.HomeSavedListingAdapter

class FavouriteStatusListener(val adapter: HomeSavedListingAdapter, val position: Int, val type: Int) : OnFolderListener {
    override fun onCollectStatus(isCollect: Boolean, toRefreshList: Boolean, id: String?) {
        when (type) {
            0 -> {
                (adapter.data[position] as HouseListBean).setIs_favourite(isCollect)
                adapter.notifyItemChanged(position)
            }
            else -> {
                (adapter.data[position] as HouseListBean).setIs_favourite(isCollect)
                adapter.notifyItemChanged(position)
            }
        }
    }
}
