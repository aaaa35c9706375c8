/*
 * A request is made in three steps: a static method picks the HTTP method and returns a Builder,
 * the caller fills in url, params or content, tag and id, and build() wraps the builder in a
 * RequestCall. execute() turns the builder into an OkHttp Request and enqueues it on the lazily
 * created client. Every outcome is posted to the callback through deliverError or deliverResponse,
 * carrying the builder's id: a bad request, a network failure, a non-2xx status, a cancellation or
 * success. The tag set on the request is what cancelTag later looks for in the client's
 * dispatcher.
 */
package com.obtalor.baseutils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.obtalor.baseutils.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Request builders over one shared OkHttpClient, whose interceptor signs every request. Form
 * params with a null key or value are left out. Callbacks run on the main thread; a request
 * cancelled through cancelTag ends in onError with the message "Canceled".
 */
public class OkHttpUtils {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OkHttpUtils instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        // The timeouts and the interceptor apply to every call on this client, including calls
        // made through getOkHttpClient.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new HouGardenApiInterceptor())
                .build();
    }

    public static OkHttpUtils getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each building a client.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Calls made directly on this client share its timeouts and interceptor, but their results do
     * not pass through the main-thread delivery or the "Canceled" mapping.
     */
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static Builder get() {
        return new Builder("GET");
    }

    public static Builder post() {
        return new Builder("POST");
    }

    public static Builder put() {
        return new Builder("PUT");
    }

    public static Builder delete() {
        return new Builder("DELETE");
    }

    /**
     * POST with the content as the whole body, sent with the given media type.
     */
    public static Builder postString() {
        // With the string body set, body() sends content and ignores params.
        return new Builder("POST").asString();
    }

    public static Builder putString() {
        return new Builder("PUT").asString();
    }

    /**
     * Cancels every queued or running request with this tag; null cancels nothing.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            // OkHttp's Request.tag() reads the tag stored under Object.class, which is the key
            // request() uses, so a Builder's tag matches here by equals.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static final class Builder {
        private final String method;
        private boolean stringBody;
        private String url;
        private Map<String, String> params;
        private String content;
        private MediaType mediaType;
        private Object tag;
        /**
         * Defaults to 0 and is handed back unchanged to the callback, so one callback can tell its
         * requests apart.
         */
        private int id;

        Builder(String method) {
            this.method = method;
        }

        Builder asString() {
            stringBody = true;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }

        private RequestBody body() {
            if (stringBody) {
                // A null content is sent as an empty body, typed text/plain in UTF-8 unless a
                // media type was set.
                MediaType type = mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8");
                return RequestBody.create(content == null ? "" : content, type);
            }
            // Form bodies drop entries with a null key or value; null or empty params give an
            // empty form.
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            return form.build();
        }

        Request request() {
            // OkHttp's url() throws for a null or unparseable url; execute catches this and
            // reports it through onError.
            Request.Builder builder = new Request.Builder().url(url);
            if (tag != null) {
                builder.tag(Object.class, tag);
            }
            // A GET never carries a body, so its params and content are ignored; query values must
            // already be in the url.
            if ("GET".equals(method)) {
                builder.get();
            } else if ("DELETE".equals(method) && !stringBody && (params == null || params.isEmpty())) {
                builder.delete();
            } else {
                builder.method(method, body());
            }
            return builder.build();
        }
    }

    public static final class RequestCall {
        private final Builder builder;

        RequestCall(Builder builder) {
            this.builder = builder;
        }

        /**
         * A url that OkHttp cannot parse ends in onError at once.
         */
        public void execute(final StringCallback callback) {
            final OkHttpUtils utils = getInstance();
            final int id = builder.id;
            final Request request;
            try {
                // Errors here happen before any network call, so onError receives a null Call.
                request = builder.request();
            } catch (Exception e) {
                utils.deliverError(callback, null, e, id);
                return;
            }
            utils.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A cancelled call fails with an IOException; re-wrapping it with the message
                    // "Canceled" keeps the cause and lets callers tell cancellation apart by
                    // message.
                    utils.deliverError(callback, call, call.isCanceled() ? new IOException("Canceled", e) : e, id);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        ResponseBody body = response.body();
                        // The whole body is read before the status checks, so an error status
                        // still has its text for HttpStatusException.
                        String text = body == null ? "" : body.string();
                        // A call cancelled after its response arrived is reported as an error,
                        // never as a success.
                        if (call.isCanceled()) {
                            utils.deliverError(callback, call, new IOException("Canceled"), id);
                        } else if (response.isSuccessful()) {
                            utils.deliverResponse(callback, text, response, id);
                        } else {
                            // E.g. a 401 answer becomes HttpStatusException with getCode() 401 and
                            // the body text as its message.
                            utils.deliverError(callback, call, new HttpStatusException(response.code(), text), id);
                        }
                    } catch (Exception e) {
                        // A failure while reading the body also ends in onError, and is mapped to
                        // "Canceled" when the call was cancelled.
                        utils.deliverError(callback, call, call.isCanceled() ? new IOException("Canceled", e) : e, id);
                    } finally {
                        // Closing in finally frees the connection on every path; only the text and
                        // headers outlive the response.
                        response.close();
                    }
                }
            });
        }
    }

    /**
     * A non-2xx answer; the message is the raw body.
     */
    public static final class HttpStatusException extends IOException {
        private final int code;

        public HttpStatusException(int code, String body) {
            super(body);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private void deliverError(StringCallback callback, Call call, Exception e, int id) {
        if (callback == null) {
            return;
        }
        // Posting means onError runs on the main thread even for errors raised synchronously
        // inside execute, and never inside the execute call itself.
        mainHandler.post(() -> callback.onError(call, e, id));
    }

    private void deliverResponse(StringCallback callback, String body, Response response, int id) {
        if (callback == null) {
            return;
        }
        // The headers are taken now, because the response is closed in onResponse's finally before
        // the posted callback runs.
        final okhttp3.Headers headers = response.headers();
        mainHandler.post(() -> callback.onResponse(body, headers, id));
    }
}
