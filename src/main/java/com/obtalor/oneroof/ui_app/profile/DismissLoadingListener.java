/*
 * HTTP callback that hides the settings screen's loading dialog once a request finishes, whether
 * it failed or succeeded; the response content is ignored.
 */
package com.obtalor.oneroof.ui_app.profile;

import com.obtalor.baseutils.okhttp.HttpListener;

import okhttp3.Headers;

class DismissLoadingListener implements HttpListener {
    private final SettingActivity activity;

    DismissLoadingListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void HttpFail(int requestCode) {
        activity.dismissLoading();
    }

    @Override
    public void HttpSucceed(int requestCode, String result, Headers resultHeaders, Object data) {
        activity.dismissLoading();
    }
}
