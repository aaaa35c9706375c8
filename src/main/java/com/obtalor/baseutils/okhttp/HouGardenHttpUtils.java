/*
 * Wraps OkHttpUtils request builders for GET, POST, PUT and DELETE with form params or JSON
 * bodies, and sends every outcome to one HttpListener. Each request method builds and executes the
 * call, then its StringCallback forwards failures to ErrorDispose and responses to SucceedDispose,
 * passing along the caller's requestCode. SucceedDispose turns the body into a bean through the
 * shared Gson in getBean when a target class is given. ErrorDispose checks the exception message
 * against a fixed list of texts, first match wins. It decides whether the listener is told, which
 * code it receives, and whether a toast, logout or analytics log follows.
 */
package com.obtalor.baseutils.okhttp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.callback.StringCallback;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * okhttp工具封装类
 */

public class HouGardenHttpUtils {

    /**
     * Only some branches reach the listener. A null message, the three cancel or closed-socket
     * texts and the app-log filter below change what happens. When the listener is null, some
     * branches show a generic error toast instead.
     */
    public static void ErrorDispose(final int code, HttpListener httpListener, Exception e, Call call) {
        // The call can be null, so the failing request is logged only when one exists.
        if (call != null) {
            LogUtils.logChat("失败接口：" + call.request().toString());
        }
        // A message-less exception is reported to the listener but shows no toast. This check must
        // stay first, because every later branch dereferences the message.
        if (e.getMessage() == null) {
            if (httpListener != null) {
                httpListener.HttpFail(code);
            }
            LogUtils.logChat("失败信息：null");
        } else if (e.getMessage().equals("Canceled")) {
            LogUtils.logChat("用户取消了本次请求~");
        } else if (e.getMessage().equals("Socket closed")) {
            LogUtils.logChat("Socket closed~");
        } else if (e.getMessage().equals("stream was reset: CANCEL")) {
            LogUtils.logChat("stream was reset: CANCEL");
        } else if (e.getMessage().contains("No address associated with hostname")) {
            ToastUtil.show(R.string.tips_http_error);
            if (httpListener != null) {
                httpListener.HttpFail(code);
            }
        } else if (e.getMessage().contains("\"code\":403")) {
            if (call != null && !call.request().url().url().toString().contains("token/logout")) {
                // 此时token无效，同时弹框，但忽略触发本条失败回调的请求为登出接口
                UserConfig.exitLogin();
                ToastUtil.show(R.string.tips_http_user_invalid);
            }
            if (httpListener != null) {
                httpListener.HttpFail(code);
            }
        } else if (e.getMessage().contains("unexpected end of stream on com.squareup.okhttp")) {
            ToastUtil.show(R.string.tips_http_error);
            if (httpListener != null) {
                httpListener.HttpFail(code);
            }
        } else if (e.getMessage().contains("Connection closed by peer")) {
            ToastUtil.show(R.string.tips_http_error);
            if (httpListener != null) {
                httpListener.HttpFail(code);
            }
        } else if (e.getMessage().contains("\"code\":458")) {
            if (httpListener != null) {
                httpListener.HttpFail(458);
            } else {
                ToastUtil.show(R.string.tips_error);
            }
        } else if (e.getMessage().contains("\"code\":459")) {
            if (httpListener != null) {
                httpListener.HttpFail(459);
            } else {
                ToastUtil.show(R.string.tips_error);
            }
        } else if (e.getMessage().contains("\"new_id\":")) {
            try {
                int newId = new JSONObject(e.getMessage()).getInt("new_id");
                httpListener.HttpFail(newId);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (httpListener != null) {
                    httpListener.HttpFail(code);
                } else {
                    ToastUtil.show(R.string.tips_error);
                }
            }
        } else {
            if (httpListener != null) {
                httpListener.HttpFail(code);
            }
            if (call != null && !call.request().url().url().toString().contains("app-log")) {
                AnalyzeApi.log("server error", e.getMessage());
                // getErrorMsg picks a server "message" field or a timeout text before falling back
                // to the raw message.
                ToastUtil.show(getErrorMsg(e.getMessage()));
            }
            LogUtils.logChat("失败信息：" + e.getMessage());
        }
    }

    /**
     * Nothing is delivered when the listener is null. With a target class, an empty or unparseable
     * body becomes HttpFail with the same code, and getBean may already have shown a JSON-error
     * toast. Without a class, the raw body arrives with a null bean.
     */
    public static void SucceedDispose(final int code, String response, Headers headers, Class _T,
                                      HttpListener httpListener) {
        LogUtils.logTest("response:" + response);
        if (httpListener != null) {
            if (_T != null) {
                Object bean = getBean(response, _T);
                if (bean == null) {
                    httpListener.HttpFail(code);
                } else {
                    httpListener.HttpSucceed(code, response, headers, bean);
                }
            } else {
                httpListener.HttpSucceed(code, response, headers, null);
            }
        }
    }

    /**
     * The request tag is the listener's outermost class name, or "" with no listener.
     */
    private static String getListenerTag(HttpListener listener) {
        if (listener == null) {
            return "";
        }
        String className = listener.getClass().getName();
        return getClassName(className);
    }


    /**
     * The name is cut at the first '$', so "a.b.MainActivity$1" becomes "a.b.MainActivity". A name
     * that splits into nothing, such as "$", is returned as is. One that starts with '$' yields
     * "".
     */
    public static String getClassName(String className) {
        if (TextUtils.isEmpty(className)) {
            return "";
        }
        String[] names = className.split("\\$");
        if (names != null && names.length > 0) {
            return names[0];
        }
        return className;
    }


    /**
     * Chooses a user-facing text. An empty message gives the generic error string. A JSON object
     * with a string "message" returns that field. Otherwise, timeout wording is replaced by the
     * timeout string, for example "failed to connect after 10000ms". Any other text is returned
     * unchanged.
     */
    public static String getErrorMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return BaseApplication.getResString(R.string.tips_error);
        }
        try {
            // A JSON object without "message" also throws, so it falls through to the timeout
            // check.
            JSONObject jsonObject = new JSONObject(msg);
            return jsonObject.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((msg.contains("after") && msg.contains("ms")) || msg.contains("timeout")
                || msg.contains("timed out")) {
            return BaseApplication.getResString(R.string.tips_http_timeout);
        }
        return msg;
    }

    /**
     * @param url         url
     * @param requestCode requestCode
     * @description del 请求
     */
    public static void del(String url, final int requestCode, HttpListener httpListener) {
        // Sends no params and parses no bean.
        del(url, requestCode, null, httpListener);
    }

    /**
     * @param url         url
     * @param requestCode requestCode
     * @description get 请求
     */
    public static void get(String url, final int requestCode, HttpListener httpListener) {
        get(url, requestCode, null, httpListener);
    }

    /**
     * @param url         url
     * @param requestCode requestCode
     * @description post 请求
     */
    public static void post(String url, final int requestCode, HttpListener httpListener) {
        // Posts with no params and no target class, so the listener gets the raw body with a null
        // bean.
        post(url, requestCode, null, null, httpListener);
    }

    /**
     * Sends json as an application/json body. _T and the listener flow to the shared dispose
     * methods, like the form-param variants.
     */
    public static void postJson(String url, final int requestCode, String json, Class _T, HttpListener listener) {
        OkHttpUtils.postString()
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json"))
                .tag(getListenerTag(listener))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouGardenHttpUtils.ErrorDispose(requestCode, listener, e, call);
                    }

                    @Override
                    public void onResponse(String response, Headers headers, int id) {
                        HouGardenHttpUtils.SucceedDispose(requestCode, response, headers, _T, listener);
                    }
                });
    }

    /**
     * @param url         url
     * @param requestCode requestCode
     * @description put 请求
     */
    public static void put(String url, final int requestCode, HttpListener httpListener) {
        // Neither params nor a target class are sent.
        put(url, requestCode, null, null, httpListener);
    }

    /**
     * Works like postJson but with the PUT method.
     */
    public static void putJson(String url, final int requestCode, String json, Class _T, HttpListener listener) {
        OkHttpUtils.putString()
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json"))
                .tag(getListenerTag(listener))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouGardenHttpUtils.ErrorDispose(requestCode, listener, e, call);
                    }

                    @Override
                    public void onResponse(String response, Headers headers, int id) {
                        HouGardenHttpUtils.SucceedDispose(requestCode, response, headers, _T, listener);
                    }
                });
    }


    /**
     * @param url         url
     * @param params      参数
     * @param requestCode requestCode
     * @description del 请求
     */
    public static void del(String url, final int requestCode, Map<String, String> params, HttpListener httpListener) {
        // The DELETE variant always passes a null class, so a success never carries a bean.
        OkHttpUtils.delete().url(url).params(params).tag(getListenerTag(httpListener)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                HouGardenHttpUtils.ErrorDispose(requestCode, httpListener, e, call);
            }

            @Override
            public void onResponse(String response, Headers headers, int id) {
                HouGardenHttpUtils.SucceedDispose(requestCode, response, headers, null, httpListener);
            }
        });
    }

    /**
     * @param url         url
     * @param params      参数
     * @param requestCode requestCode
     * @description put 请求
     */
    public static void put(String url, final int requestCode, Map<String, String> params, HttpListener httpListener) {
        // Adds no target class to the form params.
        put(url, requestCode, params, null, httpListener);
    }

    /**
     * @description post 请求
     */
    public static void post(String url, final int requestCode, Map<String, String> params, HttpListener httpListener) {
        // Adds no target class to the form params.
        post(url, requestCode, params, null, httpListener);
    }

    /**
     * @param url         url
     * @param params      参数
     * @param requestCode requestCode
     * @description put 请求
     */
    public static void put(String url, final int requestCode, Map<String, String> params, final Class _T,
                           final HttpListener httpListener) {
        // The params map is sent as form fields, and _T controls bean parsing on success.
        OkHttpUtils.put()
                .url(url)
                .params(params)
                .tag(getListenerTag(httpListener))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouGardenHttpUtils.ErrorDispose(requestCode, httpListener, e, call);
                    }

                    @Override
                    public void onResponse(String response, Headers headers, int id) {
                        HouGardenHttpUtils.SucceedDispose(requestCode, response, headers, _T, httpListener);
                    }
                });
    }

    /**
     * @param url         url
     * @param params      参数信息
     * @param requestCode requestCode
     * @description post 请求
     */
    public static void post(String url, final int requestCode, Map<String, String> params, final Class _T,
                            final HttpListener httpListener) {
        // Same flow as the PUT variant, using POST.
        OkHttpUtils.post().url(url)
                .params(params)
                .tag(getListenerTag(httpListener))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouGardenHttpUtils.ErrorDispose(requestCode, httpListener, e, call);
                    }

                    @Override
                    public void onResponse(String response, Headers headers, int id) {
                        HouGardenHttpUtils.SucceedDispose(requestCode, response, headers, _T, httpListener);
                    }
                });
    }

    /**
     * @param url          url
     * @param requestCode  requestCode
     * @param _T           _T 返回bean的类型
     * @param httpListener httpListener
     * @description get 请求
     */
    public static void get(String url, final int requestCode, final Class _T, final HttpListener httpListener) {
        // The tag comes from the listener, unlike the overload below.
        OkHttpUtils.get().url(url).tag(getListenerTag(httpListener)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                HouGardenHttpUtils.ErrorDispose(requestCode, httpListener, e, call);
            }

            @Override
            public void onResponse(String response, Headers headers, int id) {
                HouGardenHttpUtils.SucceedDispose(requestCode, response, headers, _T, httpListener);
            }
        });
    }

    /**
     * Uses the caller-supplied tag instead of one derived from the listener.
     */
    public static void get(String url, final int code, final Class _T, String tag, final HttpListener httpListener) {
        OkHttpUtils.get().url(url).tag(tag).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                HouGardenHttpUtils.ErrorDispose(code, httpListener, e, call);
            }

            @Override
            public void onResponse(String response, Headers headers, int id) {
                HouGardenHttpUtils.SucceedDispose(code, response, headers, _T, httpListener);
            }
        });
    }

    /**
     * Shows the JSON-error toast on failure by default.
     */
    public static <T> T getBean(String json, Class<T> _T) {
        return getBean(json, _T, true);
    }

    /**
     * Returns null for empty input or any Gson failure. A failure is also sent to the analytics
     * log and the test log, with the exception message, raw JSON and target class.
     */
    public static <T> T getBean(String json, Class<T> _T, boolean showErrorTips) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Gson may return null for input such as "null", which SucceedDispose also treats as a
            // failure.
            return BaseApplication.getGson().fromJson(json, _T);
        } catch (Exception e) {
            String info = "解析JSON错误日志：" + e.getMessage() + " , JSON: " + json + " , T: " + _T;
            AnalyzeApi.log("json error", info);
            LogUtils.logTest(info);
            if (showErrorTips) {
                ToastUtil.show(R.string.tips_json_error);
            }
        }
        return null;
    }

    /**
     * The Type overload lets callers ask for generic targets such as lists, which a Class cannot
     * describe.
     */
    public static <T> T getBean(String json, Type type) {
        return getBean(json, type, true);
    }

    /**
     * A null type returns null before parsing. Failures go only to the analytics log, not to
     * LogUtils.
     */
    public static <T> T getBean(String json, Type type, boolean showErrorTips) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return BaseApplication.getGson().fromJson(json,type);
        } catch (Exception e) {
            AnalyzeApi.log("json error", String.format("解析JSON错误日志：%s , JSON: %s , T: %s",
                    e.getMessage(), json, type));
            if (showErrorTips) {
                ToastUtil.show(R.string.tips_json_error);
            }
        }
        return null;
    }

    /**
     * Converts an already parsed object, such as a generic map, into the target type. It
     * serializes the object to JSON with the shared Gson and parses that back.
     */
    public static <T> T getBean(Object object, Type type, boolean showErrorTips) {
        if (object == null || type == null) {
            return null;
        }
        try {
            Gson gson = BaseApplication.getGson();
            return gson.fromJson(gson.toJson(object),type);
        } catch (Exception e) {
            AnalyzeApi.log("json error", String.format("解析JSON错误日志：%s , JSON: %s , T: %s",
                    e.getMessage(), object, type));
            if (showErrorTips) {
                ToastUtil.show(R.string.tips_json_error);
            }
        }
        return null;
    }

}
