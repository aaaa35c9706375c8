/*
 * Splash screen. It logs the app-open event and, when a logged-in user has a refresh token,
 * refreshes the login token in the background. After a fixed two-second timer it opens
 * MainActivity and finishes itself. While it lives it is registered on the default EventBus and
 * marks the application as starting. Any String carried by a code-60 MessageEvent is kept and
 * forwarded to MainActivity as the "payload" extra. onDestroy cancels the timer so it cannot fire
 * after the screen is gone, clears the flag and unregisters.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动的Activity
 */

public class StartActivity extends BaseActivity {
    private CountDownTimer splashTimer;
    /**
     * Milliseconds the splash stays (2000). The same value is passed as both the timer length and
     * its tick interval.
     */
    private long splashDelay = 2 * 1000;
    /**
     * Last String received through a code-60 event. Null or empty means MainActivity gets no
     * payload extra.
     */
    private String payload;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.backgroundDrawableResource = R.color.colorPrimaryDark;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        AnalyzeUtils.appOpen();
    }

    @Override
    protected final void initListener() {
        // The refresh runs alongside the timer. MainActivity opens after two seconds whether or
        // not the request has answered.
        if (UserConfig.isLogin() && !TextUtils.isEmpty(UserConfig.getRefreshToken())) {
            UserApi.refreshToken(0, UserConfig.getRefreshToken(), new HttpListener() {
                @Override
                public void HttpSucceed(int loginCode, String response, Headers headers, Object tag) {
                    try {
                        // If updateToken throws on the response, the user is logged out. A failed
                        // request (HttpFail) leaves the login as it is.
                        UserConfig.updateToken(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UserConfig.exitLogin();
                    }
                }

                @Override
                public void HttpFail(int loginCode) {
                }
            });
        }
        splashTimer = new CountDownTimer(splashDelay, splashDelay) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                openMainActivity();
            }
        };
        splashTimer.start();
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the task already holds other activities and this launch came from the launcher's
        // MAIN intent, the splash closes at once instead of running the startup flow again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Cleared again in onDestroy.
        MyApplication.getInstance().starting = true;
        EventBus.getDefault().register(this);
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Events that arrive after this point are not forwarded, because the activity finishes
        // right after starting MainActivity.
        if (!TextUtils.isEmpty(payload)) {
            intent.putExtra("payload", payload);
        }
        startActivity(intent);
        openActivityAnim();
        finish();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        MyApplication.getInstance().starting = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        if (message == null) {
            return;
        }
        // Only code 60 with String data is used, and a later such event replaces an earlier
        // payload.
        if (message.getCode() == 60 &&
                message.getData() != null && message.getData() instanceof String) {
            payload = ((String) message.getData());
        }
    }
}
