/*
 * Turns a Base64-encoded navigation request from a WebFragment JavaScript bridge into a screen
 * change. The int code selects how the decoded text is read, and the mapping is the reverse of the
 * activity version: here 0 means a plain URL and every other value means WebJumpBean JSON.
 * Whenever a URL is opened rather than a detail screen, the fragment's host activity is closed
 * afterwards.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.Base64Utils;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.WebJumpBean;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.oneroof.activity.DynamicLinkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class WebFragmentJumpRunnable implements Runnable {

    // Any other value treats the data as an encoded WebJumpBean JSON.
    @IntDef({Action.LINK_URL})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Action {

        int LINK_URL = 0;
    }

    @SuppressLint("StaticFieldLeak")
    public final WebFragment.JavaScriptInterface jsInterface;
    @Action
    public final int action;
    public final String encodedUrl;

    public WebFragmentJumpRunnable(WebFragment.JavaScriptInterface jsInterface, String encodedUrl, @Action int action) {
        this.action = action;
        this.jsInterface = jsInterface;
        this.encodedUrl = encodedUrl;
    }

    @Override
    public final void run() {
        switch (action) {
            case Action.LINK_URL: {
                String url = new String(Base64Utils.decode(encodedUrl));
                Fragment fragment = jsInterface.webFragment;
                // DynamicLinkUtils.start gets the first attempt with the fragment's context, and
                // WebActivity is the fallback when it returns false.
                if (!DynamicLinkUtils.start(fragment.getContext(), url, false)) {
                    WebActivity.start(fragment.getContext(), url, null);
                }
                // A detached fragment has no activity, so nothing is closed then. A BaseActivity
                // host is closed through closeActivity(), and any other host through plain
                // finish().
                if (fragment.getActivity() != null) {
                    if (fragment.getActivity() instanceof BaseActivity) {
                        ((BaseActivity) fragment.getActivity()).closeActivity();
                    } else {
                        fragment.getActivity().finish();
                    }
                }
                break;
            }
            default: {
                WebJumpBean bean = (WebJumpBean) HouGardenHttpUtils.getBean(new String(Base64Utils.decode(encodedUrl)),
                        WebJumpBean.class, false);
                // A null bean ends the action silently. The detail types route through pushGo as
                // in the activity version, for example "newsDetail" becomes pushGo(context,
                // "news", id, url), and they leave the host activity open.
                if (bean != null) {
                    boolean isNews = TextUtils.equals(bean.getType(), "newsDetail");
                    Fragment fragment = jsInterface.webFragment;
                    if (isNews) {
                        DynamicLinkUtils.pushGo(fragment.getContext(), "news", bean.getId(), bean.getUrl());
                    } else if (TextUtils.equals(bean.getType(), "houseDetail")) {
                        DynamicLinkUtils.pushGo(fragment.getContext(), "house", bean.getId(), bean.getUrl());
                    } else if (TextUtils.equals(bean.getType(), "estimateDetail")) {
                        DynamicLinkUtils.pushGo(fragment.getContext(), "estimate", bean.getId(), null);
                    } else {
                        // Any other type, including a null one, opens the bean's URL and then
                        // closes the host in the same way as the URL case.
                        if (!DynamicLinkUtils.start(fragment.getContext(), bean.getUrl(), false)) {
                            WebActivity.start(fragment.getContext(), bean.getUrl(), null);
                        }
                        if (fragment.getActivity() != null) {
                            if (fragment.getActivity() instanceof BaseActivity) {
                                ((BaseActivity) fragment.getActivity()).closeActivity();
                            } else {
                                fragment.getActivity().finish();
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
