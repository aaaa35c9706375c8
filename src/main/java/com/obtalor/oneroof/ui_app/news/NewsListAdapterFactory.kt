package com.obtalor.oneroof.ui_app.news

import com.obtalor.oneroof.view.adapter.HubPageNewsAdapter

/** Fresh [HubPageNewsAdapter] with an empty data list. */
internal object NewsListAdapterFactory : () -> HubPageNewsAdapter {
    /**
     * Every call builds a new adapter, so lists never share data.
     */
    override fun invoke(): HubPageNewsAdapter = HubPageNewsAdapter(mutableListOf())
}
