/*
 * Reports user activity to the app's backend: each method builds a small parameter map and passes
 * it, with a UrlsConfig.URL_GET path, to HouGardenHttpUtils as a GET query or a POST body.
 * houseSearch flattens a MainSearchBean into search parameters, and specificSearch merges a
 * caller's map under a searchType entry. houseViewFire and log send with a null listener, so
 * nothing is reported back to the caller.
 */
package com.obtalor.baseutils.api;

import android.text.TextUtils;

import com.facebook.appevents.ParamMaps;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AnalyzeApi {

    /**
     * viewTime is always sent as its decimal text, so 15 becomes "15", while id is left out when
     * houseId is empty.
     */
    public static void houseViewFire(String houseId, int viewTime) {
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(houseId)) {
            map.put("id", houseId);
        }
        map.put("viewTime",String.valueOf(viewTime));

        HouGardenHttpUtils.post(UrlsConfig.URL_GET("record-log/house_view_time"),0,map, null);
    }

    public static void coordinates(int requestCode, String lat, String lng, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("launch/coordinates",map), requestCode, listener);
    }


    /**
     * The local log line uses plain concatenation, so a null category prints as "category:null"
     * even though the empty value is left out of the posted params.
     */
    public static void log(String category, String message) {
        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        if(!TextUtils.isEmpty(message)) {
            params.put("message",message);
        }
        LogUtils.logTest("oneroof log --> " + "category:"+category + " , message:"+message);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("app-log"),0,params, null);
    }

    /**
     * The fixed "houseSearch" string becomes type, and the caller's type becomes subType in the
     * four-argument overload.
     */
    public static void houseSearch(int requestCode, String type,MainSearchBean mainSearchBean, HttpListener listener) {
        houseSearch(requestCode,"houseSearch",type,mainSearchBean,listener);
    }

    public static void houseSearch(int requestCode, String type, String subType, MainSearchBean mainSearchBean, HttpListener listener) {
        // With a null mainSearchBean, only type and subType are posted; otherwise each field is
        // added only when non-empty.
        HashMap<String, String> map = AppHelpers.mapOf("type", type, "subType", subType);
        if(mainSearchBean != null) {
            if(!TextUtils.isEmpty(mainSearchBean.getSurrounding())) {
                map.put("surrounding", mainSearchBean.getSurrounding());
            }
            if(!TextUtils.isEmpty(mainSearchBean.getCategoryId())) {
                map.put("categoryId", mainSearchBean.getCategoryId());
            }
            if(!TextUtils.isEmpty(mainSearchBean.getBedrooms())) {
                map.put("bedrooms", mainSearchBean.getBedrooms());
            }
            if(!TextUtils.isEmpty(mainSearchBean.getBathrooms())) {
                map.put("bathrooms", mainSearchBean.getBathrooms());
            }
            if(!TextUtils.isEmpty(mainSearchBean.getCarspaces())) {
                map.put("carspaces", mainSearchBean.getCarspaces());
            }
            if(!TextUtils.isEmpty(mainSearchBean.getKeywords())) {
                map.put("keywords", mainSearchBean.getKeywords());
            }
            if(!TextUtils.isEmpty(mainSearchBean.getOpenDay())) {
                map.put("openDay", mainSearchBean.getOpenDay());
            }
            if(!TextUtils.isEmpty(mainSearchBean.getSold())) {
                map.put("sold", mainSearchBean.getSold());
            }
            if(!TextUtils.isEmpty(mainSearchBean.getPrice())){
                String price = mainSearchBean.getPrice();
                // A plus sign is sent as %2b, its percent-encoding, so "1000000+" becomes
                // "1000000%2b"; prices without a plus go out unchanged.
                if(price.contains("+")){
                    map.put("price", price.replace("+", "%2b"));
                }else{
                    map.put("price", price);
                }

            }
            // Suburb, district and region are each added under their own id key, and each is
            // skipped when AppHelpers.hasNoAreas returns true for it.
            if(!AppHelpers.hasNoAreas(mainSearchBean, "suburb")) {
                AppHelpers.putAreaIds(mainSearchBean, "suburb", map, "suburbId");
            }
            if(!AppHelpers.hasNoAreas(mainSearchBean, "district")) {
                AppHelpers.putAreaIds(mainSearchBean, "district", map, "districtId");
            }
            if(!AppHelpers.hasNoAreas(mainSearchBean, "region")) {
                AppHelpers.putAreaIds(mainSearchBean, "region", map, "regionId");
            }
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("audit"), requestCode, map, listener);
    }

    /**
     * Passes a null searchType, so no householdIncome entry is added.
     */
    public static void specificSearch(int requestCode, String type, Map<String, String> map, HttpListener listener) {
        specificSearch(requestCode,type,null,map,listener);
    }

    /**
     * The caller's type goes under searchType, and searchType, when non-empty, goes under
     * householdIncome. The map's entries are copied last, so a key of the same name in map
     * overrides either of those. A null map throws NullPointerException at entrySet.
     */
    public static void specificSearch(int requestCode, String type, String searchType, Map<String, String> map, HttpListener listener) {
        Map<String, String> stringMap = ParamMaps.mapOf("searchType", type);
        if(!TextUtils.isEmpty(searchType)) {
            stringMap.put("householdIncome", searchType);
        }
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            stringMap.put(stringStringEntry.getKey(), stringStringEntry.getValue());
        }

        HouGardenHttpUtils.get(UrlsConfig.URL_GET("specific-search-log", stringMap), requestCode, listener);
    }

    public static void enquiryClick(int requestCode,String houseId, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house",houseId,"enquiry-click"), requestCode, listener);
    }

    public static void houseCommute(int requestCode,String houseId, String lng, String lat, String commuteType, HttpListener listener) {
        // mode is put after mapOf returns, so the map that AppHelpers.mapOf gives back must accept
        // further entries.
        Map<String, String> params = AppHelpers.mapOf("destination", lng, "duration", lat);
        params.put("mode", commuteType);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house",houseId,"commute-log",params), requestCode, listener);

    }

    /**
     * object and objectId are each omitted when empty, so with both blank an empty map is posted.
     */
    public static void click(String url, String dataId, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(url)) {
            params.put("object", url);
        }
        if(!TextUtils.isEmpty(dataId)) {
            params.put("objectId", dataId);
        }

        HouGardenHttpUtils.post(UrlsConfig.URL_GET("click-event"),0, params, httpListener);
    }

    public static void houseListImageScroll(int requestCode,String houseId, HttpListener listener) {
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("house-image-slide-statistics",houseId), requestCode, listener);
    }

    public static void pushAnalyze(int requestCode, String id, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("push-callback",id), requestCode, listener);
    }
}
