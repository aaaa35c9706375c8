/*
 * Sends one OkHttp request asynchronously and turns each outcome into a single ResultListener
 * call. Subclasses supply buildRequest and decide what to pass on; the static success and error
 * helpers post the result to the main thread. The self-typed R lets tag return the subclass, so
 * calls can be chained.
 */
package com.hougarden.http.request;

import android.os.Handler;
import android.os.Looper;

import com.hougarden.http.callback.SimpleCallBack;
import com.hougarden.http.exception.ApiException;
import com.hougarden.http.model.ApiResponseResult;
import com.obtalor.baseutils.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends one request and reports it on the main thread: a 2xx answer as ApiResponseResult, anything
 * else as ApiException.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    /**
     * One Handler on the main looper, shared by all requests, so callbacks run on the UI thread
     * whichever thread finished the call.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected String tag;

    BaseRequest(String url) {
        // Callers pass API paths ("folder/view/abc", "hub-page?slug=news"): they go to the base server.
        this.url = url != null && !url.contains("://") ? com.obtalor.baseutils.okhttp.UrlsConfig.URL_GET(url) : url;
    }

    @SuppressWarnings("unchecked")
    public R tag(String tag) {
        this.tag = tag;
        // The cast holds because each subclass passes itself as R, as in GetRequest extends
        // BaseRequest<GetRequest>.
        return (R) this;
    }

    protected abstract Request buildRequest();

    interface ResultListener {
        void onResult(ApiResponseResult result, ApiException error);
    }

    void send(ResultListener listener) {
        Request request;
        try {
            // OkHttp's Request.Builder throws on a malformed url. That failure is reported to the
            // listener with code 0, on the calling thread, instead of escaping send.
            request = buildRequest();
        } catch (Exception e) {
            listener.onResult(null, new ApiException(0, e.getMessage(), e));
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No answer arrived, so the code is 0. A cancelled call always gets the message
                // "Canceled", which GetRequest checks to tell a cancel from any other failure.
                listener.onResult(null, new ApiException(0, call.isCanceled() ? "Canceled" : e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // string() reads the whole body and can throw the IOException handled below; a
                    // missing body is read as empty text.
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        listener.onResult(new ApiResponseResult(response.headers(), text), null);
                    } else {
                        // Non-2xx answers keep their status and body, so a 404 becomes code 404
                        // with the answer's body as the message.
                        listener.onResult(null, new ApiException(response.code(), text, null));
                    }
                } catch (IOException e) {
                    listener.onResult(null, new ApiException(0, call.isCanceled() ? "Canceled" : e.getMessage(), e));
                } finally {
                    // Closing in finally releases the response on every path, including after
                    // string() has already read the body.
                    response.close();
                }
            }
        });
    }

    static void success(SimpleCallBack<ApiResponseResult> callBack, ApiResponseResult result) {
        if (callBack != null) {
            MAIN.post(() -> callBack.onSuccess(result));
        }
    }

    static void error(SimpleCallBack<ApiResponseResult> callBack, ApiException error) {
        if (callBack != null) {
            MAIN.post(() -> callBack.onError(error));
        }
    }
}
