/*
 * Immutable success value pairing an answer's headers with its body text. GetRequest also builds
 * one from cached text, where the body is the only thing it has.
 */
package com.hougarden.http.model;

import okhttp3.Headers;

/**
 * A 2xx answer: its headers (empty for an answer from the cache) and body.
 */
public class ApiResponseResult {

    private final Headers headers;
    private final String json;

    public ApiResponseResult(Headers headers, String json) {
        this.headers = headers;
        this.json = json;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getJson() {
        return json;
    }
}
