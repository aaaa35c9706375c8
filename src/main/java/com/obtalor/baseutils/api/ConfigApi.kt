/*
 * Fetches hub pages, their listing and news carousels, the mapping object and the URL config, all
 * by GET through HouGardenHttpUtils with 0 as the second argument.
 */
package com.obtalor.baseutils.api

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.UrlsConfig.URL_GET

object ConfigApi {
    fun homePage(slug: String, cla: Class<*>, listener: HttpListener) {
        // The slug query is written into the path string instead of a map, and slug is also passed
        // to get as an extra argument.
        val fullUrl = URL_GET("hub-page?slug=$slug")
        HouGardenHttpUtils.get(fullUrl, 0, cla, slug, listener)
    }

    fun hubPageListings(id: String, cla: Class<*>, listener: HttpListener) {
        val hashMap = mutableMapOf<String, String>()
        hashMap["carouselId"] = id
        val fullUrl = URL_GET("houses/carousel", hashMap)
        HouGardenHttpUtils.get(fullUrl, 0, cla, listener)
    }

    fun hubPageNews(id: String, cla: Class<*>, listener: HttpListener) {
        val hashMap = mutableMapOf<String, String>()
        hashMap["id"] = id
        val fullUrl = URL_GET("news/hub-carousel", hashMap)
        HouGardenHttpUtils.get(fullUrl, 0, cla, listener)
    }

    fun hubPageNewsIds(ids: String, cla: Class<*>, listener: HttpListener) {
        // ids is appended to the path unchanged.
        val fullUrl = URL_GET("news/ids/$ids")
        HouGardenHttpUtils.get(fullUrl, 0, cla, listener)
    }

    fun mappingObject(listener: HttpListener) {
        val fullUrl = URL_GET("mapping-object")
        // No class is passed, so this uses the get overload without cla.
        HouGardenHttpUtils.get(fullUrl, 0, listener)
    }

    fun urlConfig(type: String, cla: Class<*>, listener: HttpListener) {
        val data = mutableMapOf<String, String>()
        data["type"] = type
        HouGardenHttpUtils.get(URL_GET("url-config", data), 0, cla, listener)
    }
}
