/*
 * Confirms an email address from a key passed in by start. initData reads the key, closes with an
 * error toast if it is empty, and otherwise shows the loading dialog and sends the key with
 * UserApi.verifyEmail. VerifyEmailListener shows a success toast and closes the screen, or only
 * hides the loading dialog on failure, and the back-home button closes the screen through
 * ActivityClickHandler.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class VerifyEmail extends BaseActivity {

    public static final int NO_FLAG = 0;

    /**
     * Static hook so the VerifyEmailListener callback can run the close animation.
     */
    static void closeWithAnim(VerifyEmail email) {
        email.closeActivityAnim();
    }

    /**
     * A null context does nothing, and an empty key is left out of the intent, so initData then
     * reads null and closes the screen at once.
     */
    public static void start(Context context, String key) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VerifyEmail.class);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra("key", key);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_verify_email;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.verify_email_title;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {

    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        String key = getIntent().getStringExtra("key");
        // finish and closeActivityAnim run inside initData here, so the screen closes without any
        // request being sent.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        } else {
            showDialogLoading();
            UserApi.verifyEmail(0, key, new VerifyEmailListener(this));
        }
    }

    @Override
    protected final void initListener() {
        // Type 2 reaches ActivityClickHandler's default branch, which finishes this activity and
        // plays its close animation.
        findViewById(R.id.backHomeButton).setOnClickListener(new ActivityClickHandler(this, 2));
    }

    static class VerifyEmailListener implements HttpListener {
        final VerifyEmail activity;

        VerifyEmailListener(VerifyEmail verifyEmail) {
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
            // On failure the screen stays open with the key unverified; no retry is made here.
            this.activity.dismissLoading();
        }
    }
}
