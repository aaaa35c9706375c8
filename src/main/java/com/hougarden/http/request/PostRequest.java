/*
 * Builds a form-encoded POST from the params map and passes its single outcome to the callback on
 * the main thread.
 */
package com.hougarden.http.request;

import com.hougarden.http.callback.SimpleCallBack;
import com.hougarden.http.model.ApiResponseResult;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A POST of form params (entries with a null key or value are left out), never cached.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private Map<String, String> params;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(Map<String, String> params) {
        // The map is kept by reference, so changes made to it before execute still reach the form.
        this.params = params;
        return this;
    }

    @Override
    protected Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // With {"a": "1", "b": null} only a=1 is sent; the fields follow the map's
                // iteration order.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (tag != null) {
            builder.tag(Object.class, tag);
        }
        return builder.build();
    }

    public void execute(SimpleCallBack<ApiResponseResult> callBack) {
        // No cache is consulted, so at most one callback is posted for each execute, and none when
        // callBack is null.
        send((result, error) -> {
            if (error != null) {
                error(callBack, error);
            } else {
                success(callBack, result);
            }
        });
    }
}
