/*
 * Serves two dialogs from one object: pull-to-refresh reloads track types for a
 * DialogPropertyTrackType, and list taps toggle a favourite in a DialogFolderList.
 */
package com.obtalor.oneroof.dialog

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.activity.BaseDialogFragment
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.PropertyTrackConfigBean

/**
 * 说明：DialogPropertyTrackType 的下拉刷新及 DialogFolderList 的列表点击
 */
class JsFragmentActionTask(val fragment: BaseDialogFragment) : SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemClickListener {

    override fun onRefresh() {
        // The fragment must be a DialogPropertyTrackType here, or the cast throws; the loaded
        // config goes to a callback bound to that dialog.
        val dialog = fragment as DialogPropertyTrackType
        HouseApi.propertyTrackType(
            PropertyTrackConfigBean::class.java,
            DialogPropertyTrackTypeViewLoadedCallback(dialog)
        )
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Here the fragment must be a DialogFolderList, and the adapter and tapped position are
        // handed to its static toggle.
        DialogFolderList.toggleFavorite(fragment as DialogFolderList, adapter, position)
    }
}
