/*
 * Shows a web page inside the app and connects that page to native code. The start overloads put
 * url, title and task extras into an Intent. initView reads the extras, normalises and tags the
 * URL, and configures the WebView. initData loads the page, and initListener installs the clients
 * and the two JavaScript bridges. Both of those use the webView field, so initView must run first.
 * Links to the app's own hosts stay in the WebView, other links go to external apps, and page
 * calls are moved onto the UI thread before they act.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.common.util.Base64Utils;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserSetUtils;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.RegexUtil;
import com.obtalor.baseutils.utils.VideoTagUtils;
import com.obtalor.uikit.R;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {

    /**
     * Starts as the launch URL and is rewritten once in initView. isOwnUrl later compares its host
     * against the hosts of links the page follows.
     */
    private String url;
    /**
     * Title from the launch extras. When it is set it takes priority over any title the page
     * reports.
     */
    private String title;

    private WebView webView;
    private ProgressBar progressBar;
    private FrameLayout customViewContainer;
    /**
     * Set in onShowCustomView and invoked in onHideCustomView so the WebView knows the fullscreen
     * view has been dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    public static final int NONE = 0;

    static WebView getWebView(WebActivity activity) {
        return activity.webView;
    }

    // Passes the signed-in user's tokens to the page, or tells it to log out
    static void sendLoginInfo(WebActivity activity) {
        if (UserConfig.isLogin()) {
            HashMap<String, Object> map = new HashMap<>();
            String uuid = UserSetUtils.getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                map.put("uuid", uuid);
            }
            map.put("token", UserConfig.getToken());
            map.put("refreshToken", UserConfig.getRefreshToken());
            String js = RegexUtil.replaceBlank("javascript:loginInfo('"
                    + Base64Utils.encode(BaseApplication.getGson().toJson(map).getBytes()) + "');");
            activity.webView.loadUrl(js);
        } else {
            activity.webView.loadUrl("javascript:logout();");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_webview;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.oneroof_app_name;

        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    /**
     * Launches from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK
     * is needed for startActivity to succeed. Empty url or title values are not put into the
     * Intent, so the reading side sees null for them.
     */
    public static void start(String url, String title) {
        Intent intent = new Intent(BaseApplication.getInstance(), WebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        String task = getIntent().getStringExtra("task");
        title = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }

        if (!TextUtils.isEmpty(url) && url.contains("portal.example")) {
            String userId;
            if (TextUtils.isEmpty(UserSetUtils.getUUID())) {
                userId = UrlsConfig.getDeviceID();
            } else {
                userId = UserSetUtils.getUUID();
            }
            if (url.contains("?")) {
                url = url + "&utm_source=portal-app&utm_medium=html-iframe&userId=" + userId;
            } else {
                url = url + "?utm_source=portal-app&utm_medium=html-iframe&userId=" + userId;
            }
            if (!url.contains("from=app")) {
                url = url + "&from=app";
            }
        }

        if (!TextUtils.isEmpty(title)) {
            setToolTitle(title);
        }

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.wv_webview);
        customViewContainer = findViewById(R.id.webView_layout);

        //webview 调试
        WebView.setWebContentsDebuggingEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so pages always reflect the current
        // server state.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //混合模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An empty URL falls back to the server's wap host. On a staging base host the same load
        // also sends fixed User-Agent and Cookie headers.
        if (UrlsConfig.getBaseServer().getBaseHost().contains("staging.example")) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("User-Agent", "staging_tester");
            extraHeaders.put("Cookie", "staging_tester");
            webView.loadUrl(TextUtils.isEmpty(url) ? UrlsConfig.getBaseServer().getWapHost() : url, extraHeaders);
        } else {
            webView.loadUrl(TextUtils.isEmpty(url) ? UrlsConfig.getBaseServer().getWapHost() : url);
        }
    }

    @Override
    protected void initListener() {


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (url.startsWith("tel:")) {
                    String phone = url.replace("tel:", "");
                    CallUtils.call(WebActivity.this, phone);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(i);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                LogUtils.logChat("url:" + url);
                if (isOwnUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs a script from VideoTagUtils built for the finished URL, once per completed
                // page load.
                view.loadUrl(VideoTagUtils.getJs(url));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

        });
        webView.setDownloadListener(new WebDownloadListener(this));

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String mTitle) {
                super.onReceivedTitle(view, mTitle);
                if (TextUtils.isEmpty(title)) {
                    if (!TextUtils.isEmpty(mTitle)) {
                        setToolTitle(mTitle);
                    } else {
                        setToolTitle(BaseApplication.getResString(R.string.oneroof_app_name));
                    }
                } else {
                    setToolTitle(title);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
        // A WebView holds only one WebChromeClient, so this client is the one that receives
        // fullscreen video and progress callbacks.
        webView.setWebChromeClient(new CustomWebViewChromeClient());
        /**
         * android与js交互
         */
        JsObject jsObject = new JsObject();
        // Page scripts reach these objects as window.onClick and window.callBackFormJs. Their
        // methods run on a WebView background thread, which is why each one posts its work through
        // runOnUiThread.
        webView.addJavascriptInterface(jsObject, "onClick");
        webView.addJavascriptInterface(new JavaScriptInterface(), "callBackFormJs");

    }

    /**
     * Returns false for links without a host, such as javascript: URLs. Otherwise it matches the
     * host, ignoring case, against the wap host or the launch URL's host.
     */
    private boolean isOwnUrl(String link) {
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        if (host.equalsIgnoreCase(Uri.parse(UrlsConfig.getBaseServer().getWapHost()).getHost())) {
            return true;
        }
        return !TextUtils.isEmpty(url) && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history before letting the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent and stops its loading and scripts before destroy().
        // super.onDestroy() runs last so the base class tears down only after the WebView is
        // released.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }


        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while page history exists. Otherwise the key reaches the
        // default handling.
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause and resume calls so the WebView can pause and resume its page
        // activity, such as media and timers, together with the activity.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * 内部类：js代码调用android代码
     * <p> The number passed to each task selects the action it runs.
     */
    class JavaScriptInterface {
        /**
         * Reference to the enclosing activity that the task classes can reach through the this
         * passed to them.
         */
        final WebActivity webActivity = WebActivity.this;

        @JavascriptInterface
        public void loginInfo(String info) {
            // loginInfo and firebaseEvent share JsEventTask with codes 0 and 1. forward and jump
            // share JsNavigateTask with codes 1 and 0. The argument-less calls use
            // JsPageActionTask with codes 0 to 4.
            runOnUiThread(new JsEventTask(info, 0));
        }

        @JavascriptInterface
        public void forward(String info) {
            runOnUiThread(new JsNavigateTask(this, info, 1));
        }

        @JavascriptInterface
        public void jump(String info) {
            runOnUiThread(new JsNavigateTask(this, info, 0));
        }

        @JavascriptInterface
        public void getLoginInfo() {
            runOnUiThread(new JsPageActionTask(this, 2));
        }

        @JavascriptInterface
        public void tohome() {
            runOnUiThread(new JsPageActionTask(this, 1));
        }

        @JavascriptInterface
        public void forgotPassword() {
            runOnUiThread(new JsPageActionTask(this, 0));
        }

        @JavascriptInterface
        public void pushSpaInfo() {
            runOnUiThread(new JsPageActionTask(this, 3));
        }

        @JavascriptInterface
        public void pageReady() {
            runOnUiThread(new JsPageActionTask(this, 4));
        }

        @JavascriptInterface
        public void firebaseEvent(String info) {
            runOnUiThread(new JsEventTask(info, 1));
        }

    }

    class JsObject {

        @JavascriptInterface
        public void fullscreen() {
            runOnUiThread(() -> {
            // Toggles on the current orientation: portrait switches to landscape and sets
            // FLAG_FULLSCREEN. Passing ~FLAG_FULLSCREEN as the value, with FLAG_FULLSCREEN as the
            // mask, clears only that bit when returning to portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                WebActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WebActivity.this.getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            });
        }


    }

    /**
     * 点击全屏播放
     */
    private class CustomWebViewChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Hides the normal content and shows the element's fullscreen view in
            // customViewContainer. The callback is kept so the close step can notify the WebView.
            findViewById(R.id.webView).setVisibility(View.GONE);

            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // customViewCallback can still be null if hide is called before any show. The
            // container is emptied so the next show starts with only its own view.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }

            findViewById(R.id.webView).setVisibility(View.VISIBLE);
            customViewContainer.removeAllViews();
            customViewContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (progressBar == null) {
                return;
            }
            // The bar is shown and updated for partial progress and hidden when progress reaches
            // 100, so each new load shows it again.
            if (progress != 100) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, null);
    }


    /**
     * Returns silently on a null context. NEW_TASK is added only for an Application context. The
     * opening animation runs only when the caller is a BaseActivity.
     */
    public static void start(Context context, String url, String title, String task) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }

        if (!TextUtils.isEmpty(task)) {
            intent.putExtra("task", task);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

}
