/*
 * Wraps place details, nearby search, autocomplete, street view metadata, geocoding and directions
 * lookups as GET requests. Each method fills a query map and builds the URL with UrlsConfig, using
 * URL_GET_Google_Json in most cases and URL_GET_Google for street view. It then calls
 * HouGardenHttpUtils.get without a response class. dynamicLinks sends no request and only builds a
 * link string.
 */
package com.obtalor.baseutils.api;

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

public class GooglePlacesApi {
    /**
     * Place Details
     */
    public static void placeDetails(int requestId, String placeId
            , HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // placeId is added without an empty check, so a null value is passed on as is.
        params.put("placeid", placeId);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET_Google_Json("place/details",params), requestId, listener);
    }

    /**
     * Near by Search
     * 周边搜索
     */
    public static void nearbySearch(int requestId, String location, String types
            , HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("location", location);
        // The radius is fixed at 3000; only location and types change from call to call.
        params.put("radius", "3000");
        params.put("types", types);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET_Google_Json("place/nearbysearch",params), requestId, listener);
    }

    /**
     * Place Autocomplete
     * 自动输入
     */
    public static void autoComplete(int requestId, String keyword, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("input", keyword);
        // Autocomplete results are limited by the fixed components filter country:NZ.
        params.put("components", "country:NZ");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET_Google_Json("place/autocomplete",params), requestId, listener);
    }

    /**
     * 街景信息
     */
    public static void decideStreetView(int requestId, Map<String, String> params
            , HttpListener listener) {
        // The caller builds the whole map and it is forwarded unchanged. This is the only call
        // here that uses URL_GET_Google instead of the Json variant.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET_Google("streetview/metadata",params), requestId, listener);
    }

    /**
     * 地址详情
     */
    public static void addressDetails(int requestId, String lat, String lng
            , HttpListener listener) {
        HashMap params = new HashMap<>();
        // latlng joins the two strings with a comma, so "-36.8" and "174.7" become "-36.8,174.7".
        params.put("latlng", lat + "," + lng);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET_Google_Json("geocode",params), requestId, listener);
    }

    /**
     * 路线
     */
    public static void routeSearch(int requestId, String start, String end, String mode
            , HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("origin", start);
        params.put("destination", end);
        // origin, destination and mode are all passed through unchecked.
        params.put("mode", mode);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET_Google_Json("directions",params), requestId, listener);
    }

    /**
     * type and id are joined with a hyphen into the link parameter, so "house" and "42" give a
     * path ending in house-42. Neither value is URL-encoded.
     */
    public static String dynamicLinks(String type, String id) {
        return "https://APP_ID.app.goo.gl/?link=https://www.listings.example/" + type + "-" + id
                + "&apn=com.example.app&afl=https://m.listings.example/download&ibi=com.example.iosapp";
    }
}
