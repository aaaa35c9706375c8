/*
 * Location lookups against the app's backend: map snapshots, streets, regions, districts, suburbs
 * and coordinate conversions. Each method builds an optional query map and a URL with
 * UrlsConfig.URL_GET. It then issues a GET through HouGardenHttpUtils, passing on the caller's
 * response class and HttpListener. Nothing is stored between calls.
 */
package com.obtalor.baseutils.api;

import android.text.TextUtils;

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;

/**
 * 地址相关
 */
public class PlaceApi {
    /**
     * 地图截图
     */
    public static void getMapImage(int requestId, String scale, String lon, String lat, String w, String h, Class<?> cls
            , HttpListener listener) {
        // All five values are sent as given with no empty check. scale goes under the key zoom and
        // the longitude under long.
        HashMap<String, String> params = new HashMap<>();
        params.put("zoom", scale);
        params.put("long", lon);
        params.put("lat", lat);
        params.put("width", w);
        params.put("height", h);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/shortcut", params), requestId, cls, listener);
    }

    /**
     * 街道
     */
    public static void streetDetails(int requestId, String streetId, Class<?> cls, HttpListener listener) {
        // Uses the tagged get overload with the fixed tag street_details, so every call shares
        // that tag whatever requestId is given.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("street", streetId), requestId, cls
                , "street_details", listener);
    }

    /**
     * 行政区列表
     */
    public static void regionList(int requestId, Class<?> cls, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/regions"), requestId, cls, listener);
    }

    public static void locationList(int requestId, Class<?> cls, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/locations"), requestId, cls, listener);
    }

    public static void locationLabel(int requestId, String suburbIds, String districtIds, String regionIds,
                                     String streetIds, String propertyIds, Class<?> cls, HttpListener listener) {
        // Each id string is added only when non-empty and is passed on unchanged. A call with all
        // blanks requests enum/locations/label with no filter keys.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(suburbIds)) {
            params.put("suburbIds", suburbIds);
        }
        if (!TextUtils.isEmpty(districtIds)) {
            params.put("districtIds", districtIds);
        }
        if (!TextUtils.isEmpty(regionIds)) {
            params.put("regionIds", regionIds);
        }
        if (!TextUtils.isEmpty(streetIds)) {
            params.put("streetIds", streetIds);
        }
        if (!TextUtils.isEmpty(propertyIds)) {
            params.put("propertyIds", propertyIds);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/locations/label", params), requestId, cls, listener);
    }

    /**
     * 行政区下的区列表
     */
    public static void districtList(int requestId, String regionId, Class<?> cls, HttpListener listener) {
        // regionId is a path part, not a query parameter.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/region", regionId), requestId, cls, listener);
    }

    /**
     * 地址 获取 坐标 和 范围
     */
    public static void suburbIdToLatLng(int requestId, String regionId, String districtId,
                                        String suburbId, Class<?> cls, HttpListener listener) {
        // Any mix of the three ids may be sent; blank ones are left out of the map.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(suburbId)) {
            params.put("suburbId", suburbId);
        }
        if (!TextUtils.isEmpty(districtId)) {
            params.put("districtId", districtId);
        }
        if (!TextUtils.isEmpty(regionId)) {
            params.put("regionId", regionId);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/zoom-n-center", params), requestId, cls, listener);
    }

    /**
     * 地址id 获取 坐标 和 范围
     */
    public static void suburbIdToLatLng(int requestId, String suburbId, Class<?> cls, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // In this single-id overload, suburbId is added even when null or empty, unlike the
        // three-id form.
        params.put("suburbId", suburbId);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/zoom-n-center", params), requestId, cls, listener);
    }

    /**
     * 经纬度 -> 地址
     */
    public static void LatLngToArea(int requestId, String type, String latitude, String longitude
            , Class<?> cls, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // type, lat and lng are all sent unchecked; the longitude key here is lng, whereas
        // getMapImage uses long.
        params.put("type", type);
        params.put("lat", latitude);
        params.put("lng", longitude);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/coor-to-location", params), requestId, cls, listener);
    }

    public static void ipToLocation(int requestId, Class<?> cls, HttpListener listener) {
        // No parameters are sent, so the path alone selects this lookup.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/ip-to-locations"), requestId, cls, listener);
    }


    public static void mapLayerOptions(String tag,Class<?> cls, HttpListener listener) {
        // A tagged get with the request id fixed at 0; the tag comes from the caller.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("map-layers"), 0, cls, tag,listener);
    }
}
