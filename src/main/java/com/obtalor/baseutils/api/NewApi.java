/*
 * Requests for news lists, topics, ads and homepage links, all sent through HouGardenHttpUtils
 * with URLs built by UrlsConfig.URL_GET. Most are GETs that hand their query map to URL_GET;
 * newThumb and homeNewClick use post instead. Several methods pass requestId 0 rather than taking
 * one from the caller. The methods that accept a String tag use get overloads that also take that
 * tag.
 */
package com.obtalor.baseutils.api;

import android.text.TextUtils;

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

public class NewApi {
    /**
     * This newList overload filters only by category and always uses request id 0.
     */
    public static void newList(String category, Class<?> cls, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news", params), 0, cls, listener);
    }

    /**
     * The caller's map is forwarded unchanged, so any offset, limit or category must already be in
     * it.
     */
    public static void newList(Map<String, String> params, Class<?> cls, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news", params), 0, cls, listener);
    }

    /**
     * 新闻列表
     */
    public static void newList(int requestId, String tag, String category, String keywords, int page
            , HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // Paged form: page 0 gives offset 0 and page 2 gives offset 20, always with limit 10.
        params.put("offset", page * 10 + "");
        params.put("limit", 10 + "");
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }
        // Passes null as the response class and adds the caller's tag, using the five-argument get
        // overload.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news", params), requestId, null, tag, listener);
    }

    public static void newsList(String newsIds, Class<?> cls, HttpListener listener) {
        // newsIds is passed unchanged as a single path part after news/ids.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news/ids", newsIds), 0, cls, listener);
    }

    public static void propertyReport(HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news/property-report"), 0, listener);
    }

    public static void homeNewClick(int requestId, String id, HttpListener listener) {
        // A post without a parameter map, so the id in the path is the only data sent.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("enum/homepage-link", id), requestId, listener);
    }

    public static void homeNews(int requestId, Class<?> cls, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/homepage-link"), requestId, cls, listener);
    }

    /**
     * 首页新闻标题
     */
    public static void homeCarousel(int requestId, Class<?> cls, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news/carousel"), requestId, cls, listener);
    }

    public static void lotteryIndex(int requestId, Class<?> cls, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("ads/1102"), requestId, cls, listener);
    }

    /**
     * 发现 - 主题 - 分类
     */
    public static void newCategory(int requestId, Class<?> cls, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news/category"), requestId, cls, listener);
    }

    /**
     * 主题 - 新闻列表
     */
    public static void newListFromTag(String tagId, Class<?> cls, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(tagId)) {
            // A blank tagId leaves the map empty, which makes this request the same as newList
            // with no category.
            params.put("tagId", tagId);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news", params), 0, cls, listener);
    }

    /**
     * 赞 新闻
     */
    public static void newThumb(int requestId, String newId, String opType, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // opType is sent unchecked under the key score, and the news id sits in the path
        // news/{id}/thumb.
        params.put("score", opType);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("news", newId, "thumb"), requestId, params, listener);
    }

    /**
     * 新闻 详情
     */
    public static void newDetails(int requestId, String newId, Class<?> cls, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news", newId), requestId, cls, listener);
    }

    public static void topicTab(String mainIds, Class<?> cls, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mainIds)) {
            params.put("ids", mainIds);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news/topics", params), 0, cls, listener);
    }

    /**
     * 主题-新闻列表-Banner
     */
    public static void newListBanner(int requestId, String tag, String category, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        // The same tagged, class-less get as the paged newList, but against news/recommended and
        // without paging.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news/recommended", params), requestId, null, tag, listener);
    }

    /**
     * 新闻广告
     */
    public static void newListAd(int requestId, String tag, String category, Class<?> cls, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(category)) {
            // Here the category goes under the key newsCategory, not category as in the other news
            // calls.
            params.put("newsCategory", category);
        }
        // random is always sent as 1, whatever the caller passes.
        params.put("random", 1 + "");
        // Unlike the other tagged calls in this class, this one does pass a response class.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("ads/2101", params), requestId, cls, tag, listener);
    }

    public static void topicDetails(String topicId, Class<?> cls, HttpListener listener) {
        // topicId is the middle path part, between news/topics and news.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news/topics", topicId, "news"), 0, cls, listener);
    }

    public static void sponsorList(int requestId, String searchName, Class<?> cls, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // searchName is sent under the key sponsorId with no empty check.
        params.put("sponsorId", searchName);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("news/discover", params), requestId, cls, listener);
    }

    /**
     * 附近郊区
     */
    public static void nearSuburb(String suburbId, HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(suburbId)) {
            // The key is suburb_id; a blank suburbId sends an empty map.
            params.put("suburb_id", suburbId);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("get-near-suburb", params), 0, listener);
    }
}
