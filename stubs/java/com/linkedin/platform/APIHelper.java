// Stand-in for LinkedIn's com.linkedin.platform.APIHelper: API calls that fail without a session.
package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;

/** LinkedIn REST calls. With no session ever valid, each request reports an LIApiError. */
public final class APIHelper {

    private static APIHelper instance;

    private APIHelper() {
    }

    public static synchronized APIHelper getInstance(Context context) {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    /**
     * The URL is ignored and no request is made; the real APIHelper sends the GET with the
     * session's access token.
     */
    public void getRequest(Context context, String url, final ApiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onApiError(new LIApiError("access token is not set"));
            }
        });
    }
}
