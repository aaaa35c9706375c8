/*
 * Shows one news article by loading a bundled HTML template into a WebView built in code, then
 * filling it and the surrounding native views with article data. start() passes the article id
 * (and optionally a category) in the intent. initData loads the template, and the template's
 * onPageFinished triggers a single details request guarded by dataRequested. bindDetails then
 * pushes the body into the page through javascript: calls and fills the header, tags, related list
 * and featured listings. Going the other way, the page calls JavaScriptInterface to open images,
 * detail screens and tools, or to ask for API data, which WebHttpListener sends back to the page's
 * response() function. When an article requires login, unlockLoginView covers a dimmed page, and
 * showWebView restores the page's opacity.
 */
package com.obtalor.oneroof.ui_app.news;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.common.util.Base64Utils;
import com.linkedin.platform.LISessionManager;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AdjustUtils;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.analyze.NeilsenUtils;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.NewApi;
import com.obtalor.baseutils.api.SuburbApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.AffordabilityBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.NewDetailsBean;
import com.obtalor.baseutils.bean.NewListBean;
import com.obtalor.baseutils.bean.NewsTagBean;
import com.obtalor.baseutils.db.NewsDbUtils;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.RemindConfig;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserSetUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration;
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.MeasureWebView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.TabletUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.activity.DynamicLinkUtils;
import com.obtalor.oneroof.adapter.SponsorListAdapter;
import com.obtalor.oneroof.dialog.DialogShare;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.agent.AgentDetails;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.house.HouseListNew;
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedListingAdapter;
import com.obtalor.oneroof.ui_app.main.adapter.HomeNewsAdapter;
import com.obtalor.oneroof.ui_app.office.OfficeDetails;
import com.obtalor.oneroof.ui_app.property.PropertyDetails;
import com.obtalor.oneroof.ui_app.something.AffordabilityFilter;
import com.obtalor.oneroof.ui_app.something.InvestmentFilter;
import com.obtalor.oneroof.ui_app.something.MainCommuteSearch;
import com.obtalor.oneroof.ui_app.something.MainSchoolSearch;
import com.obtalor.oneroof.ui_app.something.NewHomeFilter;
import com.obtalor.oneroof.ui_app.utils.SeeImage;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.oneroof.view.CarouselView;
import com.obtalor.oneroof.view.NewsTagsView;
import com.obtalor.oneroof.view.UnlockLoginView;
import com.obtalor.oneroof.view.adapter.HubPageNewsAdapter;
import com.obtalor.oneroof.view.adapter.HubPageNewsItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

/**
 * Handles clicks for its own header and toolbar views in onClick. The lists use item touch
 * listeners, and the page's links go through the WebViewClient set in initData.
 */
public class NewsDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the details request succeeds. bindDetails, logScreenView and onClick all return
     * early while it is null.
     */
    private NewDetailsBean newDetails;
    /**
     * Required: initData reads it from the "newId" extra and closes the screen when it is empty.
     */
    private String newId;
    /**
     * Optional category from the intent; logScreenView prefers it over the article's own category.
     */
    private String category;

    private ImageView coverImage;
    private NewsTagsView tagsView;
    private MyRecyclerView relatesList;
    private FrameLayout webContainer;
    private MyRecyclerView featuredList;
    private UnlockLoginView unlockLoginView;

    /**
     * Created in initView rather than inflated, and torn down in onDestroy.
     */
    private MeasureWebView webView;
    /**
     * Built lazily on the first share click and then reused, so it keeps the subject, brief, cover
     * and link it was built with.
     */
    private DialogShare shareDialog;

    private ImageView shareImage;
    private ImageView ownerAvatarImage;
    private ImageView sponsorLogoImage;

    private CarouselView carouselView;

    private MyRecyclerView sponsorList;
    /**
     * Set when the first-home-buyer action needs a login first; onResume replays that click once
     * the user is logged in, then clears the flag.
     */
    private boolean loginPending = false;
    /**
     * Allows one details request per template load, because onPageFinished can run again, for
     * example after shouldOverrideUrlLoading loads a URL in the same view.
     */
    private boolean dataRequested = false;

    /**
     * Launches the screen for one article. A non-empty id is put in the intent and saved through
     * NewsDbUtils.saveNewId. An empty id still launches the screen, and initData then shows an
     * error and finishes.
     */
    public static void start(Context context, String newId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewsDetails.class);
        if (!TextUtils.isEmpty(newId)) {
            intent.putExtra("newId", newId);
            NewsDbUtils.saveNewId(newId);
        }
        context.startActivity(intent);
        // The open animation runs only when the caller is a BaseActivity; other contexts start the
        // screen without it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * Same as the two-argument start, but also passes the category. The category is only attached
     * when the id is non-empty.
     */
    public static void start(Context context, String newId, String category) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewsDetails.class);
        if (!TextUtils.isEmpty(newId)) {
            intent.putExtra("newId", newId);
            intent.putExtra("category", category);
            NewsDbUtils.saveNewId(newId);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_news_details;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = com.obtalor.uikit.R.string.new_details_title;
        toolBarConfig.backgroundDrawableResource = com.obtalor.uikit.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = com.obtalor.uikit.R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        tagsView = findViewById(R.id.tagsView);
        coverImage = findViewById(R.id.new_cover);
        ownerAvatarImage = findViewById(R.id.owner_avatar);
        sponsorLogoImage = findViewById(R.id.sponsor_logo);
        carouselView = findViewById(R.id.carousel_view);

        // The share icon is the right-hand image of the shared toolbar layout, so it is looked up
        // through the uikit id.
        shareImage = findViewById(com.obtalor.uikit.R.id.toolbar_common_img_right);
        relatesList = findViewById(com.obtalor.uikit.R.id.recyclerView);
        webContainer = findViewById(R.id.web_container);
        featuredList = findViewById(R.id.featuredListings);
        sponsorList = findViewById(R.id.sponsor_list);
        unlockLoginView = findViewById(R.id.login_popup);

        // Turns off remote debugging of web contents. Any exception is printed and setup carries
        // on.
        try {
            WebView.setWebContentsDebuggingEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inserted at index 0 of the FrameLayout, so the container's other children are drawn on
        // top of the page.
        webView = new MeasureWebView(this);
        // Descendants of the web view never take focus, while the calls below keep the view itself
        // focusable.
        webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        webContainer.addView(webView, 0);
        // Turned off so the page's scroll gestures are not dispatched as nested scroll events to
        // the enclosing scroll parent.
        webView.setNestedScrollingEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // The page reaches the methods of JavaScriptInterface under the name "callBackFormJs", so
        // this name must match what the bundled template calls.
        webView.addJavascriptInterface(new JavaScriptInterface(), "callBackFormJs");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes the template and anything it fetches load fresh on each visit.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        newId = getIntent().getStringExtra("newId");
        category = getIntent().getStringExtra("category");
        if (TextUtils.isEmpty(newId)) {
            ToastUtil.show(com.obtalor.uikit.R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // Records an analytics tag made of "NewsArticle-" plus the article id.
        NeilsenUtils.INSTANCE.analyze("NewsArticle-" + newId);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Details are requested only after the template has finished loading, so the
                // setDevice and setContentCard functions that bindDetails calls already exist in
                // the page.
                requestDetails();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only hides the loading spinner; nothing here requests the details.
                dismissLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // Every "tel:" is removed before dialling, e.g. "tel:0800123" dials "0800123"
                // through CallUtils.
                if (url.startsWith("tel:")) {
                    CallUtils.call(NewsDetails.this, url.replace("tel:", ""));
                    return true;
                }
                // If no activity can handle ACTION_SENDTO, the exception is printed and the URL
                // falls through. A mailto link does not start with http, so it ends up in the
                // final branch and is loaded in the web view.
                if (url.startsWith("mailto:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 自家host产生的链接跳客户端路由
                if (url.startsWith("https://m.propertysite.example")
                        || url.startsWith("http://m.propertysite.example")
                        || url.startsWith("https://www.propertysite.example")
                        || url.startsWith("http://www.propertysite.example")) {
                    // DynamicLinkUtils.start returns false when it opens nothing for the URL; the
                    // link then opens in the in-app WebActivity instead.
                    if (!DynamicLinkUtils.start(NewsDetails.this, url, false)) {
                        WebActivity.start(NewsDetails.this, url, null);
                    }
                    return true;
                }
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    try {
                        if (!TextUtils.isEmpty(url) && url.contains("propertysite.example")) {
                            String uuid;
                            // Uses the user settings UUID, falling back to the device id when that
                            // is empty.
                            if (TextUtils.isEmpty(UserSetUtils.getUUID())) {
                                uuid = UrlsConfig.getDeviceID();
                            } else {
                                uuid = UserSetUtils.getUUID();
                            }
                            String param;
                            if (url.contains("?")) {
                                param = "&utm_source=propertysite-app&utm_medium=html-iframe&userId=";
                            } else {
                                param = "?utm_source=propertysite-app&utm_medium=html-iframe&userId=";
                            }
                            url = url + param + uuid;
                        }
                        // If no app can open the URL, the exception is printed and the link is
                        // still consumed by the return below.
                        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Remaining schemes, including the mailto fallback, load in this same view, which
                // fires onPageFinished again; dataRequested keeps that from starting a second
                // details request.
                LogUtils.logChat("url:" + url);
                view.loadUrl(url);
                return true;


            }
        });
        // The spinner stays up until the details request succeeds or fails, or the page reports an
        // error.
        showDialogLoading();
        // Reset so that the first onPageFinished of this load is allowed to request details.
        dataRequested = false;
        webView.loadUrl("file:///android_asset/news/news.html");
    }

    @Override
    protected final void initListener() {
        // The carousel and the unlock popup follow the activity lifecycle by themselves.
        getLifecycle().addObserver(carouselView);
        getLifecycle().addObserver(unlockLoginView);
        shareImage.setImageResource(com.obtalor.uikit.R.mipmap.icon_house_details_share);


        featuredList.setHorizontal();
        featuredList.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        sponsorList.setVertical();
        sponsorList.addVerticalItemDecoration();
        // Related items that are ads ignore clicks; any other item opens a new NewsDetails for
        // that article. The list is then redrawn with notifyDataSetChanged.
        relatesList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (newDetails != null && newDetails.getRelates() != null) {
                    NewListBean item = newDetails.getRelates().get(position);
                    if (item.isAd()) {
                        return;
                    }
                    NewsDetails.start(NewsDetails.this, newDetails.getRelates().get(position).getId());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Checks the adapter type and the position bounds before reading the item; ad items ignore
        // clicks.
        sponsorList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || !(adapter instanceof SponsorListAdapter)) {
                    return;
                }
                List<NewListBean> list = adapter.getData();
                if (list == null || position >= list.size()) {
                    return;
                }
                NewListBean item = list.get(position);
                if (item.isAd()) {
                    return;
                }
                NewsDetails.start(NewsDetails.this, item.getId());
            }
        });
        // Opens the tapped featured listing, passing its id, type id, property id and the bean
        // itself.
        featuredList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || !(adapter instanceof HomeFeaturedListingAdapter)) {
                    return;
                }
                List<HouseListBean> list = adapter.getData();
                if (list == null || position >= list.size()) {
                    return;
                }
                HouseListBean item = list.get(position);
                HouseDetails.start(NewsDetails.this, item.getId(), item.getType_id(), item.getProperty_id(), item, null);
            }
        });

        unlockLoginView.setListener(new NewsDetailsCallback(this));
        coverImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        ownerAvatarImage.setOnClickListener(this);
        // The event sign-up button is handled in onClick by the same case as the share icon.
        findViewById(R.id.button_event_sign_up).setOnClickListener(this);
        findViewById(R.id.first_home_buyer).setOnClickListener(this);
        findViewById(R.id.new_author).setOnClickListener(this);
        findViewById(R.id.play_video).setOnClickListener(this);
        findViewById(com.obtalor.uikit.R.id.toolbar_common_btn_left).setOnClickListener(this);

    }

    /**
     * Runs at most once per template load. On success it binds the article and then decides
     * whether to show the login gate; on failure it closes the screen.
     */
    private void requestDetails() {
        if (dataRequested) {
            return;
        }
        dataRequested = true;
        NewApi.newDetails(0, newId, NewDetailsBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int code, String json, Headers headers, Object obj) {
                dismissLoading();
                // The API layer parses the response into NewDetailsBean because that class is
                // passed to newDetails.
                newDetails = (NewDetailsBean) obj;
                bindDetails();

                // The gate shows only when the article requires login, the user is logged out and
                // RemindConfig allows the popup. The page is then dimmed to alpha 0.1 until
                // showWebView sets it back to 1.0. Otherwise the popup's children are removed.
                if (newDetails.isLoginView()
                        && !UserConfig.isLogin()
                        && RemindConfig.isShowUnlockLoginView()) {
                    unlockLoginView.setData("article", newDetails.getCategory(), newDetails.getId());
                    webView.setAlpha(0.1f);
                } else {
                    unlockLoginView.removeAllViews();
                }
            }

            @Override
            public void HttpFail(int code) {
                dismissLoading();
                finish();
                closeActivityAnim();
            }
        });
    }

    /**
     * Works in two parts: first the article body is pushed into the template through javascript:
     * URLs, then the native header, tags and featured listings are filled. setDynamicConfig runs
     * first so the related list and cover layout match the device.
     */
    private void bindDetails() {
        if (newDetails == null) {
            return;
        }
        setDynamicConfig();
        String content = newDetails.getBody();
        if (!TextUtils.isEmpty(content)) {
            if (webView != null && newDetails != null) {
                String articleCategory = newDetails.getCategory() != null ? newDetails.getCategory() : "";
                // setDevice is called before setContentCard so the page knows it is running on
                // Android when it renders the content.
                webView.loadUrl("javascript:setDevice('android');");
                // The body and category are Base64-encoded, and the id and video URL go through
                // escapeJs, so quotes or line breaks in them cannot end the single-quoted JS
                // arguments. An overseas video URL is sent as a fourth argument; otherwise only
                // three arguments are sent.
                if (newDetails.getVideo() != null && !TextUtils.isEmpty(newDetails.getVideo().getOverseas())) {
                    webView.loadUrl("javascript:setContentCard('"
                            + Base64Utils.encode(content.getBytes()) + "','" + escapeJs(newId) + "','"
                            + Base64Utils.encode(articleCategory.getBytes()) + "','"
                            + escapeJs(newDetails.getVideo().getOverseas()) + "');");
                } else {
                    webView.loadUrl("javascript:setContentCard('"
                            + Base64Utils.encode(content.getBytes()) + "','" + escapeJs(newId) + "','"
                            + Base64Utils.encode(articleCategory.getBytes()) + "');");
                }
            }
        }
        setText(R.id.article_title, newDetails.getSubject());
        // Formats the publish time with the pattern day, abbreviated month, four-digit year.
        setText(R.id.published_at, DateUtils.getRuleTime(newDetails.getPublishAt(), "dd MMM yyyy"));
        setText(R.id.new_author, newDetails.getAuthor());

        // The avatar is hidden when its URL is empty, but the image load below is still issued.
        setVisibility(R.id.owner_avatar, TextUtils.isEmpty(newDetails.getOwnerAvatar()) ? View.GONE : View.VISIBLE);
        // The sponsor logo shows only for sponsored articles that have a non-empty logo URL.
        setVisibility(R.id.news_details_sponsor_logo, newDetails.isSponsor() && !TextUtils.isEmpty(newDetails.getSponsorLogo()) ? View.VISIBLE : View.GONE);
        GlideLoadUtils.getInstance().load((Context) this, ImageUrlUtils.ImageUrlFormat(newDetails.getOwnerAvatar(), 320), ownerAvatarImage);
        GlideLoadUtils.getInstance().load((Context) this, ImageUrlUtils.ImageUrlFormat(newDetails.getSponsorLogo(), 320), sponsorLogoImage);

        if (TextUtils.isEmpty(newDetails.getCoverAuthor())) {
            findViewById(R.id.new_cover_author).setVisibility(View.GONE);
        } else {
            setText(R.id.new_cover_author, newDetails.getCoverAuthor());
            findViewById(R.id.new_cover_author).setVisibility(View.VISIBLE);
        }

        setText(R.id.article_meta, newDetails.getBrief());
        tagsView.setData(newDetails.getTags());
        // The tag row is hidden when the tag list is null or empty.
        setVisibility(R.id.tag_ll, newDetails.getTags() != null && !newDetails.getTags().isEmpty() ? View.VISIBLE : View.GONE);
        if (newDetails.getTags() != null) {
            // The first-home-buyer entry is shown when any tag label, lowercased, matches either
            // spelling. Nothing here hides it, so it otherwise keeps its layout default.
            for (NewsTagBean tagBean : newDetails.getTags()) {
                if (tagBean == null) {
                    continue;
                }
                if (TextUtils.equals(tagBean.getLabel().toLowerCase(), "first home buyer")
                        || TextUtils.equals(tagBean.getLabel().toLowerCase(), "first home buyers")) {
                    setVisibility(R.id.first_home_buyer, View.VISIBLE);
                }
            }
        }
        // With an overseas video URL, the brief, the cover block and the cover author are hidden,
        // because the page received that URL in setContentCard. Otherwise the play button reflects
        // isVideo, the screen view is logged, and the featured carousel is fetched.
        if (newDetails.getVideo() != null && !TextUtils.isEmpty(newDetails.getVideo().getOverseas())) {
            findViewById(R.id.article_meta).setVisibility(View.GONE);
            findViewById(R.id.new_cover_content_ll).setVisibility(View.GONE);
            findViewById(R.id.new_cover_author).setVisibility(View.GONE);
        } else {
            if (newDetails.isVideo()) {
                findViewById(R.id.play_video).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.play_video).setVisibility(View.INVISIBLE);
            }
            // In this method the screen view is logged only for articles without an overseas
            // video; onResume logs it as well.
            logScreenView();
            if (!TextUtils.isEmpty(newDetails.getCarouselId())) {
                // Fetches the carousel by id. Null entries are dropped, and the title and list are
                // hidden when the result is null, empty or the request fails. The title falls back
                // to "Featured Property" when the article gives none.
                HouseApi.carousel(0, newDetails.getCarouselId(), HouseListBean[].class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int code, String json, Headers headers, @Nullable Object obj) {
                        HouseListBean[] beans = (HouseListBean[]) obj;
                        boolean isEmpty = beans == null || beans.length == 0;
                        setVisibility(R.id.featuredListings_tv, isEmpty ? View.GONE : View.VISIBLE);
                        setVisibility(R.id.featuredListings, isEmpty ? View.GONE : View.VISIBLE);
                        ArrayList<HouseListBean> list = new ArrayList<>();
                        if (beans != null) {
                            for (HouseListBean item : beans) {
                                if (item != null) {
                                    list.add(item);
                                }
                            }
                        }
                        featuredList.setAdapter(new HomeFeaturedListingAdapter(list));
                        try {
                            String title = newDetails.getCarouselTitle();
                            setText(R.id.featuredListings_tv, TextUtils.isEmpty(title) ? "Featured Property" : title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void HttpFail(int code) {
                        setVisibility(R.id.featuredListings_tv, View.GONE);
                        setVisibility(R.id.featuredListings, View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Runs after details arrive and again on every configuration change. It switches the related
     * list between horizontal (pad) and vertical (phone) layouts, then sets the cover and the
     * container's side padding. Decorations are removed first so repeated calls do not stack
     * spacing.
     */
    private void setDynamicConfig() {
        relatesList.removeAllItemDecoration();
        if (ScreenUtil.isPad()) {
            relatesList.setHorizontal();
            relatesList.setPadding(0, ScreenUtil.getPxByDp(10), 0, 0);
            relatesList.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
            if (newDetails == null || newDetails.getRelates() == null || newDetails.getRelates().isEmpty()) {
                findViewById(R.id.popularNewsTv).setVisibility(View.GONE);
            } else {
                findViewById(R.id.popularNewsTv).setVisibility(View.VISIBLE);
                relatesList.setAdapter(new HomeNewsAdapter(newDetails.getRelates(), false));
            }
        } else {
            relatesList.setVertical();
            relatesList.setPadding(0, 0, 0, 0);
            relatesList.addItemDecoration(new VerticalDecoration(ScreenUtil.getPxByDp(15)));
            if (newDetails == null || newDetails.getRelates() == null || newDetails.getRelates().isEmpty()) {
                findViewById(R.id.popularNewsTv).setVisibility(View.GONE);
            } else {
                if (TabletUtils.isTabletDevice(this)) {
                    for (NewListBean item : newDetails.getRelates()) {
                        item.setItemType(4);
                    }
                }
                findViewById(R.id.popularNewsTv).setVisibility(View.VISIBLE);
                // Every related item is given the NEWS_HERO_SMALL ordinal as its item type before
                // HubPageNewsAdapter renders the list.
                for (NewListBean item : newDetails.getRelates()) {
                    item.setItemType(HubPageNewsItemType.NEWS_HERO_SMALL.ordinal());
                }
                relatesList.setAdapter(new HubPageNewsAdapter(newDetails.getRelates()));
            }
        }

        // A configuration change before the data arrives only reaches this point: the list heading
        // is hidden and nothing below runs.
        if (newDetails == null) {
            return;
        }
        // Pads use ScreenUtil.getPadMargin() as the container's left and right padding; phones get
        // 0.
        boolean isSetMargin = ScreenUtil.isPad();
        int padMargin = 0;
        if (isSetMargin) {
            padMargin = ScreenUtil.getPadMargin();
        }
        if (!TextUtils.isEmpty(newDetails.getCoverImg())) {
            // Loaded into a CustomTarget so the block height can be computed from the image size
            // before the image is shown. The application context is used for the Glide request.
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(newDetails.getCoverImg(), 640)).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (resource == null) {
                        return;
                    }
                    coverImage.setScaleType(ScreenUtil.isPad() ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                    if (ScreenUtil.isPad()) {
                        // On pads, the cover block is fixed at 280dp high and the image is
                        // fit-centered inside it.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.new_cover_content_ll).getLayoutParams();
                        params.height = ScreenUtil.getPxByDp(280);
                        findViewById(R.id.new_cover_content_ll).setLayoutParams(params);
                    } else {
                        // On phones, the height follows the image's aspect ratio over the screen
                        // width minus 20dp, e.g. 1020 px available and a 1600x900 image give ratio
                        // 0.5625 and ceil(573.75) = 574 px.
                        float width = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(20);
                        float height = resource.getIntrinsicHeight();
                        float originWidth = resource.getIntrinsicWidth();
                        float ratio = height / originWidth;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.new_cover_content_ll).getLayoutParams();
                        params.height = (int) Math.ceil(ratio * width);
                        findViewById(R.id.new_cover_content_ll).setLayoutParams(params);
                    }
                    coverImage.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } else {
            // Without a cover image, the whole cover block is hidden.
            findViewById(R.id.new_cover_content_ll).setVisibility(View.GONE);
        }
        View containerView = findViewById(R.id.container);
        if (containerView != null) {
            containerView.setPadding(padMargin, containerView.getPaddingTop(), padMargin, containerView.getPaddingBottom());
        }
    }

    /**
     * Sends a "news" detail screen view with the article id, slug and author. The category extra
     * wins over the article category, and nothing is sent when both are empty.
     */
    private void logScreenView() {
        if (newDetails == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("article_id", newDetails.getId());
        map.put("article_slug", newDetails.getSlug());
        map.put("author_name", newDetails.getAuthor());


        if (!TextUtils.isEmpty(category)) {
            AnalyzeUtils.logViewedScreen("news", category.toLowerCase(), "detail", map);
        } else if (!TextUtils.isEmpty(newDetails.getCategory())) {
            AnalyzeUtils.logViewedScreen("news", newDetails.getCategory().toLowerCase(), "detail", map);
        }

    }

    /**
     * Every click is ignored until the article details have loaded.
     */
    @Override
    public void onClick(View v) {
        if (newDetails == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.new_cover:
                SeeImage.start(NewsDetails.this, newDetails.getCoverImg());
                break;
            case com.obtalor.uikit.R.id.toolbar_common_btn_left:
                finish();
                closeActivityAnim();
                break;
            case R.id.new_author:
            case R.id.owner_avatar:
                // Opens the author search list, passing the author name for both of the last two
                // arguments.
                NewsList.Companion.start(this, NewsList.SearchType.AUTHOR, newDetails.getAuthor(), newDetails.getAuthor());
                break;
            case com.obtalor.uikit.R.id.toolbar_common_img_right:
            case R.id.button_event_sign_up:
                if (shareDialog == null) {
                    shareDialog = new DialogShare(NewsDetails.this, newDetails.getSubject(), newDetails.getBrief(), newDetails.getCoverImg(), newDetails.getShareLink(), "new");
                }
                shareDialog.show();
                break;
            // Logged-in users are recorded with the "FHB_Series" source and sent to the
            // communications page. Otherwise loginPending is set and login starts; onResume
            // replays this click afterwards.
            case R.id.first_home_buyer:
                if (UserConfig.isLogin()) {
                    UserApi.addSource("FHB_Series");
                    WebActivity.start(NewsDetails.this, "https://www.propertysite.example/profile/communications?checked=firsthomebuyer_news&from=app", null);
                } else {
                    loginPending = true;
                    LoginActivity.start(this, false, false, true);
                }
                break;
            case R.id.play_video:
                if (newDetails.getVideo() == null) {
                    return;
                }
                // The button shows for a video without an overseas link, which then plays the china one.
                WebActivity.start(NewsDetails.this, TextUtils.isEmpty(newDetails.getVideo().getOverseas()) ? newDetails.getVideo().getChina() : newDetails.getVideo().getOverseas(), null);
                break;
            default:
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the activity handles itself instead of being
        // recreated. The related list and cover layout are then rebuilt for the new screen shape.
        setDynamicConfig();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to LISessionManager, whatever the request code.
        LISessionManager.getInstance(MyApplication.getInstance()).onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Restores full opacity after the login gate dimmed the page to 0.1. The given activity must
     * have run initView, because its webView is used directly.
     */
    public static void showWebView(NewsDetails details) {
        details.webView.setAlpha(1.0f);
    }

    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == ':' || c == '/') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    protected final void onDestroy() {
        //释放资源
        if (webView != null) {
            // The view is detached from its parent before being torn down; then it stops loading,
            // JavaScript is disabled, history and content are cleared, and destroy runs before
            // super.onDestroy.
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

    /**
     * Logs the screen view on every resume. On the first resume newDetails is still null, so
     * nothing is logged then.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        logScreenView();
        // The pending click is replayed only if the login actually happened. The flag is cleared
        // either way, so a cancelled login is not replayed on a later resume.
        if (loginPending && UserConfig.isLogin()) {
            findViewById(R.id.first_home_buyer).performClick();
        }
        loginPending = false;
    }

    /**
     * Sends a raw JSON response back to the page's response() function, with the callback id
     * first, then the Base64 JSON, then the optional extra. request() passes the API name as
     * callbackId and the id as extra. Failures and empty bodies send nothing, so the page gets no
     * reply for them.
     */
    private class WebHttpListener implements HttpListener {
        private String callbackId;
        private String extra;

        public WebHttpListener(String callbackId) {
            this.callbackId = callbackId;
        }

        public WebHttpListener(String callbackId, String extra) {
            this.callbackId = callbackId;
            this.extra = extra;
        }

        @Override
        public void HttpSucceed(int code, String json, Headers headers, Object obj) {
            if (webView != null && !TextUtils.isEmpty(json)) {
                String url;
                if (TextUtils.isEmpty(extra)) {
                    // E.g. request("agent", "42") ends here as
                    // javascript:response('agent','<base64 json>','42') once the API answers.
                    url = "javascript:response('" + escapeJs(callbackId) + "','" + Base64Utils.encode(json.getBytes()) + "');";
                } else {
                    url = "javascript:response('" + escapeJs(callbackId) + "','" + Base64Utils.encode(json.getBytes()) + "','" + escapeJs(extra) + "');";
                }
                webView.loadUrl(url);
            }
        }

        @Override
        public void HttpFail(int code) {

        }
    }

    /**
     * Methods the page calls through the "callBackFormJs" bridge. Android runs JavascriptInterface
     * methods on a WebView background thread, not the UI thread.
     */
    class JavaScriptInterface {

        @JavascriptInterface
        public void viewImages(int position, String[] urls, String title) {
            if (urls == null || urls.length == 0) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
            SeeImage.start(NewsDetails.this, list, position);
        }

        @Deprecated
        @JavascriptInterface
        public void webviewDone() {

        }

        @JavascriptInterface
        public void jumpDetail(String type, String typeId) {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(typeId)) {
                return;
            }
            switch (type) {
                case "house":
                    HouseDetails.start(NewsDetails.this, typeId, null, null, null, null);
                    break;
                case "sold":
                    HouseDetails.start(NewsDetails.this, typeId, "-99", null, null, null);
                    break;
                case "office":
                    OfficeDetails.Companion.start(NewsDetails.this, typeId, 2);
                    break;
                case "agent":
                    AgentDetails.Companion.start(NewsDetails.this, typeId, 0);
                    break;
                case "estimate":
                    PropertyDetails.start(NewsDetails.this, typeId, null, 0);
                    break;
            }
        }

        @JavascriptInterface
        public void toast(String message) {
            ToastUtil.show(message);
        }

        @JavascriptInterface
        public void playVideo() {
            if (newDetails == null || newDetails.getVideo() == null || TextUtils.isEmpty(newDetails.getVideo().getOverseas())) {
                ToastUtil.show(com.obtalor.uikit.R.string.tips_error);
                return;
            }
            WebActivity.start(NewsDetails.this, newDetails.getVideo().getOverseas(), null);
        }

        @JavascriptInterface
        public void openNbs(String module) {
            switch (module) {
                case "new-homes":
                    MainSearchBean mainSearchBean = new MainSearchBean();
                    mainSearchBean.setTypeId("-77777777");
                    mainSearchBean.setNewHomes("1");
                    NewHomeFilter.start(NewsDetails.this, mainSearchBean);
                    AdjustUtils.analyze("do3url");
                    break;


                case "nearby":
                    MainSearchBean searchBean = new MainSearchBean();
                    searchBean.setSearchType("location");
                    searchBean.setTitle(BaseApplication.getResString(com.obtalor.uikit.R.string.change_region_current_location));
                    searchBean.setTypeId("1");
                    searchBean.setShowType("map");
                    HouseListNew.start(NewsDetails.this, searchBean);
                    AdjustUtils.analyze("tblsrs");
                    break;
                case "affordability":
                    MainSearchBean searchBean1 = new MainSearchBean();
                    AffordabilityBean affordabilityBean = new AffordabilityBean();
                    searchBean1.setTypeId("1");
                    AffordabilityFilter.start(NewsDetails.this, searchBean1, affordabilityBean, true);
                    AdjustUtils.analyze("4egbdk");
                    break;
                case "commute":
                    MainCommuteSearch.start(NewsDetails.this);
                    AdjustUtils.analyze("yzb15c");
                    break;
                case "school-zones":
                    MainSchoolSearch.start(NewsDetails.this);
                    AdjustUtils.analyze("zck1hz");
                    break;
                case "investment":
                    MainSearchBean mainSearchBean2 = new MainSearchBean();
                    mainSearchBean2.setTypeId("1");
                    InvestmentFilter.start(NewsDetails.this, mainSearchBean2);
                    break;
            }
        }

        @JavascriptInterface
        public void request(String api, String id) {
            if (TextUtils.isEmpty(api) || TextUtils.isEmpty(id)) {
                return;
            }
            switch (api) {
                case "carousel":
                    HouseApi.carousel(0, id, new WebHttpListener(api, id));
                    break;
                case "priceInteractiveData":
                    NewApi.propertyReport(new WebHttpListener(api, id));
                    break;
                case "priceInteractiveSuburb":
                    NewApi.nearSuburb(id, new WebHttpListener(api, id));
                    break;
                case "office":
                    AgentApi.officeDetails(0, id, null, new WebHttpListener(api, id));
                    break;
                case "agent":
                    AgentApi.agentDetails(0, id, "1", null, new WebHttpListener(api, id));
                    break;
                case "house":
                    HouseApi.houseDetails(0, id, "1","4", null, new WebHttpListener(api, id));
                    break;
                case "sold":
                    HouseApi.houseDetails(0, id, "-99", null, new WebHttpListener(api, id));
                    break;
                case "estimate":
                    HouseApi.houseInfoDetails(0, id, null, new WebHttpListener(api, id));
                    break;
                case "marketinsightSuburbValueRents":
                    SuburbApi.marketInsightSuburbValueRents(id, new WebHttpListener(api, id));
                    break;
                case "marketinsightEnumValueRents":
                    SuburbApi.marketInsightEnumValueRents(id, new WebHttpListener(api, id));
                    break;
                case "marketinsightSuburb":
                    SuburbApi.marketInsightSuburb(id, new WebHttpListener(api, id));
                    break;
            }
        }
    }
}
