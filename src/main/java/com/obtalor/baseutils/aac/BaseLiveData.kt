/*
 * MediatorLiveData base with side channels for request errors and response headers beside the data
 * value. observe binds the data observer and any given error and header observers to one owner,
 * and getType exposes the subclass's type argument so a repository can decide how to convert a
 * response.
 */
package com.obtalor.baseutils.aac

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import okhttp3.Headers
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 封装ViewModel livedata
 */

abstract class BaseLiveData<T> : MediatorLiveData<T>() {

    val errorLiveData by lazy { MutableLiveData<Throwable>() }
    val headersLiveData by lazy { MutableLiveData<Headers>() }

    fun observe(
            owner: LifecycleOwner,
            dataObserver: Observer<T>,
            errorObserver: Observer<Throwable>? = null,
            headersObserver: Observer<Headers>? = null
    ) {
        super.observe(owner, dataObserver)
        errorObserver?.let { errorLiveData.observe(owner, it) }
        headersObserver?.let { headersLiveData.observe(owner, it) }
    }

    /**
     * Returns null unless the direct superclass is parameterized, as with a subclass declared over
     * BaseLiveData<Foo>.
     */
    fun getType(): Type? {
        val type = javaClass.genericSuperclass
        val argument = (type as? ParameterizedType)?.actualTypeArguments
                ?.get(0) ?: return null
        return (argument as? ParameterizedType) ?: argument
    }
}
