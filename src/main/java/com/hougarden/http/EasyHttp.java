/*
 * Entry point for building requests: get and post return a new request object for each url, with
 * nothing shared between them. cancelTag passes the tag to OkHttpUtils, the same holder whose
 * client sends the requests.
 */
package com.hougarden.http;

import com.hougarden.http.request.GetRequest;
import com.hougarden.http.request.PostRequest;
import com.obtalor.baseutils.okhttp.OkHttpUtils;

/**
 * Requests that answer with ApiResponseResult, sent through the app's signed OkHttp client.
 */
public class EasyHttp {

    private static final EasyHttp INSTANCE = new EasyHttp();

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public void cancelTag(String tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
