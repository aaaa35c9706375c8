package com.obtalor.oneroof.ui_app.news

import com.obtalor.oneroof.view.HubPageListener

/** Shows loading while the hub page loads; hides it on success and on failure alike. */
class NewsListHubPageListener(private val newsList: NewsList) : HubPageListener {
    override fun onLoadStart() = newsList.showDialogLoading()
    /**
     * Failure also dismisses, so a failed load never leaves the dialog showing.
     */
    override fun onLoadFail() = newsList.dismissLoading()
    override fun onLoadSucceed(slug: String) = newsList.dismissLoading()
}
