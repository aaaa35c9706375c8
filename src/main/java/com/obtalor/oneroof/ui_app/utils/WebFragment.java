/*
 * Embeds the same WebView setup as the full-screen web activity inside a fragment. The URL comes
 * from the fragment arguments set by newInstance, and the wap host is used when no URL is given.
 * initViews configures the WebView, initData loads it, and initListeners installs the link
 * routing, the progress bar and the callBackFormJs bridge. Bridge calls are posted to the host
 * activity's UI thread and are dropped while the fragment has no activity.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.common.util.Base64Utils;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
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

public class WebFragment extends BaseFragment {

    /**
     * Assigned in initViews, and used later by initData, initListeners and the back handlers.
     */
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Package-private static accessor, so that classes in this package can reach the private
     * WebView of a given fragment.
     */
    static WebView getWebView(WebFragment fragment) {
        return fragment.webView;
    }

    // Passes the signed-in user's tokens to the page, or tells it to log out
    static void sendLoginInfo(WebFragment fragment) {
        // Both branches call WebView.loadUrl, so this must run on the UI thread once initViews has
        // assigned webView. The JSON map is Base64-encoded the same way as in the activity
        // version.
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
            fragment.webView.loadUrl(js);
        } else {
            fragment.webView.loadUrl("javascript:logout();");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_webview;
    }

    /**
     * An empty URL is not stored, so initData falls back to the wap host. The URL is used
     * unchanged here, and no scheme or tracking parameters are added.
     */
    public static BaseFragment newInstance(String url) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        webFragment.setArguments(bundle);
        return webFragment;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        webView = (WebView) findView(R.id.wv_webview);

        //webview 调试
        WebView.setWebContentsDebuggingEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //混合模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Draws the scrollbars over the page content.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        String url = null;
        // Arguments can be missing, for example when the fragment was created without newInstance.
        // In that case url stays null and the wap host is loaded.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        if(TextUtils.isEmpty(url)){
            url = UrlsConfig.getBaseServer().getWapHost();
        }

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("User-Agent", "staging_tester");
        extraHeaders.put("Cookie", "staging_tester");
        // The staging headers are built every time, but they are only sent when the base host is
        // the staging host.
        if (UrlsConfig.getBaseServer().getBaseHost().contains("staging.example")) {
            webView.loadUrl(TextUtils.isEmpty(url) ? UrlsConfig.getBaseServer().getWapHost() : url, extraHeaders);
        } else {
            webView.loadUrl(TextUtils.isEmpty(url) ? UrlsConfig.getBaseServer().getWapHost() : url);
        }
    }

    @Override
    protected void initListeners() {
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
                    // Removes the scheme and passes the rest of the link to CallUtils, with the
                    // host activity as context.
                    CallUtils.call(getActivity(), phone);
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
                // Runs the script built by VideoTagUtils for each finished page.
                view.loadUrl(VideoTagUtils.getJs(url));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

        });
        // Only progress is tracked here. This fragment has no full-screen video handling and no
        // title updates.
        webView.setWebChromeClient(new CustomWebViewChromeClient());
        /**
         * android与js交互
         */
        webView.addJavascriptInterface(new JavaScriptInterface(), "callBackFormJs");
    }

    private boolean isOwnUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        if (host.equalsIgnoreCase(Uri.parse(UrlsConfig.getBaseServer().getWapHost()).getHost())) {
            return true;
        }
        String start = getArguments() != null ? getArguments().getString("url") : null;
        return !TextUtils.isEmpty(start) && host.equalsIgnoreCase(Uri.parse(start).getHost());
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true after going back one page in the WebView history. Otherwise it lets the
        // base fragment handle back.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the WebView has history to go back to.
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 内部类：js代码调用android代码
     * <p> The number passed to each task selects the action it runs.
     */
    class JavaScriptInterface {
        /**
         * Holds the enclosing fragment as a field. Each task below is given this interface object.
         */
        final WebFragment webFragment = WebFragment.this;

        @JavascriptInterface
        public void loginInfo(String info) {
            // Bridge calls arrive on a WebView background thread, so they post to the activity's
            // UI thread. A call that arrives while the fragment is detached and getActivity() is
            // null is dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new JsEventTask(info, 3));
        }

        @JavascriptInterface
        public void forward(String info) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new JsFragmentNavigateTask(this, info, 0));
        }

        @JavascriptInterface
        public void jump(String info) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new JsFragmentNavigateTask(this, info, 1));
        }

        @JavascriptInterface
        public void getLoginInfo() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new WebFragmentActionRunnable(this, 0));
        }

        @JavascriptInterface
        public void tohome() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new WebFragmentActionRunnable(this, 3));
        }

        @JavascriptInterface
        public void forgotPassword() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new WebFragmentActionRunnable(this, 4));
        }

        @JavascriptInterface
        public void pushSpaInfo() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new WebFragmentActionRunnable(this, 2));
        }

        @JavascriptInterface
        public void pageReady() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new WebFragmentActionRunnable(this, 1));
        }

        @JavascriptInterface
        public void firebaseEvent(String info) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new JsEventTask(info, 2));
        }

    }

    /**
     * Shows load progress from 0 to 100. A value such as 60 shows the bar at 60, and 100 hides it.
     */
    private class CustomWebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (progressBar == null) {
                return;
            }
            if (progress != 100) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

        }
    }
}
