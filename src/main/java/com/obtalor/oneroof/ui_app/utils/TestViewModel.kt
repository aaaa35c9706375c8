/*
 * Holds lazily created live data for a hub page config and for a paged string list, and asks the
 * repository to fill them.
 */
package com.obtalor.oneroof.ui_app.utils

import com.obtalor.baseutils.aac.BaseLiveData
import com.obtalor.baseutils.aac.BasePageLiveData
import com.obtalor.baseutils.aac.BaseViewModel
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.repository.FolderRepostiry

class TestViewModel: BaseViewModel<FolderRepostiry>() {

    val testData by lazy { object: BaseLiveData<HubPageConfigBean>() {} }
    val testPageData by lazy { object: BasePageLiveData<List<String>>() {} }

    fun test() {
        // The repository writes the news hub page result, or its failure, into testData.
        repository.get("hub-page?slug=news", testData)
    }

    fun testPage() {
        createPageParams(testPageData.page)
    }
}
