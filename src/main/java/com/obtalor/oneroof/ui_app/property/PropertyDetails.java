/*
 * Shows a property's estimate page: the static start methods either open the house screen, when
 * given a positive house id, or launch this activity with the id, label and auto event as extras.
 * On creation the extras and views are read, the details request runs behind a loading dialog, and
 * two rectangle ads load. The details callback stores houseInfo, binds the sections and fires the
 * nearby-sold and similar-listing requests, which fill the lists held in recentSoldBeans and
 * similarListings. houseInfo is shared state: onClick, the sold adapter and the agent shortcut
 * read it, and onClick ignores taps until it exists. An EventBus subscription, registered in
 * onCreate and dropped in onDestroy, handles the claim-after-login flow, and the locality card is
 * laid out again on each configuration change.
 */
package com.obtalor.oneroof.ui_app.property;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.linkedin.platform.LISessionManager;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseInfoDetailsBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.RecentSoldBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.AutoEvent;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserSetUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.ObservableScrollView;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.adapter.PropertyHistoryAdapter;
import com.obtalor.oneroof.adapter.RecentSoldAdapter;
import com.obtalor.oneroof.constants.HouseResultCode;
import com.obtalor.oneroof.dialog.DialogPropertyDisclaimer;
import com.obtalor.oneroof.dialog.DialogPropertyTrackSucceed;
import com.obtalor.oneroof.dialog.DialogPropertyTrackType;
import com.obtalor.oneroof.dialog.DialogShare;
import com.obtalor.oneroof.ui_app.agent.AgentList;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.house.RecentSoldList;
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedListingAdapter;
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbProfileDetails;
import com.obtalor.oneroof.view.AgentPremiumView;
import com.obtalor.oneroof.view.GooglePublisherAdView;
import com.obtalor.oneroof.view.HouseLocalCouncilView;
import com.obtalor.oneroof.view.HouseMapEntrance;
import com.obtalor.oneroof.view.HouseMapEntranceIndex;
import com.obtalor.oneroof.view.MarketInsightsView;
import com.obtalor.oneroof.view.PropertyEstimateGroupView;
import com.obtalor.oneroof.view.PropertyMediaView;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import kotlin.Unit;
import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the share icon, map information, disclaimer area, locality card
 * and sold "more" link, all routed through onClick.
 */
public class PropertyDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Full nearby-sold result, refilled on each successful sold request. The inline list shows
     * only its first three items in the same order, so item clicks and the "more" page can index
     * this whole list.
     */
    private ArrayList<RecentSoldBean> recentSoldBeans = new ArrayList<>();
    /**
     * Similar listings backing the horizontal recycler; item clicks look up the tapped position
     * here.
     */
    private ArrayList<HouseListBean> similarListings = new ArrayList<>();

    /**
     * Property id from the intent extra. It is reassigned when the details request fails with a
     * non-zero code, and every later request, analytics call and ad targeting then uses the new
     * value.
     */
    private String propertyId;
    /**
     * Toolbar title; when the extra is empty it falls back to the suburb once details arrive.
     */
    private String label;
    /**
     * Null until the details request succeeds; onClick returns early while it is null.
     */
    private HouseInfoDetailsBean houseInfo;
    /**
     * Only AutoEvent.TRACK has an effect: bindDetails then tells the estimate view to start
     * tracking automatically.
     */
    private AutoEvent autoEvent;
    private PropertyMediaView mediaView;
    private ImageView shareImage;
    /**
     * Built on the first share tap and reused afterwards, so its texts reflect the details at that
     * moment.
     */
    private DialogShare shareDialog;

    private MyRecyclerView historyList;
    private MyRecyclerView recentSoldRecycler;
    private MyRecyclerView similarRecycler;

    private HouseLocalCouncilView localCouncilView;
    private PropertyEstimateGroupView estimateView;
    private AgentPremiumView agentPremiumView;
    private MarketInsightsView marketInsightsView;
    private HouseMapEntrance mapEntrance;
    private ObservableScrollView scrollView;

    private GooglePublisherAdView adViewFirst;
    private GooglePublisherAdView adViewSecond;

    /**
     * Shared code 0, used as the analytics search type, as an agent list argument, and as the
     * failure type that closes the screen instead of retrying.
     */
    public static final int ZERO = 0;

    /**
     * Both overloads fill the missing label and auto event with null and end in the five-argument
     * start.
     */
    public static void start(Context context, String id, int houseId) {
        start(context, id, null, houseId);
    }

    public static void start(Context context, String id, String label, int houseId) {
        start(context, id, label, null, houseId);
    }

    /**
     * A positive houseId wins: for example, houseId 42 opens HouseDetails with "42" and returns
     * before any intent is built or search is logged. With 0 or less this activity starts and a
     * property search is logged. A null context does nothing.
     */
    public static void start(Context context, String id, String label, AutoEvent autoEvent,
                             int houseId) {
        if (context == null) {
            return;
        }
        if (houseId > 0) {
            HouseDetails.start(context, String.valueOf(houseId));
            return;
        }
        Intent intent = new Intent(context, PropertyDetails.class);
        // Empty values are not put, so getStringExtra later returns null for them, and initData
        // treats a null id as missing.
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        if (!TextUtils.isEmpty(label)) {
            intent.putExtra("label", label);
        }
        if (autoEvent != null) {
            intent.putExtra("autoEvent", autoEvent);
        }
        context.startActivity(intent);
        // The open animation is only available when the caller is a BaseActivity; other contexts
        // start without it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        AnalyzeApi.houseSearch(ZERO, "property", null, null);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_property_details;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolbarConfig = new ToolBarConfig();
        toolbarConfig.titleResId = R.string.main_search_estimate;
        toolbarConfig.isChangeStatusBarTextColor = true;
        toolbarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolbarConfig.backgroundDrawableResource = R.color.colorWhite;
        return toolbarConfig;
    }

    /**
     * Reads the three extras and caches every view used later; initData and initListener depend on
     * these fields being set first.
     */
    @Override
    protected final void initView(Bundle savedInstanceState) {
        propertyId = getIntent().getStringExtra("id");
        label = getIntent().getStringExtra("label");
        autoEvent = (AutoEvent) getIntent().getSerializableExtra("autoEvent");
        mediaView = findViewById(R.id.property_details_media);
        // The toolbar's right image serves as the share button; initListener sets its icon and
        // click listener.
        shareImage = findViewById(R.id.toolbar_common_img_right);
        historyList = findViewById(R.id.property_details_history_recycler);
        recentSoldRecycler = findViewById(R.id.property_details_recent_sold_recycler);
        similarRecycler = findViewById(R.id.property_details_similar_recycler);
        localCouncilView = findViewById(R.id.property_details_local_council);
        estimateView = findViewById(R.id.property_details_estimate_view);
        agentPremiumView = findViewById(R.id.property_details_agent_premium);
        marketInsightsView = findViewById(R.id.property_details_market_insights);
        mapEntrance = findViewById(R.id.property_details_map_entrance);
        scrollView = findViewById(com.onesignal.R.id.scrollView);
        adViewFirst = findViewById(R.id.property_details_ad_view_1);
        adViewSecond = findViewById(R.id.property_details_ad_view_2);
    }

    /**
     * Without an id nothing can be requested, so the screen shows an error and closes at once.
     * Otherwise the loading dialog is shown before loadDetails so that its callbacks can dismiss
     * it. Both ad slots load alongside the details, each tagged with its own position.
     */
    @Override
    protected final void initData(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(propertyId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        if (!TextUtils.isEmpty(label)) {
            setText(R.id.toolbar_common_title, label);
        }
        showDialogLoading();
        loadDetails();
        adViewFirst.load("YOUR_AD_UNIT_PATH", AdSize.MEDIUM_RECTANGLE, buildAdRequest("1"));
        adViewSecond.load("YOUR_AD_UNIT_PATH", AdSize.MEDIUM_RECTANGLE, buildAdRequest("2"));
    }

    /**
     * setDynamicConfig runs first so the locality card has its layout for the current screen type.
     * The map entry, agent, estimate, insights, ad and media views are then added as observers so
     * they follow the activity's lifecycle.
     */
    @Override
    protected final void initListener() {
        setDynamicConfig();
        getLifecycle().addObserver(mapEntrance);
        getLifecycle().addObserver(agentPremiumView);
        getLifecycle().addObserver(estimateView);
        getLifecycle().addObserver(marketInsightsView);
        getLifecycle().addObserver(adViewFirst);
        getLifecycle().addObserver(adViewSecond);
        getLifecycle().addObserver(mediaView);

        shareImage.setImageResource(R.mipmap.icon_house_details_share);

        historyList.setHorizontal();
        historyList.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(15)));

        recentSoldRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),
                1, ScreenUtil.getPxByDp(10));
        recentSoldRecycler.setVertical();

        similarRecycler.setHorizontal();
        similarRecycler.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        // The tapped position indexes similarListings directly, which holds because the adapter is
        // built over that same list.
        similarRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseDetails.start(PropertyDetails.this, similarListings.get(position).getId());
            }
        });

        shareImage.setOnClickListener(this);
        findViewById(R.id.property_details_map_information).setOnClickListener(this);
        findViewById(R.id.property_details_click_area).setOnClickListener(this);
        findViewById(R.id.property_details_locality).setOnClickListener(this);
        findViewById(R.id.property_details_recent_sold_more).setOnClickListener(this);

        // The position indexes the full recentSoldBeans, which matches the inline list because
        // that list is its first three items in order. Both the sold record id and its property id
        // are passed on.
        recentSoldRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseDetails.start(PropertyDetails.this,
                        recentSoldBeans.get(position).getId(),
                        "-99",
                        recentSoldBeans.get(position).getProperty_id(),
                        null,
                        null);
            }
        });

        // Agent appraisal taps in the estimate view go to a PropertyDetailsCallback that holds
        // this activity.
        estimateView.setAgentAppraisalClickListener(new PropertyDetailsCallback(this));
    }

    /**
     * Requests details for the current propertyId. A failure with type ZERO closes the screen; any
     * other failure restarts the request under a new id with a fresh loading dialog. On success, a
     * null body closes the screen with an error; otherwise the sections bind, the sold and similar
     * requests start, and agents load for the suburb with the label "street, suburb".
     */
    private void loadDetails() {
        HouseApi.houseInfoDetails(0, propertyId, HouseInfoDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int type) {
                dismissLoading();
                if (ZERO == type) {
                    closeActivity();
                } else {
                    // a non-zero failure code is taken as the id to load instead
                    propertyId = String.valueOf(type);
                    showDialogLoading();
                    loadDetails();
                }
            }

            @Override
            public void HttpSucceed(int type, String json, Headers headers, Object result) {
                final HouseInfoDetailsBean details = (HouseInfoDetailsBean) result;
                // The loading dialog is dismissed before the null check, so it is gone even when
                // the body is null.
                dismissLoading();
                houseInfo = details;
                if (houseInfo == null) {
                    ToastUtil.show(R.string.tips_error);
                    closeActivity();
                    return;
                }
                bindDetails();
                loadNearbySold();
                loadSimilar();
                agentPremiumView.loadData(houseInfo.getSuburb_id(), houseInfo.getSuburb(),
                        AgentPremiumView.Source.PROPERTY,
                        propertyId, houseInfo.getStreet() + ", " + houseInfo.getSuburb());
                // When the details include a house, the full house screen opens and this one
                // closes, after the sections above are bound and the follow-up requests have
                // already fired.
                if (houseInfo.getHouse() != null) {
                    HouseDetails.start(PropertyDetails.this, houseInfo.getHouse().getId());
                    closeActivity();
                }
            }
        });
    }

    /**
     * Fills each section from houseInfo; sections whose data is absent are hidden rather than left
     * empty.
     */
    private void bindDetails() {
        if (houseInfo != null) {
            if (TextUtils.isEmpty(label)) {
                label = houseInfo.getSuburb();
                setText(R.id.toolbar_common_title, label);
            }
            // A null or empty history hides its box, so the adapter is set only when there is at
            // least one entry.
            if (houseInfo.getHistories() == null || houseInfo.getHistories().isEmpty()) {
                findViewById(R.id.property_details_history_box).setVisibility(View.GONE);
            } else {
                findViewById(R.id.property_details_history_box).setVisibility(View.VISIBLE);
                historyList.setAdapter(new PropertyHistoryAdapter(houseInfo.getHistories()));
            }
            // Suburb coordinates are read through two nullable levels; a missing profile or
            // missing basics yields null for both lat and lng.
            String suburbLat = houseInfo.getSuburb_profile() == null ? null :
                    (houseInfo.getSuburb_profile().getBasic() == null ? null :
                            houseInfo.getSuburb_profile().getBasic().getLat());
            String suburbLng = houseInfo.getSuburb_profile() == null ? null :
                    (houseInfo.getSuburb_profile().getBasic() == null ? null :
                            houseInfo.getSuburb_profile().getBasic().getLng());
            // The AVM is passed only when isShowAvm is true and is null otherwise; the other
            // arguments carry the records, location, tracking state and address.
            estimateView.setData(houseInfo.isShowAvm() ? houseInfo.getAvm() : null, houseInfo.getPublic_records(),
                    propertyId, houseInfo.getLat(), houseInfo.getLng(), houseInfo.isTracked(),
                    suburbLat, suburbLng, houseInfo.getAddress(), true, "1");
            // Only the TRACK event triggers automatic tracking once the estimate view has its
            // data.
            if (autoEvent == AutoEvent.TRACK) {
                estimateView.autoTrack(autoEvent);
            }
            localCouncilView.setData(
                    houseInfo.getPublic_records() == null ? null : houseInfo.getPublic_records().getData(),
                    null);
            // Four entries are always present. Region "35" adds unitary plan and underground, and
            // "35", "36", "37" or "39" add flood. So region "35" ends with seven entries, "36"
            // with five, and any other region with four.
            ArrayList<HouseMapEntranceIndex> entranceIndices = new ArrayList<>();
            entranceIndices.add(HouseMapEntranceIndex.MAP);
            entranceIndices.add(HouseMapEntranceIndex.SCHOOL);
            entranceIndices.add(HouseMapEntranceIndex.COMMUTE);
            entranceIndices.add(HouseMapEntranceIndex.STATISTICS);
            if (TextUtils.equals(houseInfo.getRegion_id(), "35")) {
                entranceIndices.add(HouseMapEntranceIndex.UNITARY_PLAN);
                entranceIndices.add(HouseMapEntranceIndex.UNDERGROUND);
            }
            if (TextUtils.equals(houseInfo.getRegion_id(), "35")
                    || TextUtils.equals(houseInfo.getRegion_id(), "36")
                    || TextUtils.equals(houseInfo.getRegion_id(), "37")
                    || TextUtils.equals(houseInfo.getRegion_id(), "39")) {
                entranceIndices.add(HouseMapEntranceIndex.FLOOD);
            }
            mapEntrance.setData(houseInfo.getLat(), houseInfo.getLng(),
                    null,
                    houseInfo.getSchools(),
                    houseInfo.getDemographics(), houseInfo.getSuburb(),
                    entranceIndices, "property");

            // Market insights show only when the suburb basics report value and rent data. The
            // title is "suburb, district", so suburb A and district B give "A, B"; it is just the
            // suburb when the district is empty.
            if (houseInfo.getSuburb_profile() == null ||
                    houseInfo.getSuburb_profile().getBasic() == null
                    || !houseInfo.getSuburb_profile().getBasic().isHas_value_rents()) {
                marketInsightsView.setVisibility(View.GONE);
            } else {
                marketInsightsView.setVisibility(View.VISIBLE);
                marketInsightsView.setData(houseInfo.getSuburb_id(),
                        TextUtils.isEmpty(houseInfo.getDistrict()) ? houseInfo.getSuburb() : houseInfo.getSuburb() + ", " + houseInfo.getDistrict(),
                        houseInfo.getProperty_bedroom_value(), houseInfo.getProperty_category_value(), false);
            }

            // The locality card needs the suburb basics for its label, description and cover; the
            // cover URL is formatted with 640 before Glide loads it.
            if (houseInfo.getSuburb_profile() == null || houseInfo.getSuburb_profile().getBasic() == null) {
                setVisibility(R.id.property_detail_locality_box, View.GONE);
            } else {
                setVisibility(R.id.property_detail_locality_box, View.VISIBLE);
                setText(R.id.property_detail_locality_label,
                        houseInfo.getSuburb_profile().getBasic().getLabel());
                setText(R.id.property_detail_locality_content,
                        houseInfo.getSuburb_profile().getBasic().getDescription());
                GlideLoadUtils.getInstance().load(this,
                        ImageUrlUtils.ImageUrlFormat(houseInfo.getSuburb_profile().getBasic().getCover(),
                                640),
                        (ImageView) findViewById(R.id.property_detail_locality_pic));
            }

            mediaView.setData(houseInfo);
        }
    }

    /**
     * Static helper taking the activity. When the agent section is visible, it scrolls the page to
     * that section's top. Otherwise it opens the suburb agent list, which reads houseInfo, so the
     * details must have loaded first.
     */
    public static void openAgents(PropertyDetails activity) {
        if (activity.agentPremiumView.getVisibility() == View.VISIBLE) {
            activity.scrollView.smoothScrollTo(0, activity.agentPremiumView.getTop());
        } else {
            AgentList.start(activity, activity.houseInfo.getSuburb_id(), ZERO, 2, activity.houseInfo.getSuburb(), "suburb", null);
        }
    }

    /**
     * Every target needs loaded details, so taps before the details request succeeds are ignored.
     */
    @Override
    public void onClick(View v) {
        if (houseInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.property_details_map_information:
                if (houseInfo.getHouse() != null) {
                    HouseDetails.start(this, houseInfo.getHouse().getId());
                }
                break;
            case R.id.toolbar_common_img_right:
                if (houseInfo == null) {
                    return;
                }
                // An empty address becomes a single space in the {value} placeholder of both the
                // title and content templates.
                if (null == shareDialog) {
                    shareDialog = new DialogShare(this,
                            BaseApplication.getResString(R.string.house_info_share_title)
                                    .replace("{value}",
                                            TextUtils.isEmpty(houseInfo.getAddress()) ? " " :
                                                    houseInfo.getAddress()),
                            BaseApplication.getResString(R.string.house_info_share_content)
                                    .replace("{value}",
                                            TextUtils.isEmpty(houseInfo.getAddress()) ? " " :
                                                    houseInfo.getAddress()),
                            houseInfo.getOss_cover(),
                            houseInfo.getShare_link(),
                            "estimate");
                }
                shareDialog.show();
                break;
            case R.id.property_details_click_area:
                DialogPropertyDisclaimer.newInstance(houseInfo.getDisclaimer()).show(getSupportFragmentManager(), "disclaimer");
                break;
            // The "more" page receives the full sold list, not only the three shown inline,
            // together with the property coordinates.
            case R.id.property_details_recent_sold_more:
                RecentSoldList.start(this, houseInfo.getLat(), houseInfo.getLng(), null, null, recentSoldBeans);
                break;
            case R.id.property_details_locality:
                if (houseInfo.getSuburb_profile() != null &&
                        houseInfo.getSuburb_profile().getBasic() != null) {
                    SuburbProfileDetails.start(this,
                            houseInfo.getSuburb_profile().getBasic().getId(),
                            houseInfo.getSuburb_profile().getBasic().getLabel());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs only after the details exist, because the adapter reads houseInfo coordinates. A
     * failure hides the box and the "more" link; a null result leaves their visibility unchanged.
     */
    private void loadNearbySold() {
        HouseApi.houseInfoDetailsNearbySold(0, propertyId, RecentSoldBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpFail(int type) {
                        findViewById(R.id.property_details_recent_sold_box).setVisibility(View.GONE);
                        findViewById(R.id.property_details_recent_sold_more).setVisibility(View.GONE);
                    }

                    @Override
                    public void HttpSucceed(int type, String json, Headers headers, Object result) {
                        RecentSoldBean[] beans = (RecentSoldBean[]) result;
                        if (beans == null) {
                            return;
                        }
                        // Clearing first keeps a repeated response from appending duplicates to
                        // the full list.
                        recentSoldBeans.clear();
                        // only the first three are shown inline, the full list is kept for the "more" page
                        ArrayList<RecentSoldBean> recentSoldBeans1 = new ArrayList<>();
                        // With five results, the inline list holds the first three and
                        // recentSoldBeans all five; with two results, both lists hold the same
                        // two.
                        for (RecentSoldBean bean : beans) {
                            if (recentSoldBeans1.size() < 3) {
                                recentSoldBeans1.add(bean);
                            }
                            recentSoldBeans.add(bean);
                        }
                        recentSoldRecycler.setAdapter(new RecentSoldAdapter(recentSoldBeans1,
                                houseInfo.getLat(), houseInfo.getLng()));
                        // An empty array still replaces the adapter and then hides the box and the
                        // link; any non-empty result shows both.
                        if (beans.length == 0) {
                            findViewById(R.id.property_details_recent_sold_box).setVisibility(View.GONE);
                            findViewById(R.id.property_details_recent_sold_more).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.property_details_recent_sold_box).setVisibility(View.VISIBLE);
                            findViewById(R.id.property_details_recent_sold_more).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * The section and its label are made visible before the request, and a failure leaves them
     * visible. On success each listing is marked not recommended before the adapter is rebuilt
     * over the refilled list.
     */
    private void loadSimilar() {
        findViewById(R.id.property_details_similar).setVisibility(View.VISIBLE);
        setText(R.id.property_details_similar_label, R.string.house_details_similar_sale);
        HouseApi.houseSimilar(0, propertyId, "-100",
                HouseListBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpFail(int type) {
                    }

                    @Override
                    public void HttpSucceed(int type, String json, Headers headers, Object result) {
                        final HouseListBean[] beans = (HouseListBean[]) result;
                        if (beans == null) {
                            return;
                        }
                        similarListings.clear();
                        for (HouseListBean bean : beans) {
                            bean.setIs_recommended(false);
                            similarListings.add(bean);
                        }
                        similarRecycler.setAdapter(new HomeFeaturedListingAdapter(similarListings));
                    }
                });
    }

    /**
     * Applies the locality and margin layout again, because the pad check and screen width are
     * read afresh after a rotation or resize.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicConfig();
    }

    /**
     * On a pad, the picture and label sit side by side with equal weight, the picture chained to
     * the label's left and the label to the picture's right. Elsewhere the picture spans the width
     * with its height from the 345:130 ratio, so 345 px wide gives 130 px tall, and the label sits
     * below it. Constraint id 0 is ConstraintLayout's parent id.
     */
    private void setDynamicConfig() {
        ConstraintLayout.LayoutParams baseLayoutParams;
        ConstraintLayout.LayoutParams labelLayoutParams;

        if (ScreenUtil.isPad()) {
            baseLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            baseLayoutParams.horizontalWeight = 1;
            baseLayoutParams.topToTop = 0;
            baseLayoutParams.leftToLeft = 0;
            baseLayoutParams.rightToLeft = R.id.property_detail_locality_label;
            baseLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

            labelLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            labelLayoutParams.horizontalWeight = 1;
            labelLayoutParams.topToTop = 0;
            labelLayoutParams.rightToRight = 0;
            labelLayoutParams.leftToRight = R.id.property_detail_locality_pic;
        } else {
            baseLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            baseLayoutParams.dimensionRatio = "H,345:130";
            baseLayoutParams.topToTop = 0;

            labelLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            labelLayoutParams.topToBottom = R.id.property_detail_locality_pic;
        }
        // The label gets 15dp left, top and right margins in both layouts.
        labelLayoutParams.setMargins(ScreenUtil.getPxByDp(15), ScreenUtil.getPxByDp(15),
                ScreenUtil.getPxByDp(15), 0);

        findViewById(R.id.property_detail_locality_pic).setLayoutParams(baseLayoutParams);
        findViewById(R.id.property_detail_locality_label).setLayoutParams(labelLayoutParams);

        setHorizontalMargin(R.id.property_details_toolbar,
                ScreenUtil.isPad() ? ScreenUtil.getPadMargin() : 0);
        // On a pad, the map information block is inset on each side by half the width outside the
        // pad dialog; for example, a 1600 px screen and a 1000 px dialog give 300 px margins.
        // Phones use 15dp.
        setHorizontalMargin(R.id.property_details_map_information,
                ScreenUtil.isPad() ? (ScreenUtil.getScreenWidth() - ScreenUtil.getPadDialogWidth()) / 2 :
                        ScreenUtil.getPxByDp(15));
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The claim flow started from the estimate view reports back here (code 61).
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering before super pairs with the registration in onCreate, so no events reach the
     * activity while it is torn down.
     */
    @Override
    protected final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The claim screens post code 61 with the property id once signed in, when no track type was
     * chosen: the type is asked here, then the property is claimed and the success dialog shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A null event or any other code is ignored; the event data is cast to a String property
        // id.
        if (event == null || event.getCode() != HouseResultCode.PropertyTrackLogin) {
            return;
        }
        final String id = (String) event.getData();
        DialogPropertyTrackType dialog = DialogPropertyTrackType.Companion.newInstance();
        // The listener is a Kotlin function type, hence the Unit.INSTANCE return. The claim uses
        // the type chosen in the dialog, and a failed claim shows nothing.
        dialog.setListener(trackType -> {
            HouseApi.propertyClaim(id, trackType, new HttpListener() {
                @Override
                public void HttpFail(int type) {
                }

                @Override
                public void HttpSucceed(int type, String json, Headers headers, Object result) {
                    DialogPropertyTrackSucceed.newInstance(id).show(getSupportFragmentManager(), "property_succeed");
                }
            });
            return Unit.INSTANCE;
        });
        dialog.show(getSupportFragmentManager(), DialogPropertyTrackType.TAG);
    }

    /**
     * Logs a viewed-screen event on every resume, including returns from child screens, as long as
     * an id exists.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(propertyId)) {
            AnalyzeUtils.logViewedScreen("valuation",
                    "valuation", "detail", propertyId);
        }
    }

    /**
     * Every result is also handed to the LinkedIn SDK session manager so its sign-in flow can
     * complete.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LISessionManager.getInstance(MyApplication.getInstance()).onActivityResult(this,
                requestCode, resultCode, data);
    }

    /**
     * Builds the targeting for one ad slot. user_id is the UUID only when the user is logged in
     * and the UUID is non-empty, and "0" otherwise. pos is the slot ("1" or "2" from initData) and
     * oid the property id; adtype, av and pt are fixed.
     */
    private AdManagerAdRequest buildAdRequest(String position) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (UserConfig.isLogin() && !TextUtils.isEmpty(UserSetUtils.getUUID())) {
            builder.addCustomTargeting("user_id", UserSetUtils.getUUID());
        } else {
            builder.addCustomTargeting("user_id", "0");
        }
        builder.addCustomTargeting("adtype", "rectangle");
        builder.addCustomTargeting("av", "1.0");
        builder.addCustomTargeting("pos", position);
        builder.addCustomTargeting("pt", "listing");
        builder.addCustomTargeting("oid", propertyId);
        return builder.build();
    }
}
