/*
 * Suburb market data and suburb tracking calls through HouGardenHttpUtils, each passing request id
 * 0 except the paged list. Tracking is added with put and removed with del on the same
 * location-track path, and both carry suburbId in a parameter map.
 */
package com.obtalor.baseutils.api;

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;

public class SuburbApi {
    public static void marketInsightSuburb(String regionId, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/suburbs", regionId), 0, listener);
    }

    public static void marketInsightEnumValueRents(String province, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/value-rents", province), 0, listener);
    }

    public static void marketInsightSuburbValueRents(String suburbId, HttpListener listener) {
        // suburbId is the middle path part, between suburb and value-rents.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("suburb", suburbId, "value-rents"), 0, listener);
    }

    public static void suburbTrack(String suburbId, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("suburbId", suburbId);
        // suburbId is added without an empty check.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("location-track"), 0, params, listener);
    }

    public static void suburbTrackCancel(String suburbId, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("suburbId", suburbId);
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("location-track"), 0, params, listener);
    }

    public static void suburbTrackList(int requestId, int page, Class<?> cls, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // Page 0 gives offset 0 and page 1 gives offset 10; the limit is fixed at 10.
        params.put("offset", page * 10 + "");
        params.put("limit", 10 + "");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("tracked-locations", params), requestId, cls, listener);
    }
}
