/*
 * Lazily creates its repository by reflection and cancels that repository's requests when cleared.
 */
package com.obtalor.baseutils.aac

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * 基类ViewModel
 *
 */

abstract class BaseViewModel<T : BaseRepository> : ViewModel() {
    /**
     * The direct superclass must name a concrete repository class with a no-arg constructor, or
     * the first access throws.
     */
    @Suppress("UNCHECKED_CAST")
    val repository: T by lazy {
        (((javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.get(0) as? Class<*>)?.newInstance() as T?)!!
    }

    fun createPageParams(page: Int): MutableMap<String, String> = mutableMapOf("todo" to "todo")

    final override fun onCleared() {
        super.onCleared()
        repository.cancelHttpRequest()
    }


}
