/*
 * Turns a Base64-encoded navigation request from a WebActivity JavaScript bridge into a screen
 * change. With LINK_JSON the decoded text is parsed into a WebJumpBean. Its type then picks a
 * news, house or estimate detail route through DynamicLinkUtils.pushGo, and any other type opens
 * the bean's URL. With any other code, the decoded text is itself the URL.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.android.gms.common.util.Base64Utils;
import com.obtalor.baseutils.bean.WebJumpBean;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.oneroof.activity.DynamicLinkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class WebActivityJumpRunnable implements Runnable {

    // Any other value treats the data as an encoded URL.
    @IntDef({
            Action.LINK_JSON
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface Action {
        int LINK_JSON = 0;
    }

    @SuppressLint("StaticFieldLeak")
    public final WebActivity.JavaScriptInterface jsInterface;
    public final String encodedUrl;
    @Action
    public final int action;

    public  WebActivityJumpRunnable(WebActivity.JavaScriptInterface jsInterface, String encodedUrl, @Action int action) {
        this.action = action;
        this.jsInterface = jsInterface;
        this.encodedUrl = encodedUrl;
    }

    @Override
    public final void run() {
        switch (action) {
            case Action.LINK_JSON: {
                // If getBean returns null, nothing happens: there is no navigation and the
                // activity stays open.
                WebJumpBean bean = (WebJumpBean) HouGardenHttpUtils.getBean(new String(Base64Utils.decode(encodedUrl)),
                        WebJumpBean.class, false);
                if (bean != null) {
                    // Type names are matched exactly. For example, type "houseDetail" becomes
                    // pushGo(activity, "house", id, url), while "estimateDetail" passes null
                    // instead of the URL. None of the three detail routes finishes the current
                    // activity.
                    boolean isNews = TextUtils.equals(bean.getType(), "newsDetail");
                    Activity activity = jsInterface.webActivity;
                    if (isNews) {
                        int none = WebActivity.NONE;
                        DynamicLinkUtils.pushGo(activity, "news", bean.getId(), bean.getUrl());
                    } else if (TextUtils.equals(bean.getType(), "houseDetail")) {
                        int none = WebActivity.NONE;
                        DynamicLinkUtils.pushGo(activity, "house", bean.getId(), bean.getUrl());
                    } else if (TextUtils.equals(bean.getType(), "estimateDetail")) {
                        int none = WebActivity.NONE;
                        DynamicLinkUtils.pushGo(activity, "estimate", bean.getId(), null);
                    } else {
                        int none = WebActivity.NONE;
                        // DynamicLinkUtils.start gets the first attempt, and only when it returns
                        // false is the URL opened in a new WebActivity. Either way the current
                        // activity is finished, after the next screen has been started. A null
                        // type also ends up here, because TextUtils.equals never matches null
                        // against a literal.
                        if (!DynamicLinkUtils.start(activity, bean.getUrl(), false)) {
                            WebActivity.start(activity, bean.getUrl(), null);
                        }
                        activity.finish();
                    }
                }
                break;
            }
            // Runs the same open-then-finish sequence as the fallback above, using the decoded
            // text directly as the URL.
            default: {
                String url = new String(Base64Utils.decode(encodedUrl));
                int none = WebActivity.NONE;
                Activity activity = jsInterface.webActivity;
                if (!DynamicLinkUtils.start(activity, url, false)) {
                    WebActivity.start(activity, url, null);
                }
                activity.finish();
                break;
            }
        }
    }
}
