/*
 * Shows the results of an affordability search, switching between a map fragment and a list
 * fragment that share the query built by getRequestMap. The toolbar subtitle text serves as the
 * mode flag: the list label means the map fragment is visible, and the map label means the list
 * fragment is. Filter and open-home screens return values through onActivityResult (codes 48 and
 * 2), which are stored in fields and folded into the next request. Building a request also
 * recolours the filter and open-home buttons and sends an analytics call, so every refresh does
 * both.
 */
package com.obtalor.oneroof.ui_app.something;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.ParamMaps;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.bean.AffordabilityBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SerializableMap;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.PriceUtils;
import com.obtalor.oneroof.fragment.AffordabilitySearchHouseMap;
import com.obtalor.oneroof.fragment.SchoolSearchHouseList;
import com.obtalor.oneroof.ui_app.house.HouseFilter;
import com.obtalor.oneroof.ui_app.house.HouseListOpenHome;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * affordability 搜索结果页面
 */
public class AffordabilitySearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must carry a non-empty avm, which getRequestMap uses as the upper price bound; without it
     * initData closes the screen.
     */
    private MainSearchBean searchBean;
    private AffordabilityBean affordabilityBean;

    /**
     * openHome 日期
     */
    private String openHomeDate = null;
    /**
     * Shown as the open-home button text whenever openHomeDate is set.
     */
    private String openHomeLabel = null;

    /**
     * house filter
     */
    private String filter = null;

    /**
     * Both fragments are found and hidden in initListener, and after that only one is shown at a
     * time.
     */
    private AffordabilitySearchHouseMap houseMapFragment;
    private SchoolSearchHouseList houseListFragment;

    /**
     * Asks the visible fragment for its current request map. The subtitle shows the label of the
     * other view, so the list label selects the map fragment. A null map falls back to a freshly
     * built one, which also triggers getRequestMap's side effects.
     */
    private Map<String, String> getActiveRequestMap() {
        Map<String, String> map = null;
        if (TextUtils.equals(getViewText(R.id.common_toolbar_subtitle), BaseApplication.getResString(R.string.house_list_list)))
            map = houseMapFragment.getRequestMap();
        // 根据当前展示内容来处理
        if (TextUtils.equals(getViewText(R.id.common_toolbar_subtitle), BaseApplication.getResString(R.string.house_list_map)))
            map = houseListFragment.getRequestMap();
        if (map == null) {
            map = getRequestMap();
        }
        return map;
    }


    /**
     * refresh
     */
    private void refreshData() {
        if (TextUtils.equals(getViewText(R.id.common_toolbar_subtitle), BaseApplication.getResString(R.string.house_list_list)))
            houseMapFragment.loadAddressDetails(getRequestMap());
        if (TextUtils.equals(getViewText(R.id.common_toolbar_subtitle), BaseApplication.getResString(R.string.house_list_map)))
            houseListFragment.loadSchoolHouse(getRequestMap());
    }

    /**
     * @param affordabilityBean 初始化的内容
     */
    public static void start(Context context, MainSearchBean searchBean, AffordabilityBean affordabilityBean) {
        // Null beans are omitted, and initData then treats a missing search bean as an error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AffordabilitySearchActivity.class);
        Bundle bundle = new Bundle();
        if (searchBean != null) {
            bundle.putSerializable("bean", searchBean);
        }
        if (affordabilityBean != null) {
            bundle.putSerializable("affordabilityBean", affordabilityBean);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_affordability_search;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        affordabilityBean = (AffordabilityBean) getIntent().getSerializableExtra("affordabilityBean");
        // Closes the screen when avm is missing, because getRequestMap builds the price range from
        // it.
        if (searchBean == null || TextUtils.isEmpty(searchBean.getAvm())) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        } else {
            if (!TextUtils.isEmpty(searchBean.getTitle())) {
                setToolTitle(searchBean.getTitle());
            }
            if (affordabilityBean != null) {
                // Fills the {price}, {available}, {years} and {rate} placeholders; only the income
                // is formatted by PriceUtils, and the other values are inserted as stored.
                setSubtitle(BaseApplication.getResString(R.string.main_search_affordability_subtitle)
                        .replace("{price}", PriceUtils.toShowSinglePrice(affordabilityBean.getHouseholdIncome()))
                        .replace("{available}", affordabilityBean.getMortgageRepayments())
                        .replace("{years}", affordabilityBean.getLoanLength())
                        .replace("{rate}", affordabilityBean.getInterestRate()));
            }
            // The subtitle names the view you can switch to, so it reads "list" while the map is
            // shown.
            setText(R.id.common_toolbar_subtitle, R.string.house_list_list);
            getSupportFragmentManager().beginTransaction()
                    .show(houseMapFragment)
                    .commitAllowingStateLoss();
            // The list label set above makes refreshData load the map fragment.
            refreshData();
            if (affordabilityBean != null) {
                // The affordability tips are given to the map fragment.
                houseMapFragment.setTips(0, affordabilityBean.getTips());
            }
        }
    }

    @Override
    protected final void initListener() {
        findViewById(R.id.toolbar_common_btn_filter).setOnClickListener(this);
        findViewById(R.id.common_toolbar_btn_filter).setOnClickListener(this);
        findViewById(R.id.common_toolbar_btn_openhome).setOnClickListener(this);
        findViewById(R.id.common_toolbar_subtitle).setOnClickListener(this);

        // Fragments are looked up here, so initListener must run before initData, which shows and
        // loads them.
        houseMapFragment = (AffordabilitySearchHouseMap) getSupportFragmentManager().findFragmentById(R.id.affordability_search_house_map);
        houseListFragment = (SchoolSearchHouseList) getSupportFragmentManager().findFragmentById(R.id.affordability_search_house_list);

        getSupportFragmentManager().beginTransaction()
                .hide(houseMapFragment)
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .hide(houseListFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results or results with data pass this check. Code 2 stores the open-home date
        // and label, code 48 stores the filter, and each then refreshes. A canceled result with
        // code 0 matches neither and changes nothing. Any other result without data shows an error
        // toast.
        if (resultCode == Activity.RESULT_CANCELED || data != null) {
            if (resultCode == 2) {
                openHomeDate = data.getStringExtra("openHome");
                openHomeLabel = data.getStringExtra("openHomeLabel");
                refreshData();
            } else if (resultCode == 48) {
                filter = data.getStringExtra("filter");
                refreshData();
            }
        } else {
            ToastUtil.show(R.string.tips_error);
        }
    }

    @Override
    public void onClick(View v) {
        // A single bundle is shared by the cases below.
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            // 打开 affordability 筛选页面重新搜索
            case R.id.toolbar_common_btn_filter:
                // Reopens the filter screen with isMainOpen set to false; this results screen is
                // not finished.
                AffordabilityFilter.start(this, searchBean, affordabilityBean, false);
                break;

            // 房源筛选
            case R.id.common_toolbar_btn_filter:
                // HouseFilter receives the visible fragment's map under "map", and request code 0
                // is used for it.
                bundle.putSerializable("map", (Serializable) getActiveRequestMap());
                startActivityForResult(new Intent(this, HouseFilter.class)
                        .putExtras(bundle), 0);
                openActivityAnimVertical();
                break;
            case R.id.common_toolbar_btn_openhome:
                // The open-home screen receives the map wrapped in a SerializableMap, plus the
                // current open-home date.
                SerializableMap serializableMap2 = new SerializableMap();
                serializableMap2.setMap(getActiveRequestMap());
                bundle.putSerializable("map", serializableMap2);
                startActivityForResult(new Intent(this, HouseListOpenHome.class)
                        .putExtras(bundle).putExtra("openHome", openHomeDate), 0);
                openActivityAnimVertical();
                break;
            case R.id.common_toolbar_subtitle:
                // Toggles the view. When the subtitle shows the map label, the map is shown and
                // the label becomes "list"; otherwise the list is shown and the label becomes
                // "map". refreshData then queries the newly visible fragment.
                if (TextUtils.equals(getViewText(R.id.common_toolbar_subtitle), BaseApplication.getResString(R.string.house_list_map))) {
                    setText(R.id.common_toolbar_subtitle, R.string.house_list_list);
                    getSupportFragmentManager().beginTransaction()
                            .show(houseMapFragment)
                            .commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction()
                            .hide(houseListFragment)
                            .commitAllowingStateLoss();
                } else {
                    setText(R.id.common_toolbar_subtitle, R.string.house_list_map);
                    getSupportFragmentManager().beginTransaction()
                            .hide(houseMapFragment)
                            .commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction()
                            .show(houseListFragment)
                            .commitAllowingStateLoss();
                }
                refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * 构造当前搜索内容
     */
    public Map<String, String> getRequestMap() {
        // Always sends typeId "1" and surrounding "1". avm becomes a range starting at zero, so
        // avm "800000" gives "0-800000". Suburb, district and region ids are added under suburbId,
        // districtId and regionId only when areas of that kind exist.
        HashMap<String, String> map = ParamMaps.mapOf("typeId", "1");
        // 价格范围
        map.put("avm", "0" + "-" + searchBean.getAvm());
        // region
        if (!AppHelpers.hasNoAreas(searchBean, "suburb")) {
            AppHelpers.putAreaIds(searchBean, "suburb", map, "suburbId");
        }
        if (!AppHelpers.hasNoAreas(searchBean, "district")) {
            AppHelpers.putAreaIds(searchBean, "district", map, "districtId");
        }
        if (!AppHelpers.hasNoAreas(searchBean, "region")) {
            AppHelpers.putAreaIds(searchBean, "region", map, "regionId");
        }
        // filter
        if (!TextUtils.isEmpty(filter)) {
            map.put("filter", filter);
            setTextColorRes(R.id.common_toolbar_btn_filter, R.color.colorGreen);
        } else {
            setTextColorRes(R.id.common_toolbar_btn_filter, R.color.colorGraySuitable);
        }
        // openHome
        if (!TextUtils.isEmpty(openHomeDate)) {
            map.put("openhomeDate", openHomeDate);
            setTextColorRes(R.id.common_toolbar_btn_openhome, R.color.colorGreen);
            setText(R.id.common_toolbar_btn_openhome, openHomeLabel);
        } else {
            setTextColorRes(R.id.common_toolbar_btn_openhome, R.color.colorGraySuitable);
            setText(R.id.common_toolbar_btn_openhome, BaseApplication.getResString(R.string.house_list_openHome_title));
        }
        map.put("surrounding", "1");
        // The analytics call runs on every build, passing the household income only when an
        // affordability bean exists.
        if (affordabilityBean != null) {
            AnalyzeApi.specificSearch(0, "1", affordabilityBean.getHouseholdIncome(), map, null);
        } else {
            AnalyzeApi.specificSearch(0, "1", null, map, null);
        }
        return map;
    }

}
