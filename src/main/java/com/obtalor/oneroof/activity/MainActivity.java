/*
 * Runs the app's main screen. initView binds the bottom buttons and picks up any fragments the
 * FragmentManager kept. initData handles a push payload, a deep link, the home news banner, the
 * update check and location reporting, and onResume refreshes the notification badge. Button
 * clicks, the back key, restore and link types all end in showTab, which hides every known
 * fragment and then adds or shows one in the shared container, keyed by an index from 0 to 10.
 * Network results return through HttpListener callbacks that either update views of this activity
 * or open other screens.
 */
package com.obtalor.oneroof.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.util.Base64Utils;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.api.ConfigApi;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.NewApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.HomeNewsBean;
import com.obtalor.baseutils.bean.HouseListUrlTransferBean;
import com.obtalor.baseutils.bean.LoginBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.MappingObjectBean;
import com.obtalor.baseutils.bean.PushBean;
import com.obtalor.baseutils.bean.SavedSearchBean;
import com.obtalor.baseutils.bean.VersionBean;
import com.obtalor.baseutils.db.HouseViewTimeUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.BeanTransformUtils;
import com.obtalor.baseutils.utils.DeviceRootUtils;
import com.obtalor.baseutils.utils.RootUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.LocationHelper;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.chat.ChatBean;
import com.obtalor.oneroof.chat.MsgHelper;
import com.obtalor.oneroof.chat.listener.OnMessageArrivedObserver;
import com.obtalor.oneroof.fragment.MainJourney;
import com.obtalor.oneroof.fragment.MainMessage;
import com.obtalor.oneroof.fragment.MainNews;
import com.obtalor.oneroof.fragment.MainProfile;
import com.obtalor.oneroof.fragment.MainSaved;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.house.HouseListFuture;
import com.obtalor.oneroof.ui_app.house.HouseUuid;
import com.obtalor.oneroof.ui_app.main.HubPageActivity;
import com.obtalor.oneroof.ui_app.main.MainHomeAgent;
import com.obtalor.oneroof.ui_app.main.MainHomeCommercial;
import com.obtalor.oneroof.ui_app.main.MainHomeNews;
import com.obtalor.oneroof.ui_app.main.MainHomePoly;
import com.obtalor.oneroof.ui_app.main.MainHomeProperty;
import com.obtalor.oneroof.ui_app.main.NewHomesAlone;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.oneroof.utils.HelpTipsUtils;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Hosts the bottom tabs, and the agent, commercial and news landings that links open. Each
 * fragment is created on first selection and is afterwards only hidden and shown, so its state
 * survives tab switches.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnMessageArrivedObserver {

    /**
     * Default index read back on restore when no selection was saved; it is the home tab.
     */
    public final static int ZERO = 0;
    /**
     * Index of the tab now shown. Starting at -1 means the first showTab call in a new instance is
     * never skipped as a repeat, including the call made on restore.
     */
    private int selectedTab = -1;

    private RadioButton homeTab;
    private RadioButton savedTab;
    private RadioButton journeyTab;
    private RadioButton messageTab;
    private RadioButton newsTab;
    private RadioButton profileTab;
    private RadioButton messageTabAlt;
    private RadioButton propertyTab;


    private TextView notificationBadge;
    private TextView profileNameView;

    /**
     * Each fragment field stays null until its tab is first shown, or until initView finds it by
     * tag after recreation; showTab treats null as not added yet.
     */
    private MainHomePoly mainSearchFragment;
    private MainSaved savedFragment;
    private MainJourney journeyFragment;
    private MainProfile profileFragment;
    private MainMessage messageFragment;
    private MainNews newsFragment;
    private MainHomeProperty propertyFragment;
    private MainHomeAgent agentFragment;
    private MainHomeCommercial commercialFragment;
    private MainHomeNews newsLandingFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;//用于对Fragm  entq在Activit   y中操作的编程接口
    private HomeNewsBean homeNews;
    /**
     * Registered as a lifecycle observer in initData before it is started.
     */
    private LocationHelper locationHelper = new LocationHelper();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolbarConfig = new ToolBarConfig();
        toolbarConfig.isChangeStatusBarTextColor = true;
        toolbarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolbarConfig.isHiddenStatusBar = true; // 全屏
        return toolbarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // Both views are positioned from the screen width in setDynamicConfig rather than by the
        // layout alone.
        this.notificationBadge = this.findViewById(R.id.notification_badge);
        this.profileNameView = this.findViewById(R.id.profile_name);
        //get radiobutton and set listener
        this.homeTab = this.findViewById(R.id.main_home);
        this.savedTab = this.findViewById(R.id.main_saved);
        this.journeyTab = this.findViewById(R.id.main_journey);
        this.messageTab = this.findViewById(R.id.main_messages);
        this.newsTab = this.findViewById(R.id.main_news);
        this.profileTab = this.findViewById(R.id.main_profile);
        this.messageTabAlt = this.findViewById(R.id.main_messages_alt);
        this.propertyTab = this.findViewById(R.id.main_property);
        //add onclick listener
        this.homeTab.setOnClickListener(this);
        this.savedTab.setOnClickListener(this);
        this.journeyTab.setOnClickListener(this);
        this.messageTab.setOnClickListener(this);
        this.newsTab.setOnClickListener(this);
        this.profileTab.setOnClickListener(this);
        this.messageTabAlt.setOnClickListener(this);
        this.propertyTab.setOnClickListener(this);


        //set click listener
        this.findViewById(R.id.tv_reward_dismiss).setOnClickListener(this);
        this.findViewById(R.id.tv_home_reward).setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();

        // After recreation the FragmentManager has already restored the fragments it held, so they
        // are looked up by the same tags showTab adds them with. If a tag differed, the field
        // would stay null and showTab would add a second copy over the restored one. News uses
        // "mainNew" both here and in showTab.
        mainSearchFragment = (MainHomePoly) fragmentManager.findFragmentByTag("mainSearch");
        savedFragment = (MainSaved) fragmentManager.findFragmentByTag("mainSaved");
        journeyFragment = (MainJourney) fragmentManager.findFragmentByTag("mainJourney");
        profileFragment = (MainProfile) fragmentManager.findFragmentByTag("mainProfile");
        messageFragment = (MainMessage) fragmentManager.findFragmentByTag("mainMessage");
        newsFragment = (MainNews) fragmentManager.findFragmentByTag("mainNew");
        propertyFragment = (MainHomeProperty) fragmentManager.findFragmentByTag("mainProperty");
        agentFragment = (MainHomeAgent) fragmentManager.findFragmentByTag(MainHomeAgent.TAG);
        commercialFragment = (MainHomeCommercial) fragmentManager.findFragmentByTag(MainHomeCommercial.TAG);
        newsLandingFragment = (MainHomeNews) fragmentManager.findFragmentByTag(MainHomeNews.TAG);
        //show main-home fragment by default after activity been create first time
        if (savedInstanceState != null) {
            // On recreation the saved tab is shown by onRestoreInstanceState instead, and the help
            // tips below are not run.
            return;
        }
        // Goes through onClick, so showTab(0) and checking the home button happen together,
        // exactly as for a user tap.
        homeTab.performClick();

        HelpTipsUtils.isFirst(this, 1);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // push check
        if (!TextUtils.isEmpty(getIntent().getStringExtra("payload"))) {
            try {
                // The payload is parsed into a PushBean. On success the push is reported to
                // analytics, and its object type, id and url go through dispatchLink like a deep
                // link.
                PushBean pushBean = (PushBean) HouGardenHttpUtils.getBean(getIntent().getStringExtra("payload"), PushBean.class);
                if (pushBean == null) {
                    return;
                }
                AnalyzeApi.pushAnalyze(0, pushBean.getPushId(), null);
                dispatchLink(pushBean.getObject(), pushBean.getObjectId(), pushBean.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //request to check is has new-information" who display in the main-home-top
        NewApi.homeNews(0, HomeNewsBean.class, new HomeNewsListener(this));
        //update app version
        UserApi.appUpdate(0, VersionBean.class, new AppUpdateListener(this));
        //deep link
        if (getIntent() != null) {
            // These extras are put by start(). A link is dispatched only when a type is present;
            // id and url may be null.
            String linkId = getIntent().getStringExtra("linkId");
            String linkUrl = getIntent().getStringExtra("linkUrl");
            String linkType = getIntent().getStringExtra("linkType");
            if (!TextUtils.isEmpty(linkType)) {
                dispatchLink(linkType, linkId, linkUrl);
            }
        }
        //get current location
        getLifecycle().addObserver(locationHelper);

        // The listener is set before start() so it is in place for the first fix.
        locationHelper.setLocationListener(new CoordinatesListener());// 推送给analyze
        locationHelper.start();
        HouseViewTimeUtils.INSTANCE.historyCheck();
    }

    @Override
    protected final void initListener() {
        // Positions the badge and name views; onConfigurationChanged runs the same step again.
        setDynamicConfig();
    }

    @Override
    public void onClick(View v) {
        // Tab buttons map to showTab indices 0 to 7. Each button is checked after the switch, so
        // its checked state matches the shown fragment even when the click comes from performClick
        // in code.
        switch (v.getId()) {
            case R.id.main_home:
                showTab(0);
                homeTab.setChecked(true);
                break;
            case R.id.main_saved:
                showTab(1);
                savedTab.setChecked(true);
                break;
            case R.id.main_journey:
                showTab(2);
                journeyTab.setChecked(true);
                break;
            case R.id.main_news:
                showTab(3);
                newsTab.setChecked(true);
                break;

            case R.id.main_profile:
                showTab(4);
                profileTab.setChecked(true);
                break;

            case R.id.main_messages:
                showTab(5);
                messageTab.setChecked(true);
                //show welcome page
                if (UserConfig.isLogin()) {
                    HelpTipsUtils.isFirst(this, 6);
                }
                break;
            case R.id.main_messages_alt:
                showTab(6);
                messageTabAlt.setChecked(true);
                HelpTipsUtils.isFirst(this, 7);
                break;
            case R.id.main_property:
                showTab(7);
                propertyTab.setChecked(true);
                break;
            case R.id.tv_home_reward:
                // The reward banner does nothing when tapped before HomeNewsListener has stored a
                // result.
                if (homeNews == null) {
                    return;
                }
                // The click is reported first. The target then opens with news id taking
                // precedence over house id, and house id over link; a banner with none of them
                // only records the click.
                NewApi.homeNewClick(0, homeNews.getId(), null);
                if (!TextUtils.isEmpty(homeNews.getNews_id())) {
                    NewsDetails.start(this, homeNews.getNews_id());
                } else if (!TextUtils.isEmpty(homeNews.getHouse_id())) {
                    HouseDetails.start(this, homeNews.getHouse_id(), null, null, null, null);
                } else if (!TextUtils.isEmpty(homeNews.getLink())) {
                    WebActivity.start(this, homeNews.getLink(), null);
                }
                break;
            case R.id.tv_reward_dismiss:
                // Dismiss only hides the banner; homeNews is kept.
                setVisibility(R.id.tv_home_reward, View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Static nested listener that holds the activity explicitly, so it can reach the private
     * homeNews field and the view helpers without an implicit outer reference.
     */
    private static class HomeNewsListener implements HttpListener {
        private final MainActivity activity;

        private HomeNewsListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void HttpSucceed(int statusCode, String watermark, Headers responHeader, @Nullable Object object) {
            HomeNewsBean bean = (HomeNewsBean) object;
            activity.homeNews = bean;
            // The banner shows only with a non-empty title. For example, title "Win" and subtitle
            // "a prize" render as "Win" in orange followed by " a prize".
            if (activity.homeNews == null || TextUtils.isEmpty(activity.homeNews.getTitle())) {
                activity.setVisibility(R.id.tv_home_reward, View.GONE);
            } else {
                activity.setVisibility(R.id.tv_home_reward, View.VISIBLE);
                activity.setText(R.id.tv_reward_info, Html.fromHtml("<font color=\"#ff8400\">" + activity.homeNews.getTitle() + "</font> " + activity.homeNews.getSub_title()));
            }
        }

        @Override
        public void HttpFail(int errorCode) {
            // A failed request hides the banner as well.
            activity.setVisibility(R.id.tv_home_reward, View.GONE);
        }
    }


    /**
     * The badge sits at 70% and the name at 90% of the screen width, each plus 10dp. On a
     * 1080px-wide screen at density 3 that gives 756+30=786px and 972+30=1002px. The integer
     * multiplication runs before the division, so 1080*7/10 is exactly 756.
     */
    private void setDynamicConfig() {
        int screenWidth = ScreenUtil.getScreenWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) notificationBadge.getLayoutParams();
        layoutParams.leftMargin = screenWidth * 7 / 10 + ScreenUtil.getPxByDp(10);
        notificationBadge.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) profileNameView.getLayoutParams();
        nameParams.leftMargin = screenWidth * 9 / 10 + ScreenUtil.getPxByDp(10);
        profileNameView.setLayoutParams(nameParams);
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;

    //handle the keydown event
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches. Off the home tab it returns to home; on the home tab,
        // two presses within 2000 ms close the app. For example, a press at t=5000 shows the toast
        // and one at 6500 exits, while one at 7500 would show the toast again and restart the
        // window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mainSearchFragment.isVisible()) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show(BaseApplication.getResString(R.string.close_app));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // Exit tears down the application object, finishes this activity and then ends
                    // the process with System.exit(0).
                    MyApplication.getInstance().onTerminate();
                    finish();
                    System.exit(0);
                }
            } else {
                // Uses showTab and setChecked directly, as onClick does for the home button,
                // without going through a click.
                showTab(0);
                homeTab.setChecked(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one transaction per switch: every non-null fragment is hidden, then the target is
     * added on first use or shown. Indices are 0 home, 1 saved, 2 journey, 3 news, 4 profile, 5
     * and 6 messages, 7 property, 8 agent, 9 commercial and 10 news landing. Any other value
     * leaves everything hidden.
     */
    private void showTab(int tab) {
        // Re-selecting the shown tab is a no-op, so repeated taps neither re-add nor reload
        // anything.
        if (this.selectedTab == tab) {
            return;
        }
        this.selectedTab = tab;
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        this.fragmentTransaction = fragmentTransaction;

        // 隐藏所有的
        if (mainSearchFragment != null) {
            fragmentTransaction.hide(mainSearchFragment);
        }
        if (savedFragment != null) {
            fragmentTransaction.hide(savedFragment);
        }
        if (journeyFragment != null) {
            fragmentTransaction.hide(journeyFragment);
        }
        if (profileFragment != null) {
            fragmentTransaction.hide(profileFragment);
        }
        if (messageFragment != null) {
            fragmentTransaction.hide(messageFragment);
        }
        if (newsFragment != null) {
            fragmentTransaction.hide(newsFragment);
        }
        if (propertyFragment != null) {
            fragmentTransaction.hide(propertyFragment);

        }
        if (agentFragment != null) {
            fragmentTransaction.hide(agentFragment);
        }
        if (commercialFragment != null) {
            fragmentTransaction.hide(commercialFragment);
        }
        if (newsLandingFragment != null) {
            fragmentTransaction.hide(newsLandingFragment);
        }

        switch (tab) {
            case 0:
                if (mainSearchFragment == null) {
                    mainSearchFragment = MainHomePoly.Companion.newInstance();
                    fragmentTransaction.add(R.id.fm_main_container, mainSearchFragment, "mainSearch");
                } else {
                    fragmentTransaction.show(mainSearchFragment);
                }
                break;
            case 1:
                if (savedFragment == null) {
                    savedFragment = new MainSaved();
                    fragmentTransaction.add(R.id.fm_main_container, savedFragment, "mainSaved");
                } else {
                    fragmentTransaction.show(savedFragment);
                }
                break;
            case 2:
                if (journeyFragment == null) {
                    journeyFragment = new MainJourney();
                    fragmentTransaction.add(R.id.fm_main_container, journeyFragment, "mainJourney");
                } else {
                    fragmentTransaction.show(journeyFragment);
                }
                break;
            case 4:
                if (profileFragment == null) {
                    // Profile receives the name view's text only when it is created; later changes
                    // to that view do not reach an existing fragment.
                    profileFragment = MainProfile.newInstance(profileNameView.getText().toString());
                    fragmentTransaction.add(R.id.fm_main_container, profileFragment, "mainProfile");
                } else {
                    fragmentTransaction.show(profileFragment);
                }
                break;
            // Both message buttons share one fragment. Moving between 5 and 6 passes the same-tab
            // check but only hides and re-shows that same fragment.
            case 5:
            case 6:
                if (messageFragment == null) {
                    messageFragment = new MainMessage();
                    fragmentTransaction.add(R.id.fm_main_container, messageFragment, "mainMessage");
                } else {
                    fragmentTransaction.show(messageFragment);
                }
                break;
            case 3:
                if (newsFragment == null) {
                    newsFragment = new MainNews();
                    fragmentTransaction.add(R.id.fm_main_container, newsFragment, "mainNew");
                } else {
                    fragmentTransaction.show(newsFragment);
                }
                break;
            case 7:
                if (propertyFragment == null) {// 如果fragment是空，先创建再添加
                    propertyFragment = MainHomeProperty.Companion.newInstance();
                    fragmentTransaction.add(R.id.fm_main_container, propertyFragment, "mainProperty");
                } else {
                    fragmentTransaction.show(propertyFragment);
                }
                break;
            // The landings opened by links have no bottom button of their own.
            case 8:
                if (agentFragment == null) {
                    agentFragment = MainHomeAgent.Companion.newInstance();
                    fragmentTransaction.add(R.id.fm_main_container, agentFragment, MainHomeAgent.TAG);
                } else {
                    fragmentTransaction.show(agentFragment);
                }
                break;
            case 9:
                if (commercialFragment == null) {
                    commercialFragment = MainHomeCommercial.Companion.newInstance();
                    fragmentTransaction.add(R.id.fm_main_container, commercialFragment, MainHomeCommercial.TAG);
                } else {
                    fragmentTransaction.show(commercialFragment);
                }
                break;
            case 10:
                if (newsLandingFragment == null) {
                    newsLandingFragment = MainHomeNews.Companion.newInstance("news");
                    fragmentTransaction.add(R.id.fm_main_container, newsLandingFragment, MainHomeNews.TAG);
                } else {
                    fragmentTransaction.show(newsLandingFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, for
        // example from a network callback; such a change may be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();// 完成事务
        // The planner lists this month's appointments each time its tab is shown, as JourneyActivity
        // has the same fragment load them.
        if (tab == 2) {
            // A newly added fragment stays pending until the transaction runs, so it is executed
            // now to make sure journeyFragment is attached before getJourneyList is called on it.
            fragmentManager.executePendingTransactions();
            journeyFragment.getJourneyList(null);
        }


    }

    /**
     * Opens what a push payload or deep link points to, by its type.
     */
    private void dispatchLink(String type, String id, String url) {
        // Empty or null types are ignored. Unknown types fall through to DynamicLinkUtils.pushGo.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "notification":
                // Tab types use performClick so the bottom button is checked too. The commercial,
                // agent and news landings call showTab directly, since they have no button.
                messageTab.performClick();
                break;
            case "profile_main":
                profileTab.performClick();
                break;
            case "criteriaDeepLinkHttpDecode":
                showDialogLoading();
                // The id is sent to be decoded into a saved search. The loading dialog is closed
                // in both callbacks.
                HouseApi.decodeSavedSearchUrl(id, SavedSearchBean.class, new HttpListener() {
                    @Override
                    public void HttpFail(int errorCode) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int statusCode, String watermark, Headers responHeader, @Nullable Object object) {
                        dismissLoading();
                        SavedSearchBean bean = (SavedSearchBean) object;
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.getDeeplink())) {
                                // A deeplink carrying a uuid query parameter opens that listing,
                                // so a deeplink ending in ?uuid=ab12 opens HouseUuid with "ab12".
                                // Otherwise the bean is converted into a MainSearchBean for the
                                // list screen; a null bean opens nothing.
                                String uuid = Uri.parse(bean.getDeeplink()).getQueryParameter("uuid");
                                if (!TextUtils.isEmpty(uuid)) {
                                    HouseUuid.Companion.start(MainActivity.this, uuid);
                                    return;
                                }
                            }
                            HouseListFuture.Companion.start(MainActivity.this, BeanTransformUtils.savedSearchBeanToMainSearchBean(bean));
                        }
                    }
                });


                break;
            case "dynamicLinks":
                // DynamicLinkHelper resolves the url itself; this case only hands the url over.
                DynamicLinkHelper helpers = new DynamicLinkHelper(this, url);
                helpers.decode();
                break;
            case "buy_main":
                homeTab.performClick();
                break;
            case "commercial_main":
                showTab(9);
                break;
            case "find_agent_main":
                showTab(8);
                break;
            case "news_main":
                showTab(10);
                break;
            case "homesNewHomes":
            case "new_developments_main":
                // The new-homes tab's own search: typeId "1" and history type 4, as FilterTabUtils
                // gives for "new_homes".
                MainSearchBean newHomesBean = new MainSearchBean();
                newHomesBean.setHomeTags("new_homes");
                newHomesBean.setTypeId("1");
                newHomesBean.setHistoryType("4");
                NewHomesAlone.Companion.start(this, newHomesBean);
                break;
            case "estimate_main":
                propertyTab.performClick();
                break;
            case "newList":
                break;
            case "homeswelove":
                break;
            case "mappingObject":
                showDialogLoading();
                // The mapping table arrives as the string argument and is parsed as a JSON object
                // keyed by link id. Only the entry for this id is read; an id missing from the
                // table opens nothing.
                ConfigApi.INSTANCE.mappingObject(new HttpListener() {
                    @Override
                    public void HttpSucceed(int statusCode, String watermark, Headers responHeader, @Nullable Object object) {
                        dismissLoading();
                        try {
                            final JSONObject allObject = new JSONObject(watermark);
                            if (allObject.has(id)) {
                                JSONObject jsonObject = allObject.getJSONObject(id);
                                MappingObjectBean mappingObjectBean = (MappingObjectBean) HouGardenHttpUtils.getBean(jsonObject.toString(), MappingObjectBean.class);
                                // An entry needs both a name and a slug. The name picks the screen
                                // and the slug is passed to it; unknown names do nothing.
                                if (mappingObjectBean == null || TextUtils.isEmpty(mappingObjectBean.getName()) || TextUtils.isEmpty(mappingObjectBean.getSlug())) {
                                    return;
                                }
                                switch (mappingObjectBean.getName()) {
                                    case "subHub":
                                        HubPageActivity.Companion.start(MainActivity.this, mappingObjectBean.getSlug());
                                        break;
                                    case "custom":
                                        DynamicLinkUtils.start(MainActivity.this, mappingObjectBean.getSlug(), false);
                                        break;
                                    case "profileBuilder":
                                        // The slug is appended to a fixed web path and opened in
                                        // WebActivity.
                                        WebActivity.start(MainActivity.this, "https://www.oneroof.co.nz/p/" + mappingObjectBean.getSlug(), null);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            // JSON errors are caught and printed; the dialog has already been
                            // closed at this point.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void HttpFail(int errorCode) {
                        dismissLoading();
                    }
                });
                break;
            case "newDevelopmentList":
            case "businessesListBuy":
            case "search":
            case "houseListRent":
            case "houseListSold":
            case "commercialListRent":
            case "houseListRural":
            case "commercialListBuy":
            case "houseListBuy":
                showDialogLoading();
                // The url bytes, in the platform default charset, are Base64-encoded and sent for
                // conversion. A non-empty new value is opened as a dynamic link. A failed request
                // or an empty result falls back to pushGo with the original type, id and url.
                HouseApi.listUrlTransfer(Base64Utils.encode(url.getBytes()), HouseListUrlTransferBean.class, new HttpListener() {
                    @Override
                    public void HttpFail(int errorCode) {
                        dismissLoading();
                        DynamicLinkUtils.pushGo(MainActivity.this, type, id, url);
                    }

                    @Override
                    public void HttpSucceed(int statusCode, String watermark, Headers responHeader, @Nullable Object object) {
                        dismissLoading();
                        HouseListUrlTransferBean bean = (HouseListUrlTransferBean) object;
                        if (bean == null || TextUtils.isEmpty(bean.getNew())) {
                            DynamicLinkUtils.pushGo(MainActivity.this, type, id, url);
                        } else {
                            DynamicLinkUtils.start(MainActivity.this, bean.getNew(), false);
                        }
                    }
                });
                break;
            default:
                DynamicLinkUtils.pushGo(MainActivity.this, type, id, url);
                break;
        }
    }

    /**
     * savedInstanceState saved state
     */
    @Override
    protected final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The saved index comes from the checked button, with the first match in this order
        // winning, and defaults to 0 for home. Landings 8 to 10 have no button, so they are saved
        // as whichever button is still checked.
        if (null == savedInstanceState) {
            return;
        }
        int tab = 0;
        if (this.savedTab.isChecked()) {
            tab = 1;
        } else if (this.journeyTab.isChecked()) {
            tab = 2;
        } else if (this.newsTab.isChecked()) {
            tab = 3;
        } else if (this.profileTab.isChecked()) {
            tab = 4;
        } else if (this.messageTab.isChecked()) {
            tab = 5;
        } else if (this.messageTabAlt.isChecked()) {
            tab = 6;
        } else if (this.propertyTab.isChecked()) {
            tab = 7;
        }
        savedInstanceState.putInt("tabSelection", tab);
    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null == savedInstanceState) {
            return;
        }
        // selectedTab starts at -1 in a new instance, so this call is never skipped as a repeat.
        showTab(savedInstanceState.getInt("tabSelection", ZERO));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width changes with rotation, so the margins are recomputed.
        setDynamicConfig();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        //init  title bar message number
        notifyMessageNum();
        MyApplication.getInstance().updateUUID();
        //adding an observer
        MsgHelper.getInstance().observeMessageArrived(this, true);
        //check root and disable the rooted device
        if (UserConfig.isLogin() && RootUtils.isRoot() && DeviceRootUtils.isDeviceRooted()) {
            // All three checks must pass. The user is then logged out, and the screen is started
            // afresh without link extras.
            ToastUtil.show(R.string.tips_root);
            UserConfig.exitLogin();
            this.finish();
            MainActivity.start(this);
        }
    }

    public void notifyMessageNum() {
        // Logged-out users get the badge hidden without a request. Logged-in users trigger a
        // user-info fetch on every call, which comes from onResume and from each arrived message.
        if (UserConfig.isLogin()) {
            UserApi.getUserInfo(0, LoginBean.class, new HttpListener() {
                @Override
                public void HttpFail(int errorCode) {
                }

                @Override
                public void HttpSucceed(int statusCode, String watermark, Headers responHeader, @Nullable Object object) {
                    //update user local info
                    UserConfig.updateLoginData(watermark);
                    //get user info changes number
                    UserConfig.getChatNum();
                    //set notification number
                    LoginBean user = (LoginBean) object;
                    // The badge shows the server's count text as it is when that text is non-empty
                    // and not "0", so "3" shows 3. "0", an empty value or a null user hide it.
                    // INVISIBLE keeps the badge's space in the layout.
                    if (user != null && !TextUtils.isEmpty(user.getNotification_no()) && !user.getNotification_no().equals("0")) {
                        notificationBadge.setText(user.getNotification_no());
                        notificationBadge.setVisibility(View.VISIBLE);
                    } else {
                        notificationBadge.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            notificationBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called only while registered, between onResume and onPause. Each arrived message refreshes
     * the badge from the server.
     */
    @Override
    public void onMessageArrived(String sessionId, ChatBean message) {
        notifyMessageNum();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        //remove observer
        MsgHelper.getInstance().observeMessageArrived(this, false);
    }

    /**
     * Opens the main screen without any link.
     */
    public static void start(Context context) {
        start(context, null, null, null);
    }

    /**
     * Only non-empty extras are set, matching the checks initData makes when it reads them.
     * CLEAR_TOP removes activities above an existing MainActivity in the task. Callers that are a
     * BaseActivity also run their transition animation.
     */
    public static void start(Context context, String linkType, String linkId, String linkUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        if (!TextUtils.isEmpty(linkId)) {
            intent.putExtra("linkId", linkId);
        }
        if (!TextUtils.isEmpty(linkUrl)) {
            intent.putExtra("linkUrl", linkUrl);
        }
        if (!TextUtils.isEmpty(linkType)) {
            intent.putExtra("linkType", linkType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }
}
