package com.obtalor.oneroof.ui_app.account;

import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * On success it toasts and closes the screen. On failure it only hides the loading dialog, so the
 * screen stays open.
 */
class VerifyEmail$1 implements HttpListener {
    final VerifyEmail activity;

    VerifyEmail$1(VerifyEmail verifyEmail) {
        this.activity = verifyEmail;
    }

    @Override
    public void HttpSucceed(int i, String str, Headers headers, Object obj) {
        this.activity.dismissLoading();
        ToastUtil.show(R.string.succeed);
        this.activity.finish();
        VerifyEmail.closeWithAnim(this.activity);
    }

    @Override
    public void HttpFail(int i) {
        this.activity.dismissLoading();
    }
}
