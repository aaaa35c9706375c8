/*
 * Keeps a page counter: loadMore advances it, loadMoreFail steps it back, refresh resets it to 0.
 */
package com.obtalor.baseutils.aac

abstract class BasePageLiveData<T> : BaseLiveData<T>() {
    var page: Int = 0
    var haveMore = true
    fun loadMore() {
        page++
    }

    fun loadMoreFail() {
        page--
    }

    fun refresh() {
        page = 0
    }

}
