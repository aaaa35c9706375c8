/*
 * Shows new-home listings for the MainSearchBean passed in the launching Intent, in either a
 * NewHomeSearchHouseMap fragment or a SchoolSearchHouseList fragment on one screen. initListener
 * finds both fragments and hides them. initData then reads the bean, shows the map fragment and
 * loads it, so initListener must run before initData. getRequestMap turns the bean, plus the
 * filter and open-home choices returned by child screens, into query parameters, and it also
 * restyles the filter and open-home labels. The tv_switch label decides which fragment is active,
 * and so which one refreshData reloads and getCurrentRequestMap asks.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SerializableMap;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.oneroof.fragment.NewHomeSearchHouseMap;
import com.obtalor.oneroof.fragment.SchoolSearchHouseList;
import com.obtalor.oneroof.ui_app.house.HouseFilter;
import com.obtalor.oneroof.ui_app.house.HouseListOpenHome;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 找新房房源列表
 */
public class NewHomeSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Search criteria from the "bean" extra. If it is null, initData closes the screen;
     * getRequestMap and onClick read it directly.
     */
    private MainSearchBean searchBean;

    /**
     * Both fragments are found by container id in initListener, not created here; the tv_switch
     * label tells which one is showing.
     */
    private NewHomeSearchHouseMap houseMapFragment;
    private SchoolSearchHouseList schoolHouseFragment;

    /**
     * Open-home choice from the result with code 2. The date is sent as openhomeDate, and while it
     * is non-empty the label replaces the tv_openHome text.
     */
    private String openHomeDate = null;//开放日期
    private String openHomeLabel = null;
    /**
     * Value from the result with code 48, sent as the "filter" parameter; a non-empty value also
     * turns tv_filter green.
     */
    private String filterText = null; //选择的房源状态

    /**
     * 传回接口的请求参数
     */
    public Map<String, String> getRequestMap() {
        // Built fresh on every call, so a criterion cleared in searchBean is dropped from the next
        // request. Besides building the map, the method restyles tv_filter and tv_openHome and
        // hands the map to AnalyzeApi.specificSearch, so each call from refreshData, or from the
        // fallback in getCurrentRequestMap, has these side effects.
        HashMap<String, String> requestMap = new HashMap<>();
        // typeId is always "1" here; every other key appears only when its value is non-empty.
        requestMap.put("typeId", "1");

        if (!TextUtils.isEmpty(searchBean.getNewHomes())) {
            requestMap.put("newHomes", searchBean.getNewHomes());
        }
        // Each area level is added only when the bean holds areas of that level, and each goes
        // under its own key: suburbId, districtId or regionId.
        if (!AppHelpers.hasNoAreas(searchBean, "suburb")) {
            AppHelpers.putAreaIds(searchBean, "suburb", requestMap, "suburbId");
        }
        if (!AppHelpers.hasNoAreas(searchBean, "district")) {
            AppHelpers.putAreaIds(searchBean, "district", requestMap, "districtId");
        }
        if (!AppHelpers.hasNoAreas(searchBean, "region")) {
            AppHelpers.putAreaIds(searchBean, "region", requestMap, "regionId");
        }
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            // A plus sign is sent in its percent-encoded form, so "500000+" becomes "500000%2b"; a
            // literal plus in a query can be decoded as a space.
            if (searchBean.getPrice().contains("+")) {
                requestMap.put("price", searchBean.getPrice().replace("+", "%2b"));
            } else {
                requestMap.put("price", searchBean.getPrice());
            }
        }
        //筛选
        if (!TextUtils.isEmpty(searchBean.getCategoryId())) {
            requestMap.put("categoryId", searchBean.getCategoryId());
        }
        if (!TextUtils.isEmpty(searchBean.getBedrooms())) {
            requestMap.put("bedrooms", searchBean.getBedrooms());
        }
        if (!TextUtils.isEmpty(searchBean.getBathrooms())) {
            requestMap.put("bathrooms", searchBean.getBathrooms());
        }
        if (!TextUtils.isEmpty(searchBean.getCarspaces())) {
            requestMap.put("carspaces", searchBean.getCarspaces());
        }
        //添加filter字段
        if (!TextUtils.isEmpty(filterText)) {
            requestMap.put("filter", filterText);
            // The label colour shows whether a filter is active: green when set, grey when
            // cleared.
            setTextColorRes(R.id.tv_filter, R.color.colorGreen);
        } else {
            setTextColorRes(R.id.tv_filter, R.color.colorGraySuitable);
        }
        //添加openhomeDate字段
        if (!TextUtils.isEmpty(openHomeDate)) {
            requestMap.put("openhomeDate", openHomeDate);
            setTextColorRes(R.id.tv_openHome, R.color.colorGreen);
            // openHomeLabel is shown only while a date is set; otherwise the default open-home
            // title comes back.
            setText(R.id.tv_openHome, openHomeLabel);
        } else {
            setTextColorRes(R.id.tv_openHome, R.color.colorGraySuitable);
            setText(R.id.tv_openHome, BaseApplication.getResString(R.string.house_list_openHome_title));
        }

        if (!TextUtils.isEmpty(searchBean.getIsShowroom())) {
            requestMap.put("isShowroom", searchBean.getIsShowroom());
        }
        if (!TextUtils.isEmpty(searchBean.getLandArea())) {
            // Same plus-sign encoding as price.
            if (searchBean.getLandArea().contains("+")) {
                requestMap.put("landArea", searchBean.getLandArea().replace("+", "%2b"));
            } else {
                requestMap.put("landArea", searchBean.getLandArea());
            }
        }
        if (!TextUtils.isEmpty(searchBean.getExtTab())) {
            requestMap.put("extTab", searchBean.getExtTab());
        }
        // Runs each time the map is built, with the finished parameters.
        AnalyzeApi.specificSearch(0, "4", requestMap, null);

        return requestMap;
    }

    /**
     * When the label reads house_list_list, the map fragment is the visible one, because onClick
     * sets that label when it shows it; so the visible fragment is asked for its request map. If
     * that returns null, or the label matches neither string, a freshly built map from
     * getRequestMap is used instead.
     */
    private Map<String, String> getCurrentRequestMap() {
        Map<String, String> requestMap = null;
        if (TextUtils.equals(getViewText(R.id.tv_switch), BaseApplication.getResString(R.string.house_list_list))) {
            requestMap = houseMapFragment.getRequestMap();
        }
        if (TextUtils.equals(getViewText(R.id.tv_switch), BaseApplication.getResString(R.string.house_list_map))) {
            requestMap = schoolHouseFragment.getRequestMap();
        }
        return requestMap == null ? getRequestMap() : requestMap;
    }

    /**
     * Passes a newly built map to the visible fragment only; the hidden one is reloaded when
     * tv_switch switches to it, since onClick calls this method after swapping.
     */
    private void refreshData() {
        if (TextUtils.equals(getViewText(R.id.tv_switch), BaseApplication.getResString(R.string.house_list_list))) {
            houseMapFragment.loadAddressDetails(getRequestMap());
        }
        if (TextUtils.equals(getViewText(R.id.tv_switch), BaseApplication.getResString(R.string.house_list_map))) {
            schoolHouseFragment.loadSchoolHouse(getRequestMap());
        }
    }

    /**
     * A null context starts nothing; a null bean still starts the screen, which then closes itself
     * in initData.
     */
    public static void start(Context context, MainSearchBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewHomeSearchActivity.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_home_search;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle instanceState) {
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle instanceState) {
        // A missing extra ends the screen with an error toast before any view is filled.
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        // A non-empty extTab hides the open-home button. Otherwise setTips is called on
        // houseMapFragment, which must already have been assigned in initListener.
        if (!TextUtils.isEmpty(searchBean.getExtTab())) {
            findViewById(R.id.tv_openHome).setVisibility(View.GONE);

        } else {
            houseMapFragment.setTips(3, null);
            findViewById(R.id.tv_openHome).setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(searchBean.getTitle())) {
            setText(R.id.tv_search_title, searchBean.getTitle());
        }

        setText(R.id.tv_list_total, SuburbUtils.getContent(searchBean));

        // The label house_list_list pairs with the map fragment being shown; onClick, refreshData
        // and getCurrentRequestMap rely on this pairing.
        setText(R.id.tv_switch, R.string.house_list_list);//设置默认显示列表模式
        // Both fragments were hidden in initListener, so this makes the map fragment the default
        // view.
        getSupportFragmentManager().beginTransaction().show(houseMapFragment).commitAllowingStateLoss();
        refreshData();

        /**
         * 如果标题为未定义且保存了区域列表，则调用接口获取区域名称
         */
        if (TextUtils.equals(searchBean.getTitle(), BaseApplication.getResString(R.string.undefined))
                && searchBean.getList() != null && !searchBean.getList().isEmpty()) {

            // Runs only when the title equals the undefined placeholder and the bean has saved
            // areas: the ids for each level are looked up so real names can replace the
            // placeholder.
            String suburbIds = SuburbUtils.getSearchIds(searchBean.getList(), "suburb");
            String districtIds = SuburbUtils.getSearchIds(searchBean.getList(), "district");
            String regionIds = SuburbUtils.getSearchIds(searchBean.getList(), "region");

            // No lookup is made when all three id strings are empty.
            if (!TextUtils.isEmpty(suburbIds) || !TextUtils.isEmpty(districtIds) || !TextUtils.isEmpty(regionIds)) {
                showDialogLoading();
                PlaceApi.locationLabel(0, suburbIds, districtIds, regionIds,
                        null, null, SuburbBean[].class, new HttpListener() {
                            @Override
                            public void HttpFail(int reqCode) {
                                // On failure the placeholder title stays.
                                dismissLoading();
                            }

                            @Override
                            public void HttpSucceed(int reqCode, String msg, Headers header, Object entity) {
                                dismissLoading();

                                // A null array leaves the title unchanged; null items inside it
                                // are skipped.
                                SuburbBean[] bean = (SuburbBean[]) entity;
                                if (bean == null) {
                                    return;
                                }

                                ArrayList<SearchAreaDb> list = new ArrayList<>();
                                for (SuburbBean item : bean) {
                                    if (item == null) {
                                        continue;
                                    }
                                    SearchAreaDb db = new SearchAreaDb();
                                    db.setLevel(item.getLevel());
                                    db.setAreaId(item.getId());
                                    db.setLng(item.getLng());
                                    db.setLat(item.getLat());
                                    db.setLabel(item.getLabel());
                                    list.add(db);
                                }
                                // The bean's area list is replaced by the looked-up entries and
                                // the title is rebuilt from them; tv_search later hands this same
                                // bean to the criteria screens.
                                searchBean.setList(list);
                                searchBean.setTitle(SuburbUtils.getTitle(list));

                                setText(R.id.tv_search_title, searchBean.getTitle());
                            }
                        });
            }
        }
    }

    @Override
    protected final void initListener() {
        findViewById(R.id.tv_search).setOnClickListener(NewHomeSearchActivity.this);
        findViewById(R.id.tv_filter).setOnClickListener(NewHomeSearchActivity.this);
        findViewById(R.id.tv_openHome).setOnClickListener(NewHomeSearchActivity.this);
        findViewById(R.id.tv_switch).setOnClickListener(NewHomeSearchActivity.this);
        findViewById(R.id.iv_back).setOnClickListener(NewHomeSearchActivity.this);

        // Fragments come from the layout by container id; both are hidden here, and initData then
        // shows the map one.
        houseMapFragment = (NewHomeSearchHouseMap) getSupportFragmentManager().findFragmentById(R.id.school_map_contain_agents);
        schoolHouseFragment = (SchoolSearchHouseList) getSupportFragmentManager().findFragmentById(R.id.school_nearby_contain);
        getSupportFragmentManager().beginTransaction().hide(houseMapFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(schoolHouseFragment).commitAllowingStateLoss();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens are started with request code 0, so results are told apart only by
        // resultCode: 48 for the filter and 2 for the open-home choice. A non-zero code without
        // data shows an error toast; code 0 reaches the switch but matches no case.
        if (resultCode == 0 || data != null) {
            switch (resultCode) {
                case 48:
                    //筛选界面
                    filterText = data.getStringExtra("filter");
                    // Reloads the visible fragment so the new value applies at once.
                    refreshData();
                    break;
                case 2:
                    //设置开放日
                    openHomeDate = data.getStringExtra("openHome");
                    openHomeLabel = data.getStringExtra("openHomeLabel");
                    refreshData();
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.show(R.string.tips_error);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // extTab chooses which criteria screen edits the bean, the same condition that
                // hides the open-home button in initData.
                if (!TextUtils.isEmpty(searchBean.getExtTab())) {
                    NewDevelopmentFilter.start(this, searchBean);
                } else {
                    NewHomeFilter.start(this, searchBean);
                }
                break;
            case R.id.tv_openHome:
                Bundle bundle_openHome = new Bundle();
                SerializableMap serializableMap = new SerializableMap();
                // The open-home screen gets the visible fragment's parameters wrapped in a
                // SerializableMap, plus the currently chosen date under "openHome".
                serializableMap.setMap(getCurrentRequestMap());
                bundle_openHome.putSerializable("map", serializableMap);
                startActivityForResult(new Intent(this, HouseListOpenHome.class).putExtras(bundle_openHome)
                        .putExtra("openHome", openHomeDate), 0);
                openActivityAnimVertical();
                break;
            case R.id.tv_switch:
                // The label names the mode to switch to. If it reads house_list_map, the list
                // fragment is visible, so the map fragment is shown and the label becomes
                // house_list_list; the other branch does the reverse.
                if (TextUtils.equals(getViewText(R.id.tv_switch), BaseApplication.getResString(R.string.house_list_map))) {
                    setText(R.id.tv_switch, R.string.house_list_list);
                    getSupportFragmentManager().beginTransaction().show(houseMapFragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().hide(schoolHouseFragment).commitAllowingStateLoss();
                } else {
                    setText(R.id.tv_switch, R.string.house_list_map);
                    getSupportFragmentManager().beginTransaction().hide(houseMapFragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(schoolHouseFragment).commitAllowingStateLoss();
                }
                refreshData();
                break;
            case R.id.iv_back:
                finish();
                closeActivityAnim();
                break;
            case R.id.tv_filter:
                Bundle bundle = new Bundle();
                // The filter screen gets the visible fragment's parameters under "map"; its choice
                // comes back with result code 48.
                bundle.putSerializable("map", (Serializable)getCurrentRequestMap());
                startActivityForResult(new Intent(this, HouseFilter.class).putExtras(bundle), 0);
                openActivityAnimVertical();
                break;
            default:
                break;
        }
    }
}
