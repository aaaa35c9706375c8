/*
 * Carries an int action from a WebFragment JavaScript bridge to run(), which navigates or drives
 * the fragment's WebView, much like the WebActivity action runnable. The codes are numbered
 * differently from that version: here 0 re-sends login info and 3 goes home, so the same int means
 * different things in the two classes. run() calls into the WebView and so must run on the
 * WebView's thread.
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

public final class WebFragmentActionRunnable implements Runnable {

    // Any other value opens the forgot-password screen.
    @IntDef({
            Action.SYNC_LOGIN_STATE,
            Action.SYNC_HUB_PAGE,
            Action.SYNC_USER_INFO,
            Action.BACK_HOME
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface Action {

        int SYNC_LOGIN_STATE = 0;
        int SYNC_HUB_PAGE = 1;
        int SYNC_USER_INFO = 2;
        int BACK_HOME = 3;
    }

    @SuppressLint("StaticFieldLeak")
    public final WebFragment.JavaScriptInterface jsInterface;
    @Action
    public final int action;

    public WebFragmentActionRunnable(WebFragment.JavaScriptInterface jsInterface, @Action int action) {
        this.action = action;
        this.jsInterface = jsInterface;
    }

    @Override
    public final void run() {
        switch (action) {
            case Action.BACK_HOME:
                // The context comes from the fragment at run time. Only MainActivity is started;
                // the fragment's host is not closed.
                MainActivity.start(jsInterface.webFragment.getContext());
                break;
            case Action.SYNC_LOGIN_STATE:
                WebFragment.sendLoginInfo(jsInterface.webFragment);
                break;
            case Action.SYNC_HUB_PAGE:
                // Here hubpage() is its own named action, whereas in the activity version it is
                // the fallback for unknown codes.
                WebFragment.getWebView(jsInterface.webFragment).loadUrl("javascript:hubpage();");
                break;
            // Follows the same order as the activity version. When logged in, pushSpaInfo receives
            // a Base64 JSON of id, email, first_name and is_receive_biz_email ("1"/"0"); otherwise
            // it is called bare. Login info is then sent, and softgate() is called last.
            case Action.SYNC_USER_INFO: {
                boolean login = UserConfig.isLogin();
                WebFragment fragment = jsInterface.webFragment;
                if (login) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", UserConfig.getLoginBean().getId());
                    map.put("email", UserConfig.getLoginBean().getEmail());
                    map.put("first_name", UserConfig.getLoginBean().getFirst_name());
                    map.put("is_receive_biz_email", UserConfig.getLoginBean().isIs_receive_biz_email() ? "1" : "0");
                    String script = RegexUtil.replaceBlank("javascript:pushSpaInfo('"
                            + Base64Utils.encode(BaseApplication.getGson().toJson(map).getBytes()) + "');");
                    WebFragment.getWebView(fragment).loadUrl(script);
                } else {
                    WebFragment.getWebView(fragment).loadUrl("javascript:pushSpaInfo();");
                }
                WebFragment.sendLoginInfo(fragment);
                WebFragment.getWebView(fragment).loadUrl("javascript:softgate();");
                break;
            }
            default:
                ForgotPass.start(jsInterface.webFragment.getContext());
                break;
        }
    }
}
