/*
 * Builds agent, office, review and property-search requests and hands each to HouGardenHttpUtils
 * with a request code, a result model class and a listener, so results reach the caller only
 * through that listener. Every URL comes from UrlsConfig.URL_GET, given a path, optional ids and
 * sub-paths, and an optional query map. The paged calls fill their maps through
 * AppHelpers.putPageOffset with the page number, sizes of 10 and the "offset" key, and methods
 * with no request code parameter send 0.
 */
package com.obtalor.baseutils.api;

import android.text.TextUtils;

import com.facebook.appevents.ParamMaps;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

public class AgentApi {

    /**
     * With an empty agentId the method returns before sending, so the listener is never called.
     * The email goes under the "name" key, and each field is left out when empty rather than sent
     * blank.
     */
    public static void agentChat(int request, String agentId, String email, String message, HttpListener listener) {
        if(TextUtils.isEmpty(agentId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(email)) {
            map.put("name",email);
        }
        if(!TextUtils.isEmpty(message)) {
            map.put("message",message);
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("agent/chat-click",agentId),request,map,listener);

    }

    /**
     * Posts with no body map; the agent id reaches the path through URL_GET.
     */
    public static void agentCall(int request,String agentId,  HttpListener listener) {
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("agent/phone-click",agentId),request,listener);
    }

    public static void agentDetails(int request,String agentId, String agentCacheId, Class model, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agent",agentId,new HashMap<>()),request,model,httpListener);
    }

    public static void agentFilter(int request,Map<String, String> map, Class model, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agents/filter",map),request,model,httpListener);
    }


    /**
     * isPremium is always "1", and suburbId is added only when non-empty. Because the map from
     * ParamMaps.mapOf is added to afterwards, it has to be mutable.
     */
    public static void agentFilterPremium(int request,String suburbId, Class model, HttpListener httpListener) {
        Map<String, String> map = ParamMaps.mapOf("isPremium", "1");
        if(!TextUtils.isEmpty(suburbId)) {
            map.put("suburbId",suburbId);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agents/filter",map),request,model,httpListener);
    }


    /**
     * An isOffline of "1" adds typeId "-102"; any other value, null included, sends no typeId.
     */
    public static void agentHouseList(int request,String agentId, String agentCacheId, String isOffline, int showPageNo, Class model, HttpListener httpListener) {

        HashMap<String, String> map = new HashMap<>();
        map.put("limit", AppHelpers.putPageOffset(showPageNo, 10, map, "offset", 10));

        if(TextUtils.equals(isOffline,"1")){
            map.put("typeId", "-102");
        }
        // The result of AppHelpers.putPageOffset is stored under "limit" after map is also passed into it, so keep this
        // line's argument order as it is.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agent",agentId,"houses",map),request,model,httpListener);

    }

    public static void agentList(int requestCode,Map<String, String> map,Class model,HttpListener httpListener){
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agents",map),requestCode,model,httpListener);
    }

    public static void agentSuburbSearch(int requestCode,String searchAgentKey,Class model,HttpListener httpListener) {
        Map<String, String> map = new HashMap<>();
        map.put("key", searchAgentKey);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agent-promote",map),requestCode,model,httpListener);
    }

    public static void agentTeam(int requestCode,String agentId,Class model,HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agent",agentId,"team"),requestCode,model,httpListener);
    }

    /**
     * Uses the same paging setup as agentHouseList but applies no type filter.
     */
    public static void officeAgentList(int request, String officeId, int showPageNo, Class model,
                                       HttpListener httpListener) {

        HashMap<String, String> map = new HashMap<>();
        map.put("limit", AppHelpers.putPageOffset(showPageNo, 10, map, "offset", 10));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("office",officeId,"agents",map),request,model,httpListener);

    }

    public static void officeDetails(int requestCode, String officeId, Class model, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("office",officeId),requestCode,model,httpListener);
    }

    /**
     * Unlike the first agentHouseList, isOffline is passed through under its own key whenever it
     * is non-empty instead of being turned into a typeId.
     */
    public static void officeHouseList(int requestCode, String officeId, String officeCacheId, String isOffline, int pageNum, Class model, HttpListener httpListener) {

        HashMap<String, String> map = new HashMap<>();
        map.put("limit", AppHelpers.putPageOffset(pageNum, 10, map, "offset", 10));
        if(!TextUtils.isEmpty(isOffline)) {
            map.put("isOffline",isOffline);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("office",officeId,"houses",map),requestCode,model,httpListener);

    }

    public static void officeList(int requestCode,Map<String, String> map,Class model,HttpListener httpListener){
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("offices",map),requestCode,model,httpListener);
    }

    public static void propertySearch(String keyword, Class BaseBean,HttpListener httpListener){
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(keyword)) {
            map.put("address",keyword);
        }

        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-search-property", map),0,BaseBean,httpListener);
    }

    /**
     * Both filters are optional; with neither set, the query map is empty.
     */
    public static void ratingAddress(String agentId, String address, Class model, HttpListener httpListener){

        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(agentId)) {
            params.put("agentId",agentId);
        }
        if(!TextUtils.isEmpty(address)) {
            params.put("keyword",address);
        }

        HouGardenHttpUtils.get(UrlsConfig.URL_GET("i-agents/sold-list-address",params),0,model,httpListener);
    }

    /**
     * The same params map is passed both to URL_GET and as the POST body.
     */
    public static void ratingCreate(Map<String, String> params, Class model, HttpListener httpListener){

        HouGardenHttpUtils.post(UrlsConfig.URL_GET("i-agents/review",params),0,params,model,httpListener);
    }

    public static void ratingDetails(String id, Class model, HttpListener httpListener){
        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(id)) {
            params.put("id",id);
        }

        HouGardenHttpUtils.get(UrlsConfig.URL_GET("i-agents/review-detail",params),0,model,httpListener);
    }

    public static void ratingEdit(Map<String, String> params, Class model, HttpListener httpListener){
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("i-agents/review-edit",params),0,params,model,httpListener);
    }

    /**
     * The paging keys are put before agentId, so they are present even when agentId is empty and
     * left out.
     */
    public static void ratingList(String agentId, int showPageNo, Class model, HttpListener httpListener){

        HashMap<String, String> params = new HashMap<>();
        params.put("limit", AppHelpers.putPageOffset(showPageNo, 10, params, "offset", 10));
        if(!TextUtils.isEmpty(agentId)) {
            params.put("agentId",agentId);
        }

        HouGardenHttpUtils.get(UrlsConfig.URL_GET("i-agents/reviews",params),0,model,httpListener);

    }

    /**
     * typeId is always put, even when type is null, unlike the first overload, which sets it only
     * for offline listings.
     */
    public static void agentHouseList(String agentId, String type, int pageNum, Class model, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", AppHelpers.putPageOffset(pageNum, 10, params, "offset", 10));
        params.put("typeId",type);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agent",agentId,"houses",params),0,model,httpListener);
    }

    public static void officeHouseList(String officeId, String type, int pageNum, Class model, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", AppHelpers.putPageOffset(pageNum, 10, params, "offset", 10));
        params.put("typeId",type);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("office",officeId,"houses",params),0,model,httpListener);
    }


}
