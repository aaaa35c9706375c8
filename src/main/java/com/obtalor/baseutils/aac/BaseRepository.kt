/*
 * Base for repositories that send requests through EasyHttp and report the outcome through a
 * BaseLiveData. Every request carries a tag, by default one random UUID per repository, so
 * cancelling that tag drops all of the repository's pending calls. The shared CallBack posts the
 * response headers, converts the JSON body according to the LiveData's declared type parameter,
 * and sends failures to errorLiveData.
 */
package com.obtalor.baseutils.aac

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.hougarden.http.EasyHttp
import com.hougarden.http.cache.converter.GsonDiskConverter
import com.hougarden.http.cache.model.CacheMode
import com.hougarden.http.callback.SimpleCallBack
import com.hougarden.http.exception.ApiException
import com.hougarden.http.model.ApiResponseResult
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.utils.NetworkUtils
import java.util.UUID

/**
 * 网络请求的基类数据仓库
 *
 */
abstract class BaseRepository {

    /**
     * 网络请求标识
     */
    val httpTag = UUID.randomUUID().toString()

    /**
     * 取消网络请求
     */
    fun cancelHttpRequest() {
        this.cancelHttpRequest(httpTag)
    }

    /**
     * 取消网络请求
     */
    fun cancelHttpRequest(tag: String) {
        EasyHttp.getInstance().cancelTag(tag)
    }

    fun <T> get(
            url: String,
            liveData: BaseLiveData<T>?,
            tag: String = httpTag,
            cacheMode: CacheMode = CacheMode.NO_CACHE
    ) {
        var mode = cacheMode
        // With no network, GET falls back to cache only; the URL is also the cache key, so
        // identical URLs share one cached entry.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            mode = CacheMode.ONLYCACHE
        }
        EasyHttp.get(url)
                .cacheMode(mode)
                .cacheKey(url)
                .tag(tag)
                .cacheDiskConverter(GsonDiskConverter())
                .execute(tag, CallBack(liveData as BaseLiveData<Any>?))
    }

    fun <T> post(
            url: String,
            liveData: BaseLiveData<T>?,
            tag: String = httpTag,
            params: Map<String, String> = mutableMapOf()
    ) {
        // Unlike get, POST sets no cache mode or key and does not check connectivity.
        EasyHttp.post(url)
                .params(params)
                .tag(tag)
                .execute(CallBack(liveData as BaseLiveData<Any>?))
    }

    private class CallBack(val liveData: BaseLiveData<Any>?) :
            SimpleCallBack<ApiResponseResult>() {
        override fun onError(exception: ApiException?) {
            // An error whose realMessage is "Canceled" marks a cancelled request and is dropped,
            // so cancelling never reaches errorLiveData.
            if (TextUtils.equals(exception?.realMessage, "Canceled")) {
                return//请求已取消
            }
            liveData?.errorLiveData?.postValue(exception)
        }

        override fun onSuccess(result: ApiResponseResult?) {
            result?.let {
                liveData?.headersLiveData?.postValue(it.headers)
                // Headers are posted before the body; a null body becomes an empty string.
                val data = it.json ?: ""
                val valueType = liveData?.getType()
                when (valueType) {
                    object : TypeToken<String>() {}.type, String::class -> {
                        liveData?.postValue(data as Any?)
                    }
                    object : TypeToken<ApiResponseResult>() {}.type, ApiResponseResult::class -> {
                        liveData?.postValue(it)
                    }
                    else -> {
                        // If getBean yields null, errorLiveData gets a ClassCastException instead
                        // of a value.
                        HouGardenHttpUtils.getBean<Any>(data, valueType, false)?.let { bean ->
                            liveData?.postValue(bean as Any?)
                        } ?: run {
                            liveData?.errorLiveData?.value = ClassCastException()
                        }
                    }
                }
            } ?: run { liveData?.errorLiveData?.postValue(NullPointerException()) }
        }
    }
}
