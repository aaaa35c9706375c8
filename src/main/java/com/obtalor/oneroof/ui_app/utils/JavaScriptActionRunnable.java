/*
 * Carries one requested web-page action, chosen by an int code, from a WebActivity JavaScript
 * bridge to a later run() call that acts on the owning WebActivity. Codes 0 and 1 leave for the
 * forgot-password or home screen, 2 re-sends login info, and 3 pushes user data into the page,
 * then sends login info, then calls softgate(). run() touches the WebView, which must be used on
 * its own thread, so the runnable has to be posted there rather than run on the JavaScript bridge
 * thread.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.annotation.SuppressLint;

import androidx.annotation.IntDef;

import com.google.android.gms.common.util.Base64Utils;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.RegexUtil;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.ui_app.account.ForgotPass;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public final class JavaScriptActionRunnable implements Runnable {

    // Any other value pushes the hub page to the web view.
    @IntDef({
            Action.FORGOT_PASS,
            Action.BACK_HOME,
            Action.SYNC_LOGIN_STATE,
            Action.SYNC_USER_INFO
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface Action {

        int FORGOT_PASS = 0;
        int BACK_HOME = 1;
        int SYNC_LOGIN_STATE = 2;
        int SYNC_USER_INFO = 3;
    }

    @SuppressLint("StaticFieldLeak")
    public final WebActivity.JavaScriptInterface jsInterface;
    @Action
    public final int action;

    public JavaScriptActionRunnable(WebActivity.JavaScriptInterface jsInterface, @Action int action) {
        this.action = action;
        this.jsInterface = jsInterface;
    }

    @Override
    public final void run() {
        switch (action) {
            case Action.FORGOT_PASS: {
                int none = WebActivity.NONE;
                WebActivity activity = jsInterface.webActivity;
                ForgotPass.start(activity);
                break;
            }
            case Action.BACK_HOME: {
                int none = WebActivity.NONE;
                WebActivity activity = jsInterface.webActivity;
                MainActivity.start(activity);
                break;
            }
            case Action.SYNC_LOGIN_STATE:
                WebActivity.sendLoginInfo(jsInterface.webActivity);
                break;
            // For a logged-in user the four fields are serialized with Gson, and the JSON bytes
            // (platform default charset) are Base64-encoded and passed as the single string
            // argument of pushSpaInfo. A logged-out user gets pushSpaInfo() with no argument. In
            // both cases login info and then softgate() follow, in that order.
            case Action.SYNC_USER_INFO: {
                boolean login = UserConfig.isLogin();
                WebActivity activity = jsInterface.webActivity;
                if (login) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", UserConfig.getLoginBean().getId());
                    map.put("email", UserConfig.getLoginBean().getEmail());
                    map.put("first_name", UserConfig.getLoginBean().getFirst_name());
                    // Sent as the string "1" or "0" rather than as a JSON boolean.
                    map.put("is_receive_biz_email", UserConfig.getLoginBean().isIs_receive_biz_email() ? "1" : "0");
                    String script = RegexUtil.replaceBlank("javascript:pushSpaInfo('"
                            + Base64Utils.encode(BaseApplication.getGson().toJson(map).getBytes()) + "');");
                    WebActivity.getWebView(activity).loadUrl(script);
                } else {
                    WebActivity.getWebView(activity).loadUrl("javascript:pushSpaInfo();");
                }
                WebActivity.sendLoginInfo(activity);
                WebActivity.getWebView(activity).loadUrl("javascript:softgate();");
                break;
            }
            default:
                WebActivity.getWebView(jsInterface.webActivity).loadUrl("javascript:hubpage();");
                break;
        }
    }
}
