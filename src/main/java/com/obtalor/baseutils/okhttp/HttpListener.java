package com.obtalor.baseutils.okhttp;

import androidx.annotation.Nullable;

import okhttp3.Headers;

/**
 * All callbacks arrive through the StringCallback of the request helpers. Each request gets
 * exactly one of HttpFail or HttpSucceed, unless its error is a cancel or socket-closed case,
 * which gives neither.
 */
public interface HttpListener {

    /**
     * @param code        HttpFail  返回自定义code
     */
    void HttpFail(int code);

    /**
     * @param response    response  返回字符串
     * @param json        返回对象
     * @param code     requestCode  返回自定义code
     */
    void HttpSucceed(int code, String response, Headers headers, @Nullable Object json);
}
