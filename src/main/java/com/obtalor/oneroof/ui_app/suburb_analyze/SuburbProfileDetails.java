/*
 * Shows one suburb's profile screen. It reads a suburb id and an optional name from the launching
 * intent and fetches the profile. When the profile arrives it fills the header, market insights,
 * track buttons and map entrance, then sends follow-up requests for zoned schools and two house
 * lists, whose static listener classes write the results back into this activity's views. The
 * fetched profile is the shared state: clicks and event-bus messages are ignored until it is set,
 * and the tracked flag lives in its basic section and is mirrored on both track buttons. An ad
 * request is built and loaded alongside the profile fetch.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.linkedin.platform.LISessionManager;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.SuburbApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.bean.SchoolsBean;
import com.obtalor.baseutils.bean.SuburbProfileBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserSetUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration;
import com.obtalor.baseutils.utils.HougardenViewHolder;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.dialog.DialogShare;
import com.obtalor.oneroof.dialog.DialogSuburbTrackSucceed;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedListingAdapter;
import com.obtalor.oneroof.ui_app.profile.TrackPlaces;
import com.obtalor.oneroof.view.AgentPremiumView;
import com.obtalor.oneroof.view.ExpandableTextView;
import com.obtalor.oneroof.view.GooglePublisherAdView;
import com.obtalor.oneroof.view.HouseMapEntrance;
import com.obtalor.oneroof.view.HouseMapEntranceIndex;
import com.obtalor.oneroof.view.MarketInsightsView;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuburbProfileDetails extends BaseActivity implements View.OnClickListener {

    private ImageView shareButton;
    private TextView trackButton;//交互按钮，如果未登录，点击后跳转入输入页，否则跳转下一页，调用接口，通知弹框
    private TextView trackButtonBottom;//交互按钮，如果未登录，点击后跳转入输入页，否则跳转下一页，调用接口，通知弹框

    private ImageView coverImage;
    private MyRecyclerView saleList;
    private MyRecyclerView rentList;

    private MarketInsightsView marketInsights;
    private AgentPremiumView agentPremium;
    private HouseMapEntrance houseMapEntrance;
    private GooglePublisherAdView adView;

    /**
     * suburbId is required, and initData closes the screen when it is empty. suburbName may be
     * null; bindProfile then fills it from the profile label.
     */
    private String suburbId, suburbName;
    /**
     * Null until the profile request succeeds with a non-null result. onClick and onMessageEvent
     * return early while it is null.
     */
    private SuburbProfileBean suburbProfile;
    /**
     * Created on the first share click and reused afterwards, so later clicks show the title,
     * description and link captured that first time.
     */
    private DialogShare shareDialog;

    /**
     * A null context makes this a no-op. Extras are only put when non-empty, so the activity reads
     * null for a missing id or name. The open animation only runs when the caller is a
     * BaseActivity.
     */
    public static void start(Context context, String suburbId, String suburbName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SuburbProfileDetails.class);
        if (!TextUtils.isEmpty(suburbId)) {
            intent.putExtra("suburbId", suburbId);
        }
        if (!TextUtils.isEmpty(suburbName)) {
            intent.putExtra("suburbName", suburbName);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suburb_profile_details;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.suburb;
        config.isChangeStatusBarTextColor = true;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        shareButton = findViewById(R.id.toolbar_common_img_right);
        trackButton = findViewById(R.id.item_main_fold_list_info_collection);
        trackButtonBottom = findViewById(R.id.suburb_track);
        coverImage = findViewById(R.id.suburb_cover);
        saleList = findViewById(R.id.sale_list);
        rentList = findViewById(R.id.rent_list);

        marketInsights = findViewById(R.id.market_insights);
        agentPremium = findViewById(R.id.agent_premium);
        houseMapEntrance = findViewById(R.id.house_details_map_entrance);
        adView = findViewById(R.id.ad_view_google);

        shareButton.setOnClickListener(this);
        trackButton.setOnClickListener(this);
        trackButtonBottom.setOnClickListener(this);
        findViewById(R.id.see_more_realEstate).setOnClickListener(this);
        findViewById(R.id.see_more_rentals).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An empty id shows an error toast and finishes before any request or ad load starts.
        this.suburbId = getIntent().getStringExtra("suburbId");
        this.suburbName = getIntent().getStringExtra("suburbName");
        if (TextUtils.isEmpty(suburbId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        setToolTitle(suburbName);
        showDialogLoading();

        // A failed profile request closes the screen. A null result only dismisses the loading
        // dialog and leaves the screen unbound, with no schools or lists requested.
        HouseApi.suburbProfile(DEFAULT_CODE, suburbId, SuburbProfileBean.class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading();
                ToastUtil.show(R.string.tips_error);
                finish();
                closeActivityAnim();
            }

            @Override
            public void HttpSucceed(int code, String desc, Headers headers, Object t) {
                dismissLoading();
                SuburbProfileBean result = (SuburbProfileBean) t;
                if (result == null) {
                    return;
                }
                // The field must be assigned before bindProfile, which reads it rather than taking
                // a parameter.
                suburbProfile = result;
                bindProfile();
                loadSchools();
                // Type "1" is routed into the sale list and type "5" into the rent list by
                // HouseListListener.
                loadHouseList("1");
                loadHouseList("5");
                // Agent premium data is loaded only when the profile has a basic section, because
                // it needs the id and suburb name from it.
                if (result.getBasic() != null) {
                    agentPremium.loadData(result.getBasic().getId(), result.getBasic().getSuburb_name(), AgentPremiumView.Source.SUBURB, suburbId, null);
                }
            }
        });
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // user_id targeting is the stored UUID only when the user is logged in and the UUID is
        // non-empty; otherwise it is "0".
        if (UserConfig.isLogin() && !TextUtils.isEmpty(UserSetUtils.getUUID())) {
            builder.addCustomTargeting("user_id", UserSetUtils.getUUID());
        } else {
            builder.addCustomTargeting("user_id", "0");
        }
        builder.addCustomTargeting("adtype", "rectangle");
        // All targeting keys go onto the same builder, which is built once and passed with the
        // medium-rectangle size.
        adView.load("/00000000/sampleapp/suburb", AdSize.MEDIUM_RECTANGLE, builder.addCustomTargeting("av", "1.0").addCustomTargeting("pos", "1").addCustomTargeting("pt", "suburb").addCustomTargeting("oid", suburbId).build());
    }

    @Override
    protected void initListener() {
        // Pads get a side margin and phones get zero. onConfigurationChanged repeats this so the
        // margin follows a device change.
        setHorizontalMargin(R.id.suburb_rootNestedScroll, ScreenUtil.isPad() ? ScreenUtil.getPadMargin() : 0);
        // Registering these views as lifecycle observers lets each react to the activity's
        // lifecycle events without calls from this class.
        getLifecycle().addObserver(houseMapEntrance);
        getLifecycle().addObserver(adView);
        getLifecycle().addObserver(agentPremium);
        getLifecycle().addObserver(marketInsights);

        shareButton.setImageResource(R.mipmap.icon_house_details_share);

        // Both lists scroll horizontally, with a 10dp gap between items.
        saleList.setHorizontal();
        saleList.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));

        rentList.setHorizontal();
        rentList.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
    }

    /**
     * Asks for the first page only: offset 0 and at most 12 listings of the given type. The
     * listener keeps the type so it can pick the target list.
     */
    private void loadHouseList(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("typeId", type);
        params.put("offset", "0");
        params.put("limit", "12");
        params.put("suburbId", suburbId);

        HouseApi.houseList(DEFAULT_CODE, params, HouseListBean[].class, new HouseListListener(this, type));
    }

    /**
     * Resets the project and recommended flags on every listing before handing them to the
     * adapter. It is only reached for non-empty arrays, because the listener returns early on
     * empty ones.
     */
    static void showHouseList(SuburbProfileDetails details, MyRecyclerView recyclerView, TextView emptyLayout, HouseListBean[] houseListBeans) {
        emptyLayout.setVisibility(View.VISIBLE);
        ArrayList<HouseListBean> data = new ArrayList<>();
        for (HouseListBean houseListBean : houseListBeans) {
            houseListBean.setIs_project(false);
            houseListBean.setIs_recommended(false);
            data.add(houseListBean);
        }
        BaseQuickAdapter<HouseListBean, HougardenViewHolder> featuredListingAdapter = new HomeFeaturedListingAdapter(data);
        // Reads the bean from the adapter's own data at the clicked position, logs a
        // featured-click event chosen by its project flag, then opens the house details with its
        // id, type and bean.
        featuredListingAdapter.setOnItemClickListener((adapter, view, position) -> {
            HouseListBean bean = featuredListingAdapter.getData().get(position);
            if (bean.isIs_project()) {
                AnalyzeUtils.logEvent("project_featured_click");
            } else {
                AnalyzeUtils.logEvent("listing_featured_click");
            }
            HouseDetails.start(details, bean.getId(), bean.getType_id(), null, bean, null);
        });
        recyclerView.setAdapter(featuredListingAdapter);
    }

    private void loadSchools() {
        // Results arrive in ZonedSchoolsListener, which passes them to the map entrance.
        HouseApi.suburbProfileSchool(DEFAULT_CODE, suburbId, SchoolBean[].class, new ZonedSchoolsListener(this));
    }

    /**
     * Everything here depends on the profile's basic section; when it is null, nothing is bound
     * and the track buttons keep their layout state.
     */
    private void bindProfile() {
        if (suburbProfile.getBasic() != null) {
            // A name from the intent wins. The label is only a fallback, and the title is updated
            // to match it.
            if (TextUtils.isEmpty(suburbName)) {
                suburbName = suburbProfile.getBasic().getLabel();
                setToolTitle(suburbName);
            }

            setText(R.id.suburb_subtitle, suburbProfile.getBasic().getTeaser());
            // The subtitle is hidden when the teaser is empty, so no blank line remains.
            setVisibility(R.id.suburb_subtitle, TextUtils.isEmpty(suburbProfile.getBasic().getTeaser()) ? View.GONE : View.VISIBLE);

            ((ExpandableTextView) findViewById(R.id.suburb_introduce)).setText(suburbProfile.getBasic().getDescription());

            // The cover URL goes through ImageUrlUtils.ImageUrlFormat with 640 before Glide loads
            // it.
            GlideLoadUtils.getInstance().load((Context) this, ImageUrlUtils.ImageUrlFormat(suburbProfile.getBasic().getCover(), 640), coverImage);
            // Market insights only appear when has_value_rents is set. Their title is the label
            // when the district is empty, otherwise "suburb, district", for example "Suburb A,
            // District B".
            if (suburbProfile.getBasic().isHas_value_rents()) {
                marketInsights.setVisibility(View.VISIBLE);
                marketInsights.setData(suburbProfile.getBasic().getId(),
                        TextUtils.isEmpty(suburbProfile.getBasic().getDistrict_name()) ? suburbProfile.getBasic().getLabel() : suburbProfile.getBasic().getSuburb_name() + ", " + suburbProfile.getBasic().getDistrict_name(),
                        null, null, false);
            } else {
                marketInsights.setVisibility(View.GONE);
            }

            // Styles both buttons from the server's tracked flag.
            setTrackedState(suburbProfile.getBasic().isTracked());
            setText(R.id.suburb_profile_other_others, suburbProfile.getBasic().getRegion_name());

            // Both suburb and district must be non-empty for the combined text; otherwise the
            // label is shown.
            if (!TextUtils.isEmpty(suburbProfile.getBasic().getSuburb_name()) && !TextUtils.isEmpty(suburbProfile.getBasic().getDistrict_name())) {
                setText(R.id.suburb_profile_other_suburbs, suburbProfile.getBasic().getSuburb_name() + ", " + suburbProfile.getBasic().getDistrict_name());
            } else {
                setText(R.id.suburb_profile_other_suburbs, suburbProfile.getBasic().getLabel());
            }

            // select house map tabs
            ArrayList<HouseMapEntranceIndex> indexArr = new ArrayList<>();
            indexArr.add(HouseMapEntranceIndex.MAP);
            indexArr.add(HouseMapEntranceIndex.SCHOOL);
            indexArr.add(HouseMapEntranceIndex.COMMUTE);
            indexArr.add(HouseMapEntranceIndex.STATISTICS);

            // Passes the coordinates, demographics, display name and the four tabs above, with
            // "suburb" as the source.
            houseMapEntrance.setData(suburbProfile.getBasic().getLat(), suburbProfile.getBasic().getLng(), null, null, suburbProfile.getDemographics(), suburbName, indexArr, "suburb");
        }
    }

    /**
     * Passed as the request code to every HouseApi call here; none of the listeners read the code
     * they get back.
     */
    public static final int DEFAULT_CODE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the LinkedIn session manager after the base
        // handling.
        LISessionManager.getInstance(MyApplication.getInstance()).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // All buttons, including the see-more links, do nothing until a profile with a basic
        // section is loaded.
        if (suburbProfile == null || suburbProfile.getBasic() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_common_img_right:
                if (shareDialog == null) {
                    shareDialog = new DialogShare(this, suburbName, suburbProfile.getBasic().getDescription(), null, suburbProfile.getShare_link(), "suburb");
                }
                shareDialog.show();
                break;
            case R.id.item_main_fold_list_info_collection:
            case R.id.suburb_track:
                int id = view.getId();
                // A logged-in user on an already tracked suburb logs the manage event. Otherwise
                // both buttons log the same track event.
                if (UserConfig.isLogin() && suburbProfile.getBasic().isTracked()) {
                    AnalyzeUtils.logEvent("manage_tracked_suburb");
                } else if (id == R.id.item_main_fold_list_info_collection) {
                    AnalyzeUtils.logEvent("track_this_suburb");
                } else if (id == R.id.suburb_track) {
                    AnalyzeUtils.logEvent("track_this_suburb");
                }
                // Logged in and tracked opens the tracked-places list. Logged in and not tracked
                // calls the track API. Signed out opens the input page.
                if (UserConfig.isLogin()) {
                    if (suburbProfile.getBasic().isTracked()) {
                        TrackPlaces.Companion.start(this, "suburb");
                    } else {
                        showDialogLoading();

                        SuburbApi.suburbTrack(suburbId, new HttpListener() {
                            @Override
                            public void HttpFail(int code) {
                                dismissLoading();
                            }

                            @Override
                            public void HttpSucceed(int code, String desc, Headers headers, Object t) {
                                dismissLoading();
                                // The callback runs later, so the profile is checked again before
                                // updating the flag, restyling the buttons and showing the success
                                // dialog.
                                if (suburbProfile != null && suburbProfile.getBasic() != null) {
                                    suburbProfile.getBasic().setTracked(true);
                                    setTrackedState(true);
                                    DialogSuburbTrackSucceed dialogManageAreasSucceed = DialogSuburbTrackSucceed.newInstance(suburbProfile.getBasic().getOriginal_label());
                                    // The success dialog's listener opens the same tracked-places
                                    // screen as the manage path.
                                    dialogManageAreasSucceed.setListener(tag -> TrackPlaces.Companion.start(SuburbProfileDetails.this, "suburb"));
                                    dialogManageAreasSucceed.show(getSupportFragmentManager(), "property_succeed");
                                }
                            }
                        });
                    }
                } else {
                    // Signed-out users go to the input page with the suburb id and cover image.
                    SuburbTrackInput.start(this, suburbId, suburbProfile.getBasic().getCover());
                }
                break;
            case R.id.see_more_realEstate:
                // The see-more links pass the same type codes as loadHouseList, "1" for sale and
                // "5" for rent, along with a section title.
                SuburbProfileHouseList.start(this, suburbId, BaseApplication.getResString(R.string.suburb_profile_properties_sale), "1");
                break;
            case R.id.see_more_rentals:
                SuburbProfileHouseList.start(this, suburbId, BaseApplication.getResString(R.string.suburb_profile_properties_rent), "5");
                break;
            default:
                break;

        }
    }

    /**
     * Requires a loaded profile with a basic section, because it writes the flag back there before
     * restyling. Both buttons get the same text and look: tracked uses secondaryColor text on
     * oval_tr_secondary_4, untracked uses white text on oval_secondary_4.
     */
    private void setTrackedState(boolean tracked) {
        suburbProfile.getBasic().setTracked(tracked);
        trackButton.setText(tracked ? "Manage tracked suburbs" : "Track this suburb");
        trackButtonBottom.setText(tracked ? "Manage tracked suburbs" : "Track this suburb");
        trackButton.setTextColor(BaseApplication.getResColor(tracked ? R.color.secondaryColor : R.color.colorWhite));
        trackButton.setBackgroundResource(tracked ? R.drawable.oval_tr_secondary_4 : R.drawable.oval_secondary_4);
        trackButtonBottom.setTextColor(BaseApplication.getResColor(tracked ? R.color.secondaryColor : R.color.colorWhite));
        trackButtonBottom.setBackgroundResource(tracked ? R.drawable.oval_tr_secondary_4 : R.drawable.oval_secondary_4);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setHorizontalMargin(R.id.suburb_rootNestedScroll, ScreenUtil.isPad() ? ScreenUtil.getPadMargin() : 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus stops delivering
        // events once the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Code 57 simulates a tap on the top track button, running the
     * same onClick path, but only after the profile has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            if (suburbProfile == null) {
                return;
            }
            if (event.getCode() == 57) {
                trackButton.performClick();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, so returning from another screen logs it again.
        if (!TextUtils.isEmpty(suburbId)) {
            AnalyzeUtils.logViewedScreen("suburb", "suburb", "detail", suburbId);
        }
    }

    // Accessors for the listener classes of this package
    static HouseMapEntrance getHouseMapEntrance(SuburbProfileDetails details) {
        return details.houseMapEntrance;
    }

    static MyRecyclerView getSaleList(SuburbProfileDetails details) {
        return details.saleList;
    }

    static MyRecyclerView getRentList(SuburbProfileDetails details) {
        return details.rentList;
    }

    /**
     * Holds the activity so results can reach its map entrance. Failures are ignored, leaving the
     * map without school data.
     */
    static class ZonedSchoolsListener implements HttpListener {
        final SuburbProfileDetails activity;

        ZonedSchoolsListener(SuburbProfileDetails suburbProfileDetails) {
            this.activity = suburbProfileDetails;
        }

        @Override
        public void HttpFail(int i) {
        }

        @Override
        public void HttpSucceed(int i, String str, Headers headers, Object t) {
            // Every school is marked zoned and the zoned-change option is turned off before the
            // set is passed to the map entrance.
            SchoolBean[] schoolBeanArr = (SchoolBean[]) t;
            SchoolsBean schoolsBean = new SchoolsBean();
            ArrayList<SchoolBean> arrayList = new ArrayList<>();
            for (SchoolBean schoolBean : schoolBeanArr) {
                schoolBean.setZoned(true);
                arrayList.add(schoolBean);
            }
            schoolsBean.setZoned(arrayList);
            schoolsBean.setShowZonedChange(false);
            SuburbProfileDetails.getHouseMapEntrance(this.activity).setSchoolData(schoolsBean);
        }
    }

    /**
     * The stored type selects the target list: "1" fills the sale list, "5" fills the rent list,
     * and any other type does nothing.
     */
    static class HouseListListener implements HttpListener {
        final SuburbProfileDetails activity;
        final String type;

        HouseListListener(SuburbProfileDetails suburbProfileDetails, String str) {
            this.activity = suburbProfileDetails;
            this.type = str;
        }

        @Override
        public void HttpFail(int i) {
        }

        @Override
        public void HttpSucceed(int i, String str, Headers headers, Object t) {
            HouseListBean[] houseListBeanArr = (HouseListBean[]) t;
            // A null or empty result returns early, leaving that list without an adapter.
            if (houseListBeanArr == null || houseListBeanArr.length == 0) {
                return;
            }
            if (TextUtils.equals(this.type, "1")) {
                // Views are looked up by id when the callback runs, not kept as fields.
                TextView titleView = (TextView) this.activity.findViewById(R.id.sale_empty_layout);
                TextView seeMoreView = (TextView) this.activity.findViewById(R.id.see_more_realEstate);
                SuburbProfileDetails.showHouseList(this.activity,
                        SuburbProfileDetails.getSaleList(this.activity), titleView, houseListBeanArr);
            }
            if (TextUtils.equals(this.type, "5")) {
                TextView titleView = (TextView) this.activity.findViewById(R.id.rent_empty_layout);
                TextView seeMoreView = (TextView) this.activity.findViewById(R.id.see_more_rentals);
                SuburbProfileDetails.showHouseList(this.activity,
                        SuburbProfileDetails.getRentList(this.activity), titleView, houseListBeanArr);
            }
        }
    }
}
