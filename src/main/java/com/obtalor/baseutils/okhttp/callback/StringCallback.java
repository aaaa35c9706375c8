/*
 * Declares the two outcomes a request reports back, a failure or non-2xx answer to onError and a
 * 2xx body with headers to onResponse, each carrying the caller's id.
 */
package com.obtalor.baseutils.okhttp.callback;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * Receives one request's outcome on the main thread. A 2xx answer gives its body and headers; any
 * other answer, and any failure to get one, gives an exception. For a non-2xx answer the
 * exception's message is the raw response body, e.g. {"code":403,"message":"..."}.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, Headers headers, int id);
}
