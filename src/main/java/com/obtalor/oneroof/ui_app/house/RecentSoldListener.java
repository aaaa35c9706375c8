/*
 * Implements HttpListener for a request whose result object is an array of RecentSoldBean; it
 * holds no state, so one instance carries no data between calls.
 */
package com.obtalor.oneroof.ui_app.house;

import com.obtalor.baseutils.bean.RecentSoldBean;
import com.obtalor.baseutils.okhttp.HttpListener;

import okhttp3.Headers;

class RecentSoldListener implements HttpListener {
    @Override
    public void HttpFail(int statusCode) {
        throw null;
    }

    @Override
    public void HttpSucceed(int statusCode, String response, Headers headers, Object object) {
        // The response object is cast to RecentSoldBean[]. Null and empty arrays skip the inner
        // branch.
        RecentSoldBean[] list = (RecentSoldBean[]) object;
        if (list != null && list.length != 0) {
            throw null;
        }
        throw null;
    }
}
