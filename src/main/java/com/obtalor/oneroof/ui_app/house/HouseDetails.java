/*
 * Shows one property listing. It reads the listing id and type from the launching intent, fetches
 * the full HouseDetailsBean, and fills a long scrolling page from it. initView looks up views and
 * wires clicks, initListener sets up the lists and their item listeners, and initData sends the
 * details request; on success it calls bindDetails and then loadSimilarSection for the ad, similar
 * listings and news. The fetched details object is shared state: handlers read it, several change
 * it in place (favourite flag, planner entries) and re-render only the affected part. Actions that
 * need a login set pending flags that onResume replays, and EventBus messages and activity results
 * bring saves and planner additions made on other screens back into the page.
 */
package com.obtalor.oneroof.ui_app.house;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.linkedin.platform.LISessionManager;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AdjustUtils;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.analyze.NeilsenUtils;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.api.ConfigApi;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.NewApi;
import com.obtalor.baseutils.bean.ADBean;
import com.obtalor.baseutils.bean.AgentBean;
import com.obtalor.baseutils.bean.DisplayHomeBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.NewListBean;
import com.obtalor.baseutils.bean.OpenHomeInputBean;
import com.obtalor.baseutils.bean.OpenHomesBean;
import com.obtalor.baseutils.bean.RecentSoldBean;
import com.obtalor.baseutils.bean.SuburbProfileBasicBean;
import com.obtalor.baseutils.db.HouseHistoryDbUtils;
import com.obtalor.baseutils.db.HouseViewTimeUtils;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.listener.OnLongClickCopyListener;
import com.obtalor.baseutils.model.AutoEvent;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration;
import com.obtalor.baseutils.spannable.HouseSpannableNew;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.baseutils.view.PullZoomScrollView;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.activity.MapDetails;
import com.obtalor.oneroof.adapter.HouseAgentAdapter;
import com.obtalor.oneroof.adapter.HouseFeatureAmenitiesAdapter;
import com.obtalor.oneroof.adapter.HouseOnlineAdapter;
import com.obtalor.oneroof.adapter.HouseOpenHomeAdapter;
import com.obtalor.oneroof.adapter.PropertyHistoryAdapter;
import com.obtalor.oneroof.adapter.RecentSoldAdapter;
import com.obtalor.oneroof.dialog.DialogFolderList;
import com.obtalor.oneroof.dialog.DialogJourney;
import com.obtalor.oneroof.dialog.DialogShare;
import com.obtalor.oneroof.dialog.TipsData;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.agent.AgentChat;
import com.obtalor.oneroof.ui_app.agent.AgentDetails;
import com.obtalor.oneroof.ui_app.agent.MailAgent;
import com.obtalor.oneroof.ui_app.collect.CollectInput;
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedListingAdapter;
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedVillageAdapter;
import com.obtalor.oneroof.ui_app.main.adapter.HomeNewsAdapter;
import com.obtalor.oneroof.ui_app.new_homes.BuildersEmail;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.ui_app.office.OfficeDetails;
import com.obtalor.oneroof.ui_app.openhome.OpenHomeInput;
import com.obtalor.oneroof.ui_app.profile.JourneyActivity;
import com.obtalor.oneroof.ui_app.profile.UserProfile;
import com.obtalor.oneroof.ui_app.property.PropertyDetails;
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbProfileDetails;
import com.obtalor.oneroof.ui_app.utils.YouTubeActivity;
import com.obtalor.oneroof.view.ExpandableTextView;
import com.obtalor.oneroof.view.HouseAccommodationTypeView;
import com.obtalor.oneroof.view.HouseLocalCouncilView;
import com.obtalor.oneroof.view.HouseMapEntrance;
import com.obtalor.oneroof.view.HouseMapEntranceIndex;
import com.obtalor.oneroof.view.HouseMediaView;
import com.obtalor.oneroof.view.HouseMortgageView;
import com.obtalor.oneroof.view.HouseOnlineTipsView;
import com.obtalor.oneroof.view.MarketInsightsView;
import com.obtalor.oneroof.view.ProjectPlanView;
import com.obtalor.oneroof.view.PropertyEstimateGroupView;
import com.obtalor.oneroof.view.VillageOfficeView;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Activity for a single listing. Clicks on the fixed views all go to onClick, which picks the
 * action by view id; list rows use their own item listeners set up in initListener.
 */
public class HouseDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Listing id. initListener sets it from the plain extra and initData sets it from the beanJson
     * listing. It is sent with the details request, saves, enquiries and planner calls.
     */
    private String houseId;
    /**
     * Full listing returned by the details request. It stays null until that request succeeds, and
     * the handlers check for null and return early.
     */
    private HouseDetailsBean details;
    /**
     * Listing type passed to the details request. It can be null when the caller gave no type.
     */
    private String houseType;
    /**
     * Built on the first share tap and reused for later taps, so its image and text come from
     * details as they were at that moment.
     */
    private DialogShare shareDialog;
    private HouseMediaView mediaView;
    private PullZoomScrollView scrollView;
    private ImageView shareButton;
    private ImageView collectButton;
    private MyRecyclerView agentList;
    private MyRecyclerView recentSoldList;
    private MyRecyclerView openHomeList;
    private MyRecyclerView onlineOpenHomeList;
    private ExpandableTextView descriptionView;
    private MyRecyclerView historyList;
    private MyRecyclerView similarList;
    private MyRecyclerView newsList;
    private MyRecyclerView amenitiesList;
    private HouseOnlineTipsView onlineTipsView;
    private HouseLocalCouncilView localCouncilView;
    private PropertyEstimateGroupView estimateView;
    private MarketInsightsView marketInsightsView;
    private HouseMapEntrance mapEntrance;
    private HouseMortgageView mortgageView;
    private ProjectPlanView projectPlanView;
    private HouseAccommodationTypeView accommodationTypeView;
    private VillageOfficeView villageOfficeView;

    /**
     * Backing list for the similar-listings adapter. Row clicks index into it by position, so a
     * response clears and refills this same list rather than replacing it.
     */
    private ArrayList<HouseListBean> similarHouses = new ArrayList<>();
    /**
     * Backing list for the news adapter. It holds only non-null items, so a click position maps
     * straight to an entry.
     */
    private ArrayList<NewListBean> newsItems = new ArrayList<>();

    /**
     * Action requested by the caller. COLLECT starts the save flow once details load, and
     * OPEN_ESTIMATE_DIALOG allows maybeShowEstimate to show the estimate tip. collectHouse clears
     * it after handing it to the folder dialog.
     */
    @Nullable
    private AutoEvent autoEvent;
    /**
     * Set when save or chat needed a login. onResume replays the action once if the user is then
     * logged in, and clears both flags either way.
     */
    private boolean pendingCollect = false;
    private boolean pendingChat = false;
    /**
     * Position of the agent whose chat is waiting for a login; pendingChat uses it again from
     * onResume.
     */
    private int pendingAgentIndex = 0;
    /**
     * Keeps the estimate tip to a single showing for this screen.
     */
    private boolean estimateTipShown = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_house_details;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // Each lookup expects the id to exist in activity_house_details. A null result here would
        // make the setOnClickListener calls below throw a NullPointerException.
        shareButton = findViewById(R.id.house_details_btn_share);
        collectButton = findViewById(R.id.house_details_btn_collect);
        scrollView = findViewById(R.id.house_details_scroll_view);
        agentList = findViewById(R.id.house_details_agent_list);
        recentSoldList = findViewById(R.id.house_details_recent_sold_list);
        onlineOpenHomeList = findViewById(R.id.house_details_online_open_home_list);
        openHomeList = findViewById(R.id.house_details_open_home_list);
        descriptionView = findViewById(R.id.house_details_description);
        historyList = findViewById(R.id.house_details_history_list);
        similarList = findViewById(R.id.house_details_similar_list);
        newsList = findViewById(R.id.house_details_news_list);
        amenitiesList = findViewById(R.id.house_details_amenities_list);
        onlineTipsView = findViewById(R.id.house_details_online_tips);
        localCouncilView = findViewById(R.id.house_details_local_council);
        estimateView = findViewById(R.id.house_details_estimate);
        mediaView = findViewById(R.id.house_details_media);
        marketInsightsView = findViewById(R.id.house_details_market_insights);
        mapEntrance = findViewById(R.id.house_details_map);
        projectPlanView = findViewById(R.id.house_details_plan);
        mortgageView = findViewById(R.id.house_details_mortgage);
        accommodationTypeView = findViewById(R.id.house_details_accommodation_type);
        villageOfficeView = findViewById(R.id.house_details_village_office);

        // Every view below routes to onClick, which does nothing until details has loaded.
        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.house_details_open_home_more).setOnClickListener(this);
        findViewById(R.id.house_details_action_email).setOnClickListener(this);
        findViewById(R.id.house_details_recent_sold_more).setOnClickListener(this);
        findViewById(R.id.house_details_auction_planner).setOnClickListener(this);
        findViewById(R.id.house_details_price_bold).setOnClickListener(this);
        findViewById(R.id.house_details_display_home_map).setOnClickListener(this);
        findViewById(R.id.house_details_display_home_go).setOnClickListener(this);
        findViewById(R.id.house_details_project_go).setOnClickListener(this);
        findViewById(R.id.house_details_agency_icon).setOnClickListener(this);
        findViewById(R.id.house_details_suburb_more).setOnClickListener(this);
        findViewById(R.id.house_details_agency_name).setOnClickListener(this);
        findViewById(R.id.house_details_similar).setOnClickListener(this);
        findViewById(R.id.house_details_tips).setOnClickListener(this);
        findViewById(R.id.house_details_map_more).setOnClickListener(this);
        findViewById(R.id.house_details_video).setOnClickListener(this);
        onlineTipsView.setOnClickListener(this);

        // Long presses on the teaser, price, category, address and code fields each get their own
        // OnLongClickCopyListener bound to this activity.
        findViewById(R.id.house_details_teaser).setOnLongClickListener(new OnLongClickCopyListener(this));
        findViewById(R.id.house_details_price_bold).setOnLongClickListener(new OnLongClickCopyListener(this));
        findViewById(R.id.house_details_category).setOnLongClickListener(new OnLongClickCopyListener(this));
        findViewById(R.id.house_details_address).setOnLongClickListener(new OnLongClickCopyListener(this));
        findViewById(R.id.house_details_code).setOnLongClickListener(new OnLongClickCopyListener(this));
    }

    @Nullable
    @Override
    protected final ToolBarConfig getToolBarConfig() {
        // No shared toolbar configuration. The toolbar_common views in this layout are used
        // directly: the back button is wired above and bindDetails sets the title.
        return null;
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The optional beanJson extra is the listing item the caller already had. When present,
        // its id and type replace houseId and houseType, and its cover is put on the media view so
        // an image shows before the full details arrive.
        HouseListBean houseListBean = (HouseListBean) HouGardenHttpUtils.getBean(getIntent().getStringExtra("beanJson"), HouseListBean.class, false);
        if (houseListBean != null) {
            houseId = houseListBean.getId();
            houseType = houseListBean.getType_id();
            if (!TextUtils.isEmpty(houseListBean.getCover())) {
                mediaView.setCover(houseListBean.getCover());
            }
        }

        // Without an id there is nothing to request, so the screen closes at once. startTime stays
        // 0 on this path, which stops onDestroy from recording a view time.
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_error);
            ActivityCompat.finishAfterTransition(this);
            closeActivityAnim();
            return;
        }

        // 显示加载
        findViewById(R.id.house_details_loading).setVisibility(View.VISIBLE);
        // The content group stays hidden while the loading view shows. The success callback swaps
        // them only after bindDetails has filled the sections.
        findViewById(R.id.house_details_group).setVisibility(View.GONE);

        // Request id 0 is passed with the listing id and type. A failure closes the screen;
        // success receives the parsed HouseDetailsBean as the object argument.
        HouseApi.houseDetails(0, houseId, houseType, HouseDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int error) {
                ActivityCompat.finishAfterTransition(HouseDetails.this);
                closeActivityAnim();
            }

            @Override
            public void HttpSucceed(int code, String json, Headers headers, @Nullable Object object) {

                // The response can arrive after the user has left. Binding views on a finishing or
                // destroyed activity is skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                details = (HouseDetailsBean) object;

                scrollView.smoothScrollTo(0, 0);
                // bindDetails must run before loadSimilarSection, which reads details to choose
                // the similar-section title and which request to send.
                bindDetails();
                loadSimilarSection();

                // Runs after bindDetails has configured the map entrance. The map is then hidden
                // for a project, a listing inside a project, or a sold listing.
                if (details.is_project() || details.getProject_of_house() != null || details.isSold()) {
                    mapEntrance.setVisibility(View.GONE);
                }
                // 设置项目规划
                if (details.is_project()) {
                    // A project loads its own plan (true). A listing inside a project loads its
                    // parent project's plan by that project's id and teaser (false).
                    projectPlanView.loadData(details.getId(), details.getTeaser(), true);
                } else if (details.getProject_of_house() != null) {
                    projectPlanView.loadData(details.getProject_of_house().getId(), details.getProject_of_house().getTeaser(), false);
                }

                // 关闭加载
                findViewById(R.id.house_details_loading).setVisibility(View.GONE);
                findViewById(R.id.house_details_group).setVisibility(View.VISIBLE);

                // A caller that asked for COLLECT gets the save button clicked for it. The click
                // still passes through onClick, so a logged-out user goes to CollectInput.
                if (autoEvent == AutoEvent.COLLECT) {
                    collectButton.performClick();
                }
            }
        });

        // The analytics tag is "listing-" followed by the id, for example "listing-123". startTime
        // is taken after the request is sent and is used by onDestroy.
        NeilsenUtils.INSTANCE.analyze("listing-" + houseId);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected final void initListener() {
        // Applies the tablet or phone layout rules. onConfigurationChanged runs it again when the
        // configuration changes.
        setDynamicConfig();

        // These section views are registered as lifecycle observers, so they get the activity's
        // lifecycle events without further calls from here.
        getLifecycle().addObserver(mapEntrance);
        getLifecycle().addObserver(mortgageView);
        getLifecycle().addObserver(estimateView);
        getLifecycle().addObserver(marketInsightsView);
        getLifecycle().addObserver(projectPlanView);
        getLifecycle().addObserver(accommodationTypeView);
        getLifecycle().addObserver(villageOfficeView);

        getWindow().setBackgroundDrawableResource(R.color.colorWhite);

        mediaView.setFocusable(true);
        mediaView.setFocusableInTouchMode(true);

        // Reads the plain extras, which start sets only when they are non-empty. A missing extra
        // leaves the field null.
        houseId = getIntent().getStringExtra("houseId");
        houseType = getIntent().getStringExtra("houseType");
        // The extra is Serializable and optional; when the caller passed none, autoEvent is null.
        autoEvent = (AutoEvent) getIntent().getSerializableExtra("autoEvent");

        // Scroll events go to a HouseDetailsListener. Note clicks in the description go to
        // HouseDetailsClickListener with 0, while the estimate tip buttons later use 1 and 2.
        scrollView.setScrollViewListener(new HouseDetailsListener(this));
        descriptionView.setNoteClickListener(new HouseDetailsClickListener(this, 0));

        agentList.setVertical();
        recentSoldList.setVertical();
        // Only the recent-sold list gets a vertical divider in the list divider colour. The
        // horizontal lists get HorizontalDecoration built with 15dp for history and 10dp for
        // similar and news.
        recentSoldList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider), 1, ScreenUtil.getPxByDp(10));
        openHomeList.setVertical();
        onlineOpenHomeList.setVertical();
        amenitiesList.setVertical();
        historyList.setHorizontal();
        historyList.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(15)));
        similarList.setHorizontal();
        similarList.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        // The position indexes similarHouses, the list the adapter displays, so a tap opens that
        // listing's own details screen.
        similarList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                start(HouseDetails.this, similarHouses.get(position).getId());
            }
        });
        newsList.setHorizontal();
        newsList.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        newsList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsDetails.start(HouseDetails.this, newsItems.get(position).getId());
            }
        });

        // Recent-sold rows open with type "-99" and their property id. start sends them to
        // PropertyDetails whenever the property id is non-empty. The bounds check covers positions
        // past the end of the records; the adapter shows the first records in order, so positions
        // 0 to 4 match records 0 to 4.
        recentSoldList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (details != null && details.getTrading_records() != null && position < details.getTrading_records().size()) {
                    start(HouseDetails.this, details.getTrading_records().get(position).getId(), "-99",
                            details.getTrading_records().get(position).getProperty_id(), null, null);
                }
            }
        });

        // Child clicks are told apart by view id. The avatar opens agent details, call dials the
        // number and reports the call, and email and chat go through enquireAgent and pendingChat,
        // which check email verification or login.
        agentList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ivAgent:
                        AgentBean bean = details.getAgents().get(position);
                        AgentDetails.Companion.start(HouseDetails.this, bean.getId(), 0);
                        break;
                    case R.id.tvCall:
                        // Dials the agent and reports the call, as the other agent lists do.
                        CallUtils.call(HouseDetails.this, details.getAgents().get(position).getPhone_number());
                        AgentApi.agentCall(0, details.getAgents().get(position).getId(), null);
                        break;
                    case R.id.house_details_email_agent:
                        enquireAgent(position);
                        break;
                    case R.id.house_details_chat_agent:
                        pendingChat(position);
                        break;
                }
            }
        });

        // An open home already in the planner opens the planner at its start time, but only for a
        // logged-in user. Otherwise the tap logs add_open_home and adds it: directly when logged
        // in, or through OpenHomeInput with type "2" and the row position so the result can be
        // matched back to this row.
        openHomeList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (details != null && details.getOpen_homes() != null && details.getOpen_homes().getTimes() != null
                        && position < details.getOpen_homes().getTimes().size()) {
                    OpenHomesBean bean = details.getOpen_homes().getTimes().get(position);
                    if (bean.is_added() && UserConfig.isLogin()) {
                        JourneyActivity.start(HouseDetails.this, bean.getStart());
                    } else {
                        AnalyzeUtils.logEvent("add_open_home");
                        if (UserConfig.isLogin()) {
                            addOpenHomeAppointment(position);
                        } else {
                            String openHomeStart = details.getOpen_homes().getTimes().get(position).getStart();
                            String openHomeEnd = details.getOpen_homes().getTimes().get(position).getEnd();
                            OpenHomeInput.start(HouseDetails.this, new OpenHomeInputBean("2", houseId, openHomeStart, openHomeEnd, position));
                        }
                    }
                }
            }
        });

        // Online open homes use type "4". On each tap, login decides between the direct add
        // request and the OpenHomeInput screen, which gets the row's start, end and position.
        onlineOpenHomeList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (details != null && details.getOnline_open_homes() != null && details.getOnline_open_homes().getTimes() != null
                        && position < details.getOnline_open_homes().getTimes().size()) {
                    if (UserConfig.isLogin()) {
                        addOnlineOpenHomeAppointment(position);
                    } else {
                        String openHomeStart = details.getOnline_open_homes().getTimes().get(position).getStart();
                        String openHomeEnd = details.getOnline_open_homes().getTimes().get(position).getEnd();
                        OpenHomeInput.start(HouseDetails.this, new OpenHomeInputBean("4", houseId, openHomeStart, openHomeEnd, position));
                    }
                }
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is handed to the LinkedIn session manager first, before the checks below
        // can return early.
        super.onActivityResult(requestCode, resultCode, data);
        //LinkedIN
        LISessionManager.getInstance(MyApplication.getInstance()).onActivityResult(this, requestCode, resultCode, data);

        // Results only update the loaded details, so with no result data or no details there is
        // nothing to change.
        if (data == null || details == null) {
            return;
        }

        // Result code 5 marks the listing saved and stores the returned note. Code 6 marks a
        // planner entry as added: type "3" is the auction and type "2" is the open home at the
        // returned position.
        if (resultCode == 5) {
            // 收藏
            details.setIs_favourite(true);
            details.setMy_note(data.getStringExtra("note"));
            updateCollectIcon();
        } else if (resultCode == 6) {
            // 添加日程
            String type = data.getStringExtra("type");
            if (!TextUtils.isEmpty(type) && type.equals("3")) {
                if (details.getAuction() == null) {
                    return;
                }
                details.getAuction().setIs_added(true);
                bindDetails();
            } else if (!TextUtils.isEmpty(type) && type.equals("2")) {
                if (details.getOpen_homes() == null || details.getOpen_homes().getTimes() == null || details.getOpen_homes().getTimes().isEmpty()) {
                    return;
                }
                // The position defaults to 0 when the extra is missing. bindDetails then
                // re-renders the whole page so the row shows its new state.
                int position = data.getIntExtra("position", 0);
                details.getOpen_homes().getTimes().get(position).setIs_added(true);
                bindDetails();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Until details is loaded, every click in this handler is ignored, the back button
        // included.
        if (details == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_common_btn_left:
                ActivityCompat.finishAfterTransition(this);
                closeActivityAnim();
                break;
            case R.id.house_details_map_more:
                // Opens the full map centred on the listing's own coordinates, using the normal
                // open animation.
                startActivity(new Intent(this, MapDetails.class).putExtra("lat", details.getLat()).putExtra("lng", details.getLng()));
                openActivityAnim();
                break;
            case R.id.house_details_video:
                YouTubeActivity.start(this, details.getVideo_id());
                break;
            case R.id.house_details_open_home_more:
                // Toggles between the first 4 rows and the full list, switching the button label
                // between view more and less. bindDetails shows this button only when there are
                // more than 4 open homes; for example, 6 times show 4 rows until tapped.
                if (openHomeList != null && openHomeList.getAdapter() != null) {
                    if (openHomeList.isExpand()) {
                        openHomeList.startLessExpandAnim(4);
                        setText(R.id.house_details_open_home_more, BaseApplication.getResString(R.string.viewMore));
                    } else {
                        openHomeList.startExpandAnim(4);
                        setText(R.id.house_details_open_home_more, BaseApplication.getResString(R.string.less));
                    }
                }
                break;
            case R.id.house_details_btn_collect:
                AnalyzeUtils.logEvent("save_property");
                // Logged-out users go to CollectInput with the listing id and type instead of the
                // folder picker.
                if (!UserConfig.isLogin()) {
                    CollectInput.start(this, houseId, details.getType_id());
                    return;
                }
                collectHouse();
                break;
            case R.id.house_details_action_email:
                // The enquire button always targets the first agent, position 0.
                enquireAgent(0);
                break;
            case R.id.house_details_auction_planner:
                // Auction planner flow. If the auction is already added, the planner opens at its
                // start. Logged-out users fill in OpenHomeInput with type "3" and no end time.
                // Otherwise the auction is added directly.
                if (details.getAuction() == null) {
                    return;
                }
                if (details.getAuction().is_added()) {
                    JourneyActivity.start(this, details.getAuction().getStart());
                    return;
                }
                if (!UserConfig.isLogin()) {
                    OpenHomeInput.start(this, new OpenHomeInputBean("3", houseId, details.getAuction().getStart(), null, 0));
                    return;
                }
                addAuctionAppointment();
                break;
            case R.id.house_details_recent_sold_more:
                // The sold list is searched around this listing's coordinates, with its id and
                // type passed along.
                RecentSoldList.start(this, details.getLat(), details.getLng(), houseId, details.getType_id(), null);
                break;
            case R.id.house_details_price_bold:
                // The calculator opens with the value from getCalculatorPrice, not the displayed
                // price text.
                HouseCalculator.Companion.start(this, details.getCalculatorPrice());
                break;
            case R.id.house_details_display_home_go:
                BuildersEmail.Companion.start(this, "display_home", details.getDisplay_home().getId(), details.getBuilder_brand());
                break;
            case R.id.house_details_tips:
                new TipsData(HouseDetails.this).show(findViewById(R.id.house_details_tips));
                break;
            case R.id.house_details_similar:
                // Builds a search for listings similar to this one: type "1", sort "13" and the
                // similar id. The listing's suburb is added as the area only when a suburb id is
                // known, and the title is derived from that area list, so it depends on whether
                // the suburb was added.
                MainSearchBean mainSearchBean = new MainSearchBean();
                mainSearchBean.setTypeId("1");
                mainSearchBean.setSort("13");
                mainSearchBean.setSimilarHouseId(details.getSimilarHouseId());
                if (!TextUtils.isEmpty(details.getSuburb_id())) {
                    mainSearchBean.getList().add(new SearchAreaDb(details.getSuburb_id(), details.getSuburb_name(), "suburb", details.getLat(), details.getLng()));
                }
                mainSearchBean.setTitle(SuburbUtils.getTitle(mainSearchBean.getList()));
                HouseListFuture.Companion.start(this, mainSearchBean);
                break;
            case R.id.house_details_display_home_map:
                // Both coordinates of the display home are needed; without them the tap does
                // nothing.
                if (details.getDisplay_home() == null || TextUtils.isEmpty(details.getDisplay_home().getLat()) || TextUtils.isEmpty(details.getDisplay_home().getLng())) {
                    return;
                }
                MapDetails.start(this, details.getDisplay_home().getLat(), details.getDisplay_home().getLng());
                break;
            case R.id.house_details_agency_icon:
                // The icon and the name open the same office page. bindDetails hides both when
                // there is no office.
                if (details.getOffice() == null) {
                    return;
                }
                OfficeDetails.Companion.start(this, details.getOffice().getId(), 2);
                break;
            case R.id.house_details_agency_name:
                if (details.getOffice() == null) {
                    return;
                }
                OfficeDetails.Companion.start(this, details.getOffice().getId(), 2);
                break;
            case R.id.house_details_suburb_more:
                // Opens the suburb profile by its id and label. The section is hidden in
                // bindDetails when the profile or its basic data is missing.
                if (details.getSuburb_profile() == null || details.getSuburb_profile().getBasic() == null) {
                    return;
                }
                SuburbProfileBasicBean bean = details.getSuburb_profile().getBasic();
                SuburbProfileDetails.start(this, bean.getId(), bean.getLabel());
                break;
            case R.id.house_details_online_tips:
                // The tips view holds one online open home, and indexOf finds its position in the
                // list by equality. A result of -1 means it is not in the list and ends the
                // handler. The rest mirrors a tap on that row in the online list.
                int openHomePosition = details.getOnline_open_homes().getTimes().indexOf(onlineTipsView.getBean());
                if (openHomePosition < 0) {
                    return;
                }
                if (UserConfig.isLogin()) {
                    addOnlineOpenHomeAppointment(openHomePosition);
                    return;
                }
                String openHomeStart = details.getOnline_open_homes().getTimes().get(openHomePosition).getStart();
                String openHomeEnd = details.getOnline_open_homes().getTimes().get(openHomePosition).getEnd();
                OpenHomeInput.start(this, new OpenHomeInputBean("4", houseId, openHomeStart, openHomeEnd, openHomePosition));
                break;
            case R.id.house_details_btn_share:
                AnalyzeUtils.logEvent("share_listing");
                // The share dialog is built once, using the first listing image or the default
                // image when there are none. Later taps toggle it between showing and dismissed.
                if (shareDialog == null) {
                    String img = "https://static.example/image/7f/ba/7fba66c6e804a58344adb3efef7ff0f6.png";
                    if (details.getImages() != null && details.getImages().size() != 0) {
                        img = details.getImages().get(0);
                    }
                    shareDialog = new DialogShare(this, details.getAddress(), details.getTeaser(), img, details.getShare_link(), "house");
                }
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                } else {
                    shareDialog.show();
                }
                break;
            case R.id.house_details_project_go:
                // Opens the parent project. A null type and property id mean start always opens
                // HouseDetails for it rather than PropertyDetails.
                if (details.getProject_of_house() == null) {
                    return;
                }
                start(this, details.getProject_of_house().getId(), null, null, null, null);
                break;
        }
    }

    @Override
    protected final void finishActivity() {
        // Finishes with finishAfterTransition so a running shared-element transition can play in
        // reverse.
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * Shortest entry point: only the id, with no type, property id, list bean or auto event.
     */
    public static void start(Context from, String houseId) {
        start(from, houseId, null, null, null, null);
    }

    public static void start(Context from, String houseId, String houseType, String propertyId, HouseListBean houseListBean, View shareView) {
        start(from, houseId, houseType, propertyId, houseListBean, shareView, null);
    }

    /**
     * Chooses the target screen and packs the extras; a null context does nothing. A sold record
     * (type "-99") with a property id goes to PropertyDetails and returns before the history is
     * written. Empty ids and types and null beans or events are left out of the intent, so the
     * receiver sees them as absent. The list bean travels as Gson JSON under "beanJson".
     */
    public static void start(Context from, String houseId, String houseType, String propertyId, HouseListBean houseListBean, View shareView, AutoEvent autoEvent) {
        if (from == null) {
            return;
        }
        if (!TextUtils.isEmpty(propertyId) && TextUtils.equals(houseType, "-99")) {
            PropertyDetails.start(from, propertyId, null, 0);
            return;
        }
        Intent intent = new Intent(from, HouseDetails.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        if (!TextUtils.isEmpty(houseType)) {
            intent.putExtra("houseType", houseType);
        }
        if (houseListBean != null) {
            intent.putExtra("beanJson", BaseApplication.getGson().toJson(houseListBean));
        }
        if (autoEvent != null) {
            intent.putExtra("autoEvent", autoEvent);
        }
        from.startActivity(intent);
        // The open animation is applied only when the caller is a BaseActivity.
        if (from instanceof BaseActivity) {
            ((BaseActivity) from).openActivityAnim();
        }
        // The id is added to the viewing history after the activity is started, on every path that
        // reaches here.
        HouseHistoryDbUtils.addHouseId(houseId);
    }

    /**
     * Time in milliseconds when initData sent the details request. A value of 0 means no request
     * was sent.
     */
    private long startTime = 0;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent gets events for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void onDestroy() {
        // Records whole seconds on the page against the day's date key, formatted from the end
        // time as yyyy-MM-dd. For example, 12,600 ms becomes Math.round(12.6) = 13 seconds.
        if (startTime > 0 && !TextUtils.isEmpty(houseId)) {
            long overTime = System.currentTimeMillis();
            HouseViewTimeUtils.INSTANCE.view(houseId, DateUtils.getRuleTime(String.valueOf(overTime), "yyyy-MM-dd"), Math.round((overTime - startTime) / 1000f));
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Maps the listing to an analytics category, tag and screen type. New-home signals come before
     * typeId: any project houses, a parent project, being a project, or house-and-land. Then "1"
     * is buy, "5" rent, "-99" sold with screen type "detail", "2" and "6" commercial for sale or
     * lease, "4" businesses and "3" rural. Any other type, such as "7", leaves category null, and
     * nothing is logged.
     */
    private void logViewedScreen() {

        if (details == null) {
            return;
        }

        String typeId = details.getType_id();
        List<HouseListBean> houses_of_project = details.getHouses_of_project();
        String category = null;
        String type = "listing";
        String tag = null;
        // && binds tighter than ||, so the size check applies only when the project list is
        // non-null.
        if (houses_of_project != null && details.getHouses_of_project().size() > 0 || details.getProject_of_house() != null || details.is_project() || details.is_land_home()) {
            category = "new homes";
            tag = details.is_land_home() ? "house & land" : "new apartments & terrace housing";
        } else if (TextUtils.equals(typeId, "1")) {
            tag = category = "buy";
        } else if (TextUtils.equals(typeId, "5")) {
            tag = category = "rent";
        } else if (TextUtils.equals(typeId, "-99")) {
            category = "sold";
            type = "detail";
            tag = category;
        } else if (TextUtils.equals(typeId, "2")) {
            tag = "commercial for sale";
            category = "commercial";
        } else if (TextUtils.equals(typeId, "6")) {
            tag = "commercial for lease";
            category = "commercial";
        } else if (TextUtils.equals(typeId, "4")) {
            tag = "businesses for sale";
            category = "commercial";
        } else if (TextUtils.equals(typeId, "3")) {
            tag = "rural";
            category = "rural";
        }
        if (category != null) {
            AnalyzeUtils.logViewedScreen(category, tag, type, houseId);
        }
    }

    /**
     * Opens the folder picker for saving. If the login check fails, pendingCollect lets onResume
     * try again. autoEvent is handed to the dialog once and then cleared, so an automatic save
     * request does not repeat.
     */
    private void collectHouse() {
        if (!UserConfig.isLogin(this, LoginActivity.class)) {
            pendingCollect = true;
            return;
        }
        if (details == null) {
            return;
        }
        // The dialog reports back through a HouseDetailsListener bound to this activity.
        HouseDetailsListener listener = new HouseDetailsListener(this);
        DialogFolderList.newInstance(houseId, null, autoEvent).setListener(listener).show(getSupportFragmentManager(), "dialogCollect");
        autoEvent = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        // Code 52 carries the id of a listing that was saved. Code 54 carries an OpenHomeInputBean
        // describing a planner entry that was added. Only events for this screen's listing apply.
        if (event.getCode() == 52) {
            if (details == null || !TextUtils.equals(houseId, (String) event.getData())) {
                return;
            }
            details.setIs_favourite(true);
            updateCollectIcon();
        } else if (event.getCode() == 54) {
            OpenHomeInputBean bean = (OpenHomeInputBean) event.getData();
            if (bean == null || !TextUtils.equals(houseId, bean.getHouseId())) {
                return;
            }
            // Adds made through OpenHomeInput end in the same appointmentSucceed path as a direct
            // add, using the server id, row index and type carried by the bean.
            appointmentSucceed(bean.getServeId(), bean.getOpenHomeIndex(), bean.getType());
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // Pending actions replay only if the user is now logged in. Both flags are cleared either
        // way, so leaving the login screen without logging in drops the action.
        if (UserConfig.isLogin()) {
            if (pendingCollect) {
                collectHouse();
            }
            if (pendingChat) {
                pendingChat(pendingAgentIndex);
            }
        }

        pendingCollect = false;
        pendingChat = false;

        // Runs on every resume. Before details load it returns without logging, and bindDetails
        // logs the first view itself.
        logViewedScreen();
    }

    /**
     * Opens chat with the agent at this position, or stores the position for onResume when the
     * login check fails. Positions past the end of the agent list do nothing.
     */
    private void pendingChat(int position) {
        if (!UserConfig.isLogin(this, LoginActivity.class)) {
            pendingChat = true;
            pendingAgentIndex = position;
            return;
        }

        if (details == null || details.getAgents() == null || position >= details.getAgents().size()) {
            return;
        }

        AgentChat.start(this, "house", details, details.getAgents().get(position));
        AnalyzeUtils.logEvent("chat_agent");
    }

    /**
     * Loads the sections below the details: an ad slot, similar listings and, for commercial
     * listings, news. Each request shows its group only when it returns at least one item, and
     * hides the group on failure.
     */
    private void loadSimilarSection() {
        HouseApi.ad(0, "1103", ADBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int error) {
                setVisibility(R.id.house_details_ad, View.GONE);
            }

            @Override
            public void HttpSucceed(int code, String json, Headers headers, @Nullable Object object) {
                ADBean[] beans = (ADBean[]) object;
                // Only the first ad entry is used, and the ad area is visible only when that entry
                // exists and is not null.
                setVisibility(R.id.house_details_ad, beans != null && beans.length != 0 && beans[0] != null ? View.VISIBLE : View.GONE);
                if (beans != null && beans.length != 0) {
                    ADBean bean = beans[0];
                    if (bean != null) {
                        ImageView imageView = findViewById(R.id.house_details_ad_image);
                        GlideLoadUtils.getInstance().load((Context) HouseDetails.this, ImageUrlUtils.ImageUrlFormat(bean.getImg(), 640), imageView);
                        // Tapping the ad area goes to a HouseAdClickListener holding the chosen ad
                        // bean.
                        findViewById(R.id.house_details_ad).setOnClickListener(new HouseAdClickListener(HouseDetails.this, bean));
                    }
                }
            }
        });

        if (details != null) {
            // Section title by type: "5" rent, "4" business, "2" or "6" commercial, "7" a fixed
            // villages title, and anything else sale.
            if (TextUtils.equals(details.getType_id(), "5")) {
                setText(R.id.house_details_similar_title, R.string.house_details_similar_rent);
            } else if (TextUtils.equals(details.getType_id(), "4")) {
                setText(R.id.house_details_similar_title, R.string.house_details_similar_business);
            } else if (TextUtils.equals(details.getType_id(), "2") || TextUtils.equals(details.getType_id(), "6")) {
                setText(R.id.house_details_similar_title, R.string.house_details_similar_commercial);
            } else if (TextUtils.equals(details.getType_id(), "7")) {
                setText(R.id.house_details_similar_title, "Villages you may like");
            } else {
                setText(R.id.house_details_similar_title, R.string.house_details_similar_sale);
            }

            HttpListener similarListener = new HttpListener() {
                @Override
                public void HttpFail(int error) {
                    findViewById(R.id.house_details_similar_group).setVisibility(View.GONE);
                }

                @Override
                public void HttpSucceed(int code, String json, Headers headers, @Nullable Object object) {
                    HouseListBean[] beans = (HouseListBean[]) object;
                    findViewById(R.id.house_details_similar_group).setVisibility(beans != null && beans.length != 0 ? View.VISIBLE : View.GONE);
                    if (beans == null) {
                        return;
                    }
                    // The list is cleared first, so a response replaces the previous items rather
                    // than adding to them; each item's project and recommended flags are turned
                    // off before it is added.
                    similarHouses.clear();
                    for (HouseListBean bean : beans) {
                        bean.setIs_project(false);
                        bean.setIs_recommended(false);
                        similarHouses.add(bean);
                    }
                    // Villages (type "7") use the village card adapter; every other type uses the
                    // listing card adapter, both over the same similarHouses list.
                    if (TextUtils.equals(details.getType_id(), "7")) {
                        similarList.setAdapter(new HomeFeaturedVillageAdapter(similarHouses));
                    } else {
                        similarList.setAdapter(new HomeFeaturedListingAdapter(similarHouses));
                    }
                }
            };
            // Villages come from the hub page request instead of the per-listing similar request,
            // and both share one callback.
            if (TextUtils.equals(details.getType_id(), "7")) {
                ConfigApi.INSTANCE.hubPageListings("74", HouseListBean[].class, similarListener);
            } else {
                HouseApi.houseSimilar(0, houseId, details.getType_id(), HouseListBean[].class, similarListener);
            }
        }

        if (details.isCommercial()) {
            // News is requested only for commercial listings, under the "Commercial" category.
            NewApi.newList("Commercial", NewListBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int error) {
                    findViewById(R.id.house_details_news_group).setVisibility(View.GONE);
                }

                @Override
                public void HttpSucceed(int code, String json, Headers headers, @Nullable Object object) {
                    NewListBean[] beans = (NewListBean[]) object;
                    findViewById(R.id.house_details_news_group).setVisibility(beans != null && beans.length != 0 ? View.VISIBLE : View.GONE);
                    if (beans == null) {
                        return;
                    }
                    newsItems.clear();
                    // Null entries are dropped, so adapter positions and click positions index the
                    // same items.
                    for (NewListBean bean : beans) {
                        if (bean != null) {
                            newsItems.add(bean);
                        }
                    }
                    newsList.setAdapter(new HomeNewsAdapter(newsItems, details.isCommercial()));
                }
            });
        }
    }

    /**
     * Writes every section from details. It is called again after details change, as
     * onActivityResult does, and rebuilds adapters each time. With no details the screen closes.
     * It ends by logging the viewed screen.
     */
    private void bindDetails() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (details == null) {
            ActivityCompat.finishAfterTransition(this);
            closeActivityAnim();
            return;
        }

        mediaView.setData(details);

        // Price line rules. A buy listing ("1") with status "2" and a sold price shows "Sold
        // price: " and that price. A sold record ("-99") shows its bold price, or "-" when that is
        // null. Anything else shows the bold price as it is.
        if (TextUtils.equals(details.getType_id(), "1") && TextUtils.equals(details.getStatus(), "2") && details.getSold_info() != null && !TextUtils.isEmpty(details.getSold_info().getSold_price())) {
            setText(R.id.house_details_price_bold, "Sold price: " + details.getSold_info().getSold_price());
        } else if (TextUtils.equals(details.getType_id(), "-99")) {
            setText(R.id.house_details_price_bold, "Sold price: " + (details.getPrice_bold() == null ? "-" : details.getPrice_bold()));
        } else {
            setText(R.id.house_details_price_bold, details.getPrice_bold());
        }

        setText(R.id.house_details_teaser, details.getTeaser());

        // getAddress receives true on phones and false on tablets; the toolbar title shows only
        // the street.
        setText(R.id.house_details_address, details.getAddress(!ScreenUtil.isPad()));
        setText(R.id.toolbar_common_title, details.getStreet());

        // The summary line is built from bedrooms, bathrooms, car spaces, floor area and land
        // area, formatted for this type.
        CharSequence tips = HouseSpannableNew.INSTANCE.getHouseDetailsContent(
                details.getType_id(),
                details.getBedrooms(),
                details.getBathrooms(),
                details.getCarspaces(),
                details.getFloorarea(),
                details.getLandarea(),
                false
        );
        setText(R.id.house_details_content, tips);

        // Three states. Sold shows the credit, the sold date when one is known and the sold
        // banner. Status "3" shows the withdrawn banner. Otherwise the banners are hidden and the
        // credit is INVISIBLE, so it keeps its space.
        if (details.isSold()) {
            findViewById(R.id.house_details_credit).setVisibility(View.VISIBLE);
            findViewById(R.id.house_details_withdraw).setVisibility(View.GONE);
            findViewById(R.id.house_details_tag).setVisibility(View.GONE);
            if (details.getSold_info() == null || TextUtils.isEmpty(details.getSold_info().getSold_date())) {
                findViewById(R.id.house_details_sold_date).setVisibility(View.GONE);
            } else {
                setText(R.id.house_details_sold_date, BaseApplication.getResString(R.string.house_list_item_sold_date) + " " + DateUtils.getRuleTime(details.getSold_info().getSold_date(), "dd MMM yyyy"));
                findViewById(R.id.house_details_sold_date).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.house_details_disable).setVisibility(View.VISIBLE);
            setText(R.id.house_details_disable_tips, "This property has been sold and is no longer listed on Habitra. ");
        } else if (TextUtils.equals(details.getStatus(), "3")) {
            findViewById(R.id.house_details_credit).setVisibility(View.GONE);
            findViewById(R.id.house_details_withdraw).setVisibility(View.VISIBLE);
            findViewById(R.id.house_details_sold_date).setVisibility(View.GONE);
            findViewById(R.id.house_details_tag).setVisibility(View.GONE);
            findViewById(R.id.house_details_disable).setVisibility(View.VISIBLE);
            setText(R.id.house_details_disable_tips, "This property has been withdrawn and is no longer listed on Habitra. ");
        } else {
            findViewById(R.id.house_details_credit).setVisibility(View.INVISIBLE);
            findViewById(R.id.house_details_withdraw).setVisibility(View.GONE);
            findViewById(R.id.house_details_tag).setVisibility(View.VISIBLE);
            findViewById(R.id.house_details_sold_date).setVisibility(View.GONE);
            findViewById(R.id.house_details_disable).setVisibility(View.GONE);
        }

        // The similar button appears only when the listing has a similar id, which its click
        // handler passes to the search.
        findViewById(R.id.house_details_similar).setVisibility(TextUtils.isEmpty(details.getSimilarHouseId()) ? View.GONE : View.VISIBLE);

        // An empty description leaves whatever text the view already had.
        if (!TextUtils.isEmpty(details.getDescription())) {
            descriptionView.setHtmlText(details.getDescription());
        }

        // History shows only for type "1" listings that have at least one entry.
        if (details.getHistories() != null && !details.getHistories().isEmpty() && TextUtils.equals(details.getType_id(), "1")) {
            findViewById(R.id.house_details_history).setVisibility(View.VISIBLE);
            historyList.setAdapter(new PropertyHistoryAdapter(details.getHistories()));
        } else {
            findViewById(R.id.house_details_history).setVisibility(View.GONE);
        }

        setText(R.id.house_details_category, details.getCategory());
        setText(R.id.house_details_code, details.getCode());
        setText(R.id.house_details_listed, DateUtils.getRuleTime(details.getMarket_time(), DateUtils.CDay));
        setText(R.id.house_details_update, DateUtils.getRuleTime(details.getUpdate_at(), "EEE dd MMM"));

        // 拍卖
        bindAuction();
        // 开放参观
        if (details.getOpen_homes() == null || details.getOpen_homes().getTimes() == null || details.getOpen_homes().getTimes().isEmpty()) {
            findViewById(R.id.house_details_open_home_group).setVisibility(View.GONE);
        } else {
            // Farms get the open-day title and other listings get the open-home title. The section
            // is hidden when there are no times.
            setText(R.id.house_details_open_home_title, BaseApplication.getResString(details.isFarm() ? R.string.house_details_openDay : R.string.house_details_openHome));
            findViewById(R.id.house_details_open_home_group).setVisibility(View.VISIBLE);
            openHomeList.setAdapter(new HouseOpenHomeAdapter(details.getOpen_homes().getTimes(), details.getType_id()));
            // With more than 4 times the list is limited to 4 rows and the toggle button appears;
            // with 4 or fewer, every row shows and the button is hidden.
            if (details.getOpen_homes().getTimes().size() > 4) {
                openHomeList.setShowLines(4);
                findViewById(R.id.house_details_open_home_more).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.house_details_open_home_more).setVisibility(View.GONE);
            }
        }

        // The tips view is always given the online open homes, even when the online list below is
        // hidden.
        onlineTipsView.setData(details.getOnline_open_homes(), true);
        // 线上开放参观
        if (details.getOnline_open_homes() == null || details.getOnline_open_homes().getTimes() == null || details.getOnline_open_homes().getTimes().isEmpty()) {
            findViewById(R.id.house_details_online_open_home_group).setVisibility(View.GONE);
        } else {
            findViewById(R.id.house_details_online_open_home_group).setVisibility(View.VISIBLE);
            onlineOpenHomeList.setAdapter(new HouseOnlineAdapter(details.getOnline_open_homes().getTimes(), details.getType_id()));
        }

        if (details.getTrading_records() == null || details.getTrading_records().size() == 0) {
            findViewById(R.id.house_details_recent_sold_group).setVisibility(View.GONE);
        } else {
            findViewById(R.id.house_details_recent_sold_group).setVisibility(View.VISIBLE);
            // At most 5 sold records are shown. For example, 8 records put indices 0 to 4 into a
            // new list for the adapter, and the row click maps positions back to the same records.
            if (details.getTrading_records().size() > 5) {
                ArrayList<RecentSoldBean> soldList = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    soldList.add(details.getTrading_records().get(i));
                }
                recentSoldList.setAdapter(new RecentSoldAdapter(soldList, details.getLat(), details.getLng()));
            } else {
                recentSoldList.setAdapter(new RecentSoldAdapter(details.getTrading_records(), details.getLat(), details.getLng()));
            }
        }

        // The agency name copies the icon's visibility, so both depend only on whether an office
        // exists.
        setVisibility(R.id.house_details_agency_icon, details.getOffice() == null ? View.GONE : View.VISIBLE);
        setVisibility(R.id.house_details_agency_name, getVisibility(R.id.house_details_agency_icon));

        if (details.getOffice() != null) {
            ImageView imageView = findViewById(R.id.house_details_agency_icon);
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(details.getOffice().getIcon(), 1080), imageView);
            setText(R.id.house_details_agency_name, details.getOffice().getName());
            // parseColor throws for a missing or malformed colour string, in which case the
            // primary dark colour is used.
            try {
                imageView.setBackgroundColor(Color.parseColor(details.getBg_color()));
            } catch (Exception e) {
                e.printStackTrace();
                imageView.setBackgroundColor(BaseApplication.getResColor(R.color.colorPrimaryDark));
            }
        }
        // 房源联系
        if (details.getAgents() == null || details.getAgents().isEmpty()) {
            // Clearing the adapter removes rows left from an earlier bind when the listing has no
            // agents.
            agentList.setAdapter(null);
        } else {
            agentList.setAdapter(new HouseAgentAdapter(details.getAgents(), details.getType_id()));
        }

        // Villages hide the tabs. Other types show them when there is an office or at least one
        // agent.
        if (TextUtils.equals(details.getType_id(), "7")) {
            setVisibility(R.id.house_details_tabs_group, View.GONE);
        } else {
            setVisibility(R.id.house_details_tabs_group, details.getOffice() != null || (details.getAgents() != null && !details.getAgents().isEmpty()) ? View.VISIBLE : View.GONE);
        }

        villageOfficeView.setData(details);

        // This runs after the status block, so the tag's final visibility depends only on whether
        // a first agent exists.
        if (details.getAgents() == null || details.getAgents().isEmpty() || details.getAgents().get(0) == null) {
            setVisibility(R.id.house_details_tag, View.GONE);
        } else {
            setVisibility(R.id.house_details_tag, View.VISIBLE);
        }

        if (details.isNew_house()) {
            findViewById(R.id.house_details_new_simple).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.house_details_new_simple).setVisibility(View.GONE);
        }

        setText(R.id.house_details_feature, details.getListedTag());
        findViewById(R.id.house_details_feature).setVisibility(TextUtils.isEmpty(details.getListedTag()) ? View.GONE : View.VISIBLE);
        setVisibility(R.id.house_details_video, TextUtils.isEmpty(details.getVideo()) ? View.GONE : View.VISIBLE);
        // The open-home label shows whenever an open_homes object exists, even if it has no times.
        if (details.getOpen_homes() == null) {
            findViewById(R.id.house_details_openHome).setVisibility(View.GONE);
        } else {
            findViewById(R.id.house_details_openHome).setVisibility(View.VISIBLE);

        }
        setText(R.id.house_details_openHome, details.getOpenHomeLabel());

        mortgageView.setData(details.getType_id(), details.getCalculatorPrice());

        // Map entry rules. MAP is always added. Non-commercial listings add school, commute and
        // statistics, plus unitary plan and underground in region "35". FLOOD is added for regions
        // "35", "36" and "37", or for region "39" with type "3", and farms there also get
        // CONTOURS. For example, a commercial listing in region "36" gets MAP and FLOOD.
        ArrayList<HouseMapEntranceIndex> mapEntranceIndices = new ArrayList<>();
        mapEntranceIndices.add(HouseMapEntranceIndex.MAP);
        if (!details.isCommercial()) {
            mapEntranceIndices.add(HouseMapEntranceIndex.SCHOOL);
            mapEntranceIndices.add(HouseMapEntranceIndex.COMMUTE);
            mapEntranceIndices.add(HouseMapEntranceIndex.STATISTICS);
            if (TextUtils.equals(details.getRegion_id(), "35")) {
                mapEntranceIndices.add(HouseMapEntranceIndex.UNITARY_PLAN);
                mapEntranceIndices.add(HouseMapEntranceIndex.UNDERGROUND);
            }
        }
        if (TextUtils.equals(details.getRegion_id(), "35") || TextUtils.equals(details.getRegion_id(), "36") || TextUtils.equals(details.getRegion_id(), "37")
                || (TextUtils.equals(details.getRegion_id(), "39") && TextUtils.equals(details.getType_id(), "3"))
        ) {
            mapEntranceIndices.add(HouseMapEntranceIndex.FLOOD);
            if (details.isFarm()) {
                mapEntranceIndices.add(HouseMapEntranceIndex.CONTOURS);
            }
        }

        mapEntrance.setData(details.getLat(), details.getLng(), houseId, details.getSchools(), null, details.getSuburb_name(), mapEntranceIndices, "house");

        // The estimate is set only for type "1" or "3" listings that are not projects. The AVM is
        // passed only when show_avm is set, while public records, property id and coordinates are
        // always passed. The suburb profile's coordinates are used when present.
        if ((TextUtils.equals(details.getType_id(), "1") || TextUtils.equals(details.getType_id(), "3")) && !details.is_project()) {
            // 正常的估值
            String lat = details.getSuburb_profile() != null && details.getSuburb_profile().getBasic() != null ? details.getSuburb_profile().getBasic().getLat() : null;
            String lng = details.getSuburb_profile() != null && details.getSuburb_profile().getBasic() != null ? details.getSuburb_profile().getBasic().getLng() : null;
            estimateView.setData(details.isShow_avm() ? details.getAvm() : null, details.getPublic_records(), details.getProperty_id(), details.getProperty_lat(), details.getProperty_lng(), details.isTracked(), lat, lng, details.getAddress(false), false, details.getType_id());
        }

        // The local council gets no data for villages or when there are no public records.
        localCouncilView.setData(details.getPublic_records() == null || TextUtils.equals(details.getType_id(), "7") ? null : details.getPublic_records().getData(), details.getType_id());
        // Market insights hide for sold, farm, commercial or village listings, and when the suburb
        // has no rent values. The label is "Suburb, District", or just the suburb when the
        // district is empty.
        if (details.isSold() || details.isFarm() || details.isCommercial() || TextUtils.equals(details.getType_id(), "7") || details.getSuburb_profile() == null
                || details.getSuburb_profile().getBasic() == null || !details.getSuburb_profile().getBasic().isHas_value_rents()) {
            marketInsightsView.setVisibility(View.GONE);
        } else {
            marketInsightsView.setVisibility(View.VISIBLE);
            marketInsightsView.setData(
                    details.getSuburb_id(),
                    TextUtils.isEmpty(details.getDistrict()) ? details.getSuburb_name() : details.getSuburb_name() + ", " + details.getDistrict(),
                    details.getProperty_bedroom_value(),
                    details.getProperty_category_value(),
                    details.isCommercial()
            );
        }

        // The suburb card needs the profile's basic data for its label, description and cover
        // image.
        if (details.getSuburb_profile() == null || details.getSuburb_profile().getBasic() == null) {
            setVisibility(R.id.house_details_suburb, View.GONE);
        } else {
            setVisibility(R.id.house_details_suburb, View.VISIBLE);
            setText(R.id.house_details_suburb_name, details.getSuburb_profile().getBasic().getLabel());
            setText(R.id.house_details_suburb_description, details.getSuburb_profile().getBasic().getDescription());
            ImageView imageView = findViewById(R.id.house_details_suburb_image);
            GlideLoadUtils.getInstance().load((Context) this, ImageUrlUtils.ImageUrlFormat(details.getSuburb_profile().getBasic().getCover(), 640), imageView);
        }

        // The amenities group and its adapter depend on the same non-empty check.
        setVisibility(R.id.house_details_amenities_group, details.getFeature_amenities() != null && !details.getFeature_amenities().isEmpty() ? View.VISIBLE : View.GONE);
        if (details.getFeature_amenities() != null && !details.getFeature_amenities().isEmpty()) {
            amenitiesList.setAdapter(new HouseFeatureAmenitiesAdapter(details.getFeature_amenities()));
        }

        accommodationTypeView.setData(details.getType_id(), details.getAccommodation_types());

        // Refreshes the save icon from the is_favourite flag the response carried.
        updateCollectIcon();

        // Open hours are joined one per line as "weekday, label"; two hours give two lines with a
        // newline between them. The builder email button needs both an email and a builder brand.
        if (details.getDisplay_home() == null) {
            setVisibility(R.id.house_details_display, View.GONE);
        } else {
            setVisibility(R.id.house_details_display, View.VISIBLE);
            setText(R.id.house_details_display_home_name, details.getTeaser() + " Show Home");
            setText(R.id.house_details_display_home_address, details.getTeaser() + "\n" + details.getDisplay_home().getAddress());

            StringBuilder builder = new StringBuilder();
            if (details.getDisplay_home().getOpenHours() != null) {
                for (DisplayHomeBean.OpenHour hour : details.getDisplay_home().getOpenHours()) {
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append("\n");
                    }
                    builder.append(hour.getWeekDay());
                    builder.append(", ");
                    builder.append(hour.getLabel());
                }
            }
            setText(R.id.house_details_display_home_open_home, builder);
            setVisibility(R.id.house_details_display_home_open_home, TextUtils.isEmpty(builder) ? View.GONE : View.VISIBLE);
            setVisibility(R.id.house_details_display_home_go, !TextUtils.isEmpty(details.getDisplay_home().getEmail()) && details.getBuilder_brand() != null ? View.VISIBLE : View.GONE);
        }

        // The project button is hidden when there is no parent project or its status is "3";
        // otherwise its text names the project's teaser.
        setVisibility(
                R.id.house_details_project_go,
                details.getProject_of_house() == null || TextUtils.equals(details.getProject_of_house().getStatus(), "3") ? View.GONE : View.VISIBLE
        );
        if (details.getProject_of_house() != null) {
            setText(R.id.house_details_project_go, "Go to " + details.getProject_of_house().getTeaser());
        }

        // Logs the viewed screen once binding is complete, so the category reflects the loaded
        // details.
        logViewedScreen();
    }

    /**
     * Shows the auction date and time from its start, and a planner label that depends on
     * is_added. appointmentSucceed and clearAppointmentState call it to refresh just this block.
     */
    private void bindAuction() {
        if (details.getAuction() == null) {
            findViewById(R.id.house_details_auction).setVisibility(View.GONE);
        } else {
            findViewById(R.id.house_details_auction).setVisibility(View.VISIBLE);
            setText(R.id.house_details_auction_date, DateUtils.getRuleTime(details.getAuction().getStart(), "EEE dd MMM"));
            setText(R.id.house_details_auction_time, DateUtils.getRuleTime(details.getAuction().getStart(), "hh:mmaa"));
            setText(R.id.house_details_auction_more, details.getAuction().is_added() ? "View in planner" : "Add to planner");
        }
    }

    /**
     * Shows the saved or unsaved icon from details. It does nothing before details or the button
     * exist.
     */
    private void updateCollectIcon() {
        if (details == null || collectButton == null) {
            return;
        }
        if (details.is_favourite()) {
            collectButton.setImageResource(R.mipmap.icon_house_details_collect_yes);
        } else {
            collectButton.setImageResource(R.mipmap.icon_house_details_collect_no_white);
        }
    }

    /**
     * Starts an email enquiry to an agent. Positions past the end of the list and unverified
     * emails return early. It sends tracking events for buy and rent and reports the click, then
     * copies the listing's colours and office icon onto the agent bean held in details before
     * opening MailAgent.
     */
    private void enquireAgent(int position) {
        if (details == null || details.getAgents() == null || position >= details.getAgents().size()) {
            return;
        }
        if (!UserConfig.isEmailVerify(this, UserProfile.class)) {
            return;
        }

        if (TextUtils.equals(details.getType_id(), "1")) {
            AdjustUtils.analyze("ADJUST_EVENT_TOKEN_ENQUIRY_BUY");
        }
        if (TextUtils.equals(details.getType_id(), "5")) {
            AdjustUtils.analyze("ADJUST_EVENT_TOKEN_ENQUIRY_RENT");
        }
        AnalyzeApi.enquiryClick(0, houseId, null);
        AgentBean agentBean = details.getAgents().get(position);
        agentBean.setBg_color(details.getBg_color());
        agentBean.setFont_color(details.getFont_color());
        agentBean.setOfficeIcon(details.getOffice() == null ? "" : details.getOffice().getIcon());
        MailAgent.start(this, houseId, "house", details.getCode(), details.getStreet(), agentBean, details.getType_id(), null, details.getStreet() + ", " + details.getSuburb_name(), houseId, null);
        AnalyzeUtils.logEvent("email_agent");
    }

    /**
     * Tablets get side margins and a side-by-side suburb block, each half with weight 1. Phones
     * get a full-width image whose height follows the 345:130 ratio (345 px wide gives 130 px
     * tall), with the name below it. The agent adapter is notified so its rows bind again under
     * the new layout.
     */
    private void setDynamicConfig() {
        setHorizontalMargin(R.id.house_details_group, ScreenUtil.isPad() ? ScreenUtil.getPadMargin() : 0);
        if (agentList.getAdapter() != null) {
            agentList.getAdapter().notifyDataSetChanged();
        }

        // Suburb image and label sit side by side on tablets, stacked otherwise
        ConstraintLayout.LayoutParams suburbImageLp, suburbNameLp;
        if (ScreenUtil.isPad()) {
            suburbImageLp = new ConstraintLayout.LayoutParams(0, 0);
            suburbImageLp.horizontalWeight = 1f;
            suburbImageLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            suburbImageLp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            suburbImageLp.rightToLeft = R.id.house_details_suburb_name;
            suburbImageLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

            suburbNameLp = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            suburbNameLp.horizontalWeight = 1f;
            suburbNameLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            suburbNameLp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            suburbNameLp.leftToRight = R.id.house_details_suburb_image;
        } else {
            suburbImageLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            suburbImageLp.dimensionRatio = "H,345:130";
            suburbImageLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

            suburbNameLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            suburbNameLp.topToBottom = R.id.house_details_suburb_image;
        }
        // The name block gets 15dp margins on the left, top and right, and none at the bottom.
        suburbNameLp.setMargins(ScreenUtil.getPxByDp(15), ScreenUtil.getPxByDp(15), ScreenUtil.getPxByDp(15), 0);
        findViewById(R.id.house_details_suburb_image).setLayoutParams(suburbImageLp);
        findViewById(R.id.house_details_suburb_name).setLayoutParams(suburbNameLp);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicConfig();
    }

    /**
     * Adds an in-person open home (type "2") to the planner behind a loading dialog. The server's
     * "id" is stored on the row. If the response cannot be parsed, the row is still marked added,
     * with a null id. The callback keeps the position and uses it once the response arrives.
     */
    private void addOpenHomeAppointment(int position) {
        if (!UserConfig.isLogin(this, LoginActivity.class)) {
            return;
        }
        if (details == null || details.getOpen_homes() == null || details.getOpen_homes().getTimes() == null || position >= details.getOpen_homes().getTimes().size()) {
            return;
        }
        String openHomeStart = details.getOpen_homes().getTimes().get(position).getStart();
        String openHomeEnd = details.getOpen_homes().getTimes().get(position).getEnd();
        showDialogLoading();
        HouseApi.addAppointment(0, "2", houseId, openHomeStart, openHomeEnd, new HttpListener() {
            @Override
            public void HttpFail(int error) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int code, String json, Headers headers, @Nullable Object object) {
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    appointmentSucceed(jsonObject.getString("id"), position, "2");
                } catch (Exception e) {
                    e.printStackTrace();
                    appointmentSucceed(null, position, "2");
                }
            }
        });
    }

    /**
     * Same flow for an online open home, sent as type "4". The row's start and end are read before
     * the request is sent.
     */
    private void addOnlineOpenHomeAppointment(int position) {
        if (!UserConfig.isLogin(this, LoginActivity.class)) {
            return;
        }
        HouseDetailsBean bean = details;
        if (bean == null || details.getOnline_open_homes() == null || details.getOnline_open_homes().getTimes() == null || position >= details.getOnline_open_homes().getTimes().size()) {
            return;
        }
        String openHomeStart = details.getOnline_open_homes().getTimes().get(position).getStart();
        String openHomeEnd = details.getOnline_open_homes().getTimes().get(position).getEnd();
        showDialogLoading();
        int finalPosition = position;
        HouseApi.addAppointment(0, "4", houseId, openHomeStart, openHomeEnd, new HttpListener() {
            @Override
            public void HttpFail(int error) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int code, String json, Headers headers, @Nullable Object object) {
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    appointmentSucceed(jsonObject.getString("id"), finalPosition, "4");
                } catch (Exception e) {
                    e.printStackTrace();
                    appointmentSucceed(null, finalPosition, "4");
                }
            }
        });
    }

    /**
     * Adds the auction as type "3" with its start and no end. The row position passed on is always
     * 0.
     */
    private void addAuctionAppointment() {
        if (!UserConfig.isLogin(this, LoginActivity.class)) {
            return;
        }
        HouseDetailsBean bean = details;
        if (bean == null || details.getAuction() == null) {
            return;
        }
        String openHomeStart = details.getAuction().getStart();
        showDialogLoading();
        HouseApi.addAppointment(0, "3", houseId, openHomeStart, null, new HttpListener() {
            @Override
            public void HttpFail(int error) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int code, String json, Headers headers, @Nullable Object object) {
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    appointmentSucceed(jsonObject.getString("id"), 0, "3");
                } catch (Exception e) {
                    e.printStackTrace();
                    appointmentSucceed(null, 0, "3");
                }
            }
        });
    }

    /**
     * Marks the matching entry as added, stores the server id and refreshes its row. It then opens
     * a started online session or shows DialogJourney. It is also reached from onMessageEvent when
     * the entry was added through OpenHomeInput.
     */
    public void appointmentSucceed(String serveId, int position, String type) {
        if (details == null) {
            return;
        }

        // The default address is the street, a newline, then "Suburb, District". An auction uses
        // its own address instead when it has one.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(details.getStreet());
        stringBuilder.append("\n");
        stringBuilder.append(details.getSuburb());
        stringBuilder.append(", ");
        stringBuilder.append(details.getDistrict());

        String id = null;
        String date = null;
        String end = null;
        String address = null;
        String link = null;
        if (TextUtils.equals(type, "2") && details.getOpen_homes() != null && details.getOpen_homes().getTimes() != null
                && position < details.getOpen_homes().getTimes().size() && details.getOpen_homes().getTimes().get(position) != null && openHomeList != null && openHomeList.getAdapter() != null) {
            OpenHomesBean openHomesBean = details.getOpen_homes().getTimes().get(position);
            openHomesBean.setIs_added(true);
            openHomesBean.setId(serveId);
            openHomeList.getAdapter().notifyItemChanged(position);

            id = openHomesBean.getId();
            end = openHomesBean.getEnd();
            date = openHomesBean.getStart();
            address = stringBuilder.toString();
        }

        if (TextUtils.equals(type, "3") && details.getAuction() != null) {
            details.getAuction().setId(serveId);
            details.getAuction().setIs_added(true);
            bindAuction();

            id = details.getAuction().getId();
            date = details.getAuction().getStart();
            address = TextUtils.isEmpty(details.getAuction().getAuction_address()) ? stringBuilder.toString() : details.getAuction().getAuction_address();
            end = null;
        }

        if (TextUtils.equals(type, "4") && details.getOnline_open_homes() != null && details.getOnline_open_homes().getTimes() != null
                && position < details.getOnline_open_homes().getTimes().size()
                && details.getOnline_open_homes().getTimes().get(position) != null
                && onlineOpenHomeList != null
                && onlineOpenHomeList.getAdapter() != null
        ) {
            OpenHomesBean openHomesBean = details.getOnline_open_homes().getTimes().get(position);
            openHomesBean.setId(serveId);
            openHomesBean.setIs_added(true);
            onlineOpenHomeList.getAdapter().notifyItemChanged(position);

            id = openHomesBean.getId();
            end = openHomesBean.getEnd();
            link = openHomesBean.getLink();
            date = openHomesBean.getStart();
            address = stringBuilder.toString();

            onlineTipsView.setData(details.getOnline_open_homes(), true);
        }

        // An online open home that has already started is opened directly
        if (TextUtils.equals(type, "4") && !TextUtils.isEmpty(date) && Long.parseLong(date) <= (System.currentTimeMillis() / 1000)) {
            if (TextUtils.isEmpty(link)) {
                return;
            }
            try {
                // ACTION_VIEW throws when no app can open the link; the exception is printed and
                // nothing else happens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogJourney dialogJourney = DialogJourney.newInstance(address, date, end, type, details.getTeaser(), id, details, link);
            // Removing the entry from the dialog undoes the added state through
            // clearAppointmentState for this position and type.
            dialogJourney.setListener((removedType, unused) -> clearAppointmentState(this, position, removedType));
            dialogJourney.show(getSupportFragmentManager(), "dialogJourney");
        }

        AnalyzeUtils.logEvent("add_open_home_success");
    }

    /**
     * Needs details to be loaded, since it reads the property id linked to this listing.
     */
    public static void openPropertyDetails(HouseDetails houseDetails) {
        PropertyDetails.start(houseDetails, houseDetails.details.getProperty_id(), null, 0);
    }

    /**
     * Checks login first. The notes screen gets the listing id, the current note and the saved
     * state.
     */
    public static void openMyNotes(HouseDetails houseDetails) {
        if (!UserConfig.isLogin(houseDetails, LoginActivity.class)) {
            return;
        }
        AnalyzeUtils.logEvent("my_notes");
        MyNoteActivity.start(houseDetails, houseDetails.houseId, houseDetails.details.getMy_note(), houseDetails.details.is_favourite());
    }

    /**
     * Undoes an added planner entry. Type "3" resets the auction and its block. Type "2" clears
     * the id and added flag of the open home at index and refreshes that row. Other types, and
     * indexes past the end, change nothing further.
     */
    public static void clearAppointmentState(HouseDetails houseDetails, int index, String type) {
        if (houseDetails.details == null) {
            return;
        }
        if (TextUtils.equals(type, "3") && houseDetails.details.getAuction() != null) {
            houseDetails.details.getAuction().setId(null);
            houseDetails.details.getAuction().setIs_added(false);
            houseDetails.bindAuction();
        }
        if (!TextUtils.equals(type, "2")
                || houseDetails.details.getOpen_homes() == null
                || houseDetails.details.getOpen_homes().getTimes() == null
                || index >= houseDetails.details.getOpen_homes().getTimes().size()
                || houseDetails.details.getOpen_homes().getTimes().get(index) == null
                || houseDetails.openHomeList == null
                || houseDetails.openHomeList.getAdapter() == null
        ) {
            return;
        }
        OpenHomesBean bean = houseDetails.details.getOpen_homes().getTimes().get(index);
        bean.setId(null);
        bean.setIs_added(false);
        houseDetails.openHomeList.getAdapter().notifyItemChanged(index);
    }

    /**
     * Applies a save result: it sets the flag and icon, and for a successful save logs the event
     * with the server's listing id.
     */
    public static void applyFavourite(HouseDetails houseDetails, boolean ok, String serverHouseId) {
        if (houseDetails.details == null) {
            return;
        }
        houseDetails.details.setIs_favourite(ok);
        houseDetails.updateCollectIcon();

        if (ok) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("listing_id", serverHouseId);
            AnalyzeUtils.logEvent("save_property_success", hashMap);
        }
    }

    /**
     * Shows the estimate tip once, and only when all of these hold: the caller asked for
     * OPEN_ESTIMATE_DIALOG, the estimate view is visible, the listing has a property id, an AVM
     * exists but show_avm is off, and scrollY is at least 30. For example, scrollY 29 waits and 30
     * shows it. The close and start buttons get HouseDetailsClickListener with 1 and 2.
     */
    public static void maybeShowEstimate(HouseDetails houseDetails, int scrollY) {
        if (houseDetails.autoEvent != AutoEvent.OPEN_ESTIMATE_DIALOG
                || houseDetails.estimateTipShown
                || houseDetails.estimateView.getVisibility() != View.VISIBLE) {
            return;
        }
        HouseDetailsBean details = houseDetails.details;
        if (details == null || TextUtils.isEmpty(details.getProperty_id()) || houseDetails.details.isShow_avm()) {
            return;
        }
        if (houseDetails.details.getAvm() == null || scrollY < 30) {
            return;
        }
        houseDetails.estimateTipShown = true;
        houseDetails.setVisibility(R.id.house_details_estimate_tip, View.VISIBLE);
        houseDetails.findViewById(R.id.estimate_tip_close)
                .setOnClickListener(new HouseDetailsClickListener(houseDetails, 1));
        houseDetails.findViewById(R.id.estimate_tip_start)
                .setOnClickListener(new HouseDetailsClickListener(houseDetails, 2));
    }
}
