/*
 * Shows property search results inside a commute area around one chosen place, as either a map or
 * a list. start() passes the place bean, the commute amount and unit, and the transport mode.
 * initData() then looks up the place's coordinates with the Google Places details call, and
 * loadCommuteArea() fetches the reachable area's boundary from HouseApi. refreshData() sends the
 * shared request map from getRequestMap() and the boundary to whichever fragment is visible.
 * Filter and open-home results come back through onActivityResult and feed the same map; picking
 * another transport mode reloads the area.
 */
package com.obtalor.oneroof.ui_app.something;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.ParamMaps;
import com.google.android.gms.maps.model.LatLng;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.api.GooglePlacesApi;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.CommuteAddressBean;
import com.obtalor.baseutils.bean.PlaceScopeBean;
import com.obtalor.baseutils.bean.SerializableMap;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.oneroof.fragment.CommuteSearchHouseMap;
import com.obtalor.oneroof.fragment.SchoolSearchHouseList;
import com.obtalor.oneroof.ui_app.house.HouseFilter;
import com.obtalor.oneroof.ui_app.house.HouseListOpenHome;
import com.obtalor.oneroof.view.CommuteTransportView;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * @description 交通出行找房结果
 */
public class CommuteSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the transport-mode selector. It is shown only in map mode, and its callback is the
     * only way the mode changes after launch.
     */
    private CommuteTransportView          transportView;
    /**
     * Both fragments are looked up in initListener(), so initData() and refreshData() rely on
     * initListener() having already run.
     */
    private CommuteSearchHouseMap         houseMapFragment;
    private SchoolSearchHouseList         schoolListFragment;

    /**
     * Set only from onActivityResult (codes 2 and 48). When non-empty they are added to every
     * request map and turn their buttons green.
     */
    private String                       openHomeDate = null;
    private String                       openHomeLabel = null;//open home 按钮显示的文字
    private String                       filter = null;

    /**
     * Taken from the launch intent; any of the three is null when start() was given an empty
     * value.
     */
    private String                       searchNum;
    private String                       searchType;
    private String                       transportMode;
    /**
     * Kept as the raw strings from the place-details JSON and passed unchanged to HouseApi and the
     * map fragment.
     */
    private String                       latitude;
    private String                       longitude;
    /**
     * Built from the first ring of the first area result. It is cleared only when a new non-empty
     * ring arrives, so an empty area response keeps the previous boundary.
     */
    private ArrayList<LatLng>            boundaryPoints = new ArrayList<>();//地图范围

    /**
     * 更新title下面，交通数据
     */
    private void updateSubtitle() {
        // "1" gives Car, "2" Walk and "3" Cycle; anything else, including null, falls back to Bus.
        String         typeText = "Bus";
        if (TextUtils.equals(transportMode, "1")) {
            typeText = "Car";
        }else if (TextUtils.equals(transportMode, "2")) {
            typeText = "Walk";
        }else if (TextUtils.equals(transportMode, "3")) {
            typeText = "Cycle";
        }
        // With transportMode "2", searchNum "15" and searchType "min", {mode} becomes "Walk" and
        // {value} becomes "15min".
        setSubtitle(BaseApplication.getResString(R.string.main_search_commute_subtitle).replace("{mode}", typeText).replace("{value}", searchNum+searchType));
    }

    /**
     * The map/list button's label tells which view is visible: "list" means the map is showing,
     * "map" means the list is showing. Exactly one branch runs per call.
     */
    private void refreshData() {
        //当前显示地图
        if (TextUtils.equals(getViewText(R.id.house_list_map_list), BaseApplication.getResString(R.string.house_list_list))) {
            //更新地图
            houseMapFragment.clearMap();
            // Clears and reloads the map with a fresh request map, the boundary, the centre
            // coordinates and the commute settings.
            houseMapFragment.loadMapDetails(getRequestMap(), boundaryPoints, latitude, longitude, searchNum, searchType, transportMode);
            transportView.setVisibility(View.VISIBLE);
        }
        //当前显示列表
        if (TextUtils.equals(getViewText(R.id.house_list_map_list), BaseApplication.getResString(R.string.house_list_map))) {
            //更新列表
            schoolListFragment.loadSchoolHouse(getRequestMap(), boundaryPoints);
            // The list branch sends the boundary and hides the selector with INVISIBLE, so it
            // still keeps its space in the layout.
            transportView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing on a null context. The slide animation runs only when the caller is a
     * BaseActivity.
     */
    public     static    void    start(Context mContext, CommuteAddressBean bean, String searchNum, String searchType, String transportMode) {
        if (mContext == null) {
            return;
        }
        Intent      intent = new Intent(mContext, CommuteSearchActivity.class);
        if (bean != null) {
            Bundle  bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        // Empty values are not put in the intent, so initData() reads them back as null.
        if (!TextUtils.isEmpty(searchNum)) {
            intent.putExtra("searchNum", searchNum);
        }
        if (!TextUtils.isEmpty(searchType)) {
            intent.putExtra("searchType", searchType);
        }
        if (!TextUtils.isEmpty(transportMode)) {
            intent.putExtra("transportMode", transportMode);
        }
        // Reuses an existing instance of this screen in the task and closes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        if (mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_main_commute_result;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        transportView = (CommuteTransportView) findViewById(R.id.house_list_map_list_layout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

        // Reads the launch extras first, because updateSubtitle() and the first refreshData()
        // below depend on them.
        searchNum = getIntent().getStringExtra("searchNum");
        searchType = getIntent().getStringExtra("searchType");
        transportMode = getIntent().getStringExtra("transportMode");

        CommuteAddressBean       bean = (CommuteAddressBean) getIntent().getSerializableExtra("bean");
        // Without the place bean there is no place_id to look up, so the screen closes with an
        // error toast.
        if (bean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        if (!TextUtils.isEmpty(bean.getDescription())) {
            setToolTitle(bean.getDescription());
        }
        updateSubtitle();

        // Selects the launch mode in the selector, then starts in map mode by labelling the button
        // "list" and showing the map fragment.
        transportView.setCurrentCheckFromValue(transportMode);
        setText(R.id.house_list_map_list, R.string.house_list_list);
        getSupportFragmentManager().beginTransaction().show(houseMapFragment).commitAllowingStateLoss();
        // This first load runs before any coordinates or boundary exist. The area is loaded again
        // once the place details arrive.
        refreshData();
        // The tip text lower-cases the unit, so "15" with "Min" gives "15min".
        houseMapFragment.setTips(2, searchNum+(searchType == null ? "" : searchType.toLowerCase()));

        //加载经纬度
        showDialogLoading();
        // A loading dialog covers the two chained calls. Every failure path dismisses it and
        // closes the screen.
        GooglePlacesApi.placeDetails(0, bean.getPlace_id(), new HttpListener() {
            @Override
            public void HttpFail(int whichApi) {
                dismissLoading();
                ToastUtil.show(R.string.tips_error);
                finish();
                closeActivityAnim();
            }

            @Override
            public void HttpSucceed(int whichApi, String strSuc, Headers responseHeaders, Object classSuc) {
                try {
                    JSONObject      jsonObject = new JSONObject(strSuc);
                    // Walks result, then geometry, then location. Any missing key throws, and the
                    // catch below treats that like a non-OK status.
                    if (jsonObject.getString("status").equals("OK")) {
                        JSONObject      resultObject = new JSONObject(jsonObject.getString("result"));
                        JSONObject      geometryObject = new JSONObject(resultObject.getString("geometry"));
                        JSONObject      locationObject = new JSONObject(geometryObject.getString("location"));

                        latitude = locationObject.getString("lat");
                        longitude = locationObject.getString("lng");
                        loadCommuteArea();
                    }else{
                        dismissLoading();
                        ToastUtil.show(R.string.tips_error);
                        finish();
                        closeActivityAnim();
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    ToastUtil.show(R.string.tips_error);
                    finish();
                    closeActivityAnim();
                }
            }
        });
    }

    /**
     * Runs after the place lookup and again on each transport-mode change. It needs both
     * coordinates as non-empty strings.
     */
    private void  loadCommuteArea() {
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            dismissLoading();
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        //加载commute区域范围，成功之后加载地图数据
        HouseApi.commutePlaceScope(0, latitude, longitude, searchNum, searchType, transportMode, PlaceScopeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int whichApi) {
                dismissLoading();
                ToastUtil.show(R.string.tips_error);
                finish();
                closeActivityAnim();
            }

            @Override
            public void HttpSucceed(int whichApi, String strSuc, Headers responseHeaders, Object classSuc) {
                // The listener gets the body already parsed into the PlaceScopeBean[] class passed
                // above; dismissing the dialog first covers every branch below.
                PlaceScopeBean[]      result = (PlaceScopeBean[]) classSuc;
                dismissLoading();
                // With no area returned, the data is reloaded with whatever boundary is already
                // held.
                if (result == null || result.length == 0) {
                    refreshData();
                }else{
                    //保存区域范围
                    if (result[0].getGeometry() == null || result[0].getGeometry().getRings() == null || result[0].getGeometry().getRings().isEmpty() || result[0].getGeometry().getRings().get(0) == null || result[0].getGeometry().getRings().get(0).isEmpty() || result[0].getGeometry().getRings().get(0).get(0) == null || result[0].getGeometry().getRings().get(0).get(0).isEmpty()) {
                        refreshData();
                    }else{
                        // Only the first ring of the first result is used. Each point is a list of
                        // strings with longitude first, then latitude.
                        boundaryPoints.clear();
                        for (List<String> item : result[0].getGeometry().getRings().get(0)) {
                            if (item != null && item.size() >= 2) {
                                // An entry ["174.76", "-36.85"] becomes LatLng(-36.85, 174.76).
                                // Entries shorter than two items are skipped.
                                LatLng      point0 = new LatLng(Double.valueOf(item.get(1)), Double.valueOf(item.get(0)));
                                boundaryPoints.add(point0);
                            }
                        }
                        refreshData();
                    }
                }
            }
        });

    }

    @Override
    protected final void initListener() {
        findViewById(R.id.house_list_map_list).setOnClickListener(this);
        findViewById(R.id.house_list_filter).setOnClickListener(this);
        findViewById(R.id.house_list_openHome).setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_filter).setOnClickListener(this);


        // Both fragments start hidden. initData() then shows the map, and onClick() swaps between
        // the two.
        houseMapFragment = (CommuteSearchHouseMap) getSupportFragmentManager().findFragmentById(R.id.house_list_map_list_map);
        schoolListFragment = (SchoolSearchHouseList) getSupportFragmentManager().findFragmentById(R.id.house_list_map_list_list);
        getSupportFragmentManager().beginTransaction().hide(houseMapFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(schoolListFragment).commitAllowingStateLoss();

        //初始化交通工具监听
        transportView.setListener(new OnStringBackListener() {
            @Override
            public void onStringBack(String value) {
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                // An empty value from the selector is ignored. Otherwise the new mode updates the
                // subtitle and refetches the area, and that refetch refreshes the data.
                transportMode = value;
                updateSubtitle();
                showDialogLoading();
                loadCommuteArea();
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked. Any non-cancelled result without data only shows an error,
        // and a cancelled one falls through to default.
        if (resultCode != Activity.RESULT_CANCELED && data == null) {
            ToastUtil.show(R.string.tips_error);
            return;
        }
        switch (resultCode) {
            // Result code 2 returns the chosen open-home date and the label shown on its button.
            case 2:
                openHomeDate = data.getStringExtra("openHome");
                openHomeLabel = data.getStringExtra("openHomeLabel");
                refreshData();
                break;
            case 48:// 回调为48 为刷新filter
                filter = data.getStringExtra("filter");
                refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * Besides building the request, it recolours and relabels the filter and open-home buttons and
     * logs a search through AnalyzeApi. Each call therefore has these side effects.
     */
    public Map<String, String> getRequestMap() {
        // Every request carries typeId "1"; filter, openhomeDate and rect are added only when
        // present.
        HashMap<String, String> map = ParamMaps.mapOf("typeId", "1");
        if (!TextUtils.isEmpty(filter)) {
            map.put("filter", filter);
            setTextColorRes(R.id.house_list_filter, R.color.colorGreen);
        }else{
            setTextColorRes(R.id.house_list_filter, R.color.colorGraySuitable);
        }
        if (!TextUtils.isEmpty(openHomeDate)) {
            map.put("openhomeDate", openHomeDate);
            setTextColorRes(R.id.house_list_openHome, R.color.colorGreen);
            setText(R.id.house_list_openHome, openHomeLabel);
        }else{
            setTextColorRes(R.id.house_list_openHome, R.color.colorGraySuitable);
            setText(R.id.house_list_openHome, BaseApplication.getResString(R.string.house_list_openHome_title));
        }
        //列表模式
        if (TextUtils.equals(getViewText(R.id.house_list_map_list), BaseApplication.getResString(R.string.house_list_map))) {
            // Only the list mode gets a bounding rect, in the order west lng, east lng, south lat,
            // north lat. If the helpers return the smallest and largest coordinates, points
            // (-36.9, 174.7) and (-36.8, 174.8) give "174.7,174.8,-36.9,-36.8".
            String       rect = "";
            if (!boundaryPoints.isEmpty()) {
                LatLng mix = MapUtils.getMixLatlng(boundaryPoints);
                LatLng max = MapUtils.getMaxLatlng(boundaryPoints);
                //将min和max的范围放进rect里面
                rect = mix.longitude + "," + max.longitude + "," + mix.latitude + "," + max.latitude;
            }
            if (!TextUtils.isEmpty(rect)) {
                map.put("rect", rect);
            }
        }
        AnalyzeApi.specificSearch(0, "3", map, null);
        return map;
    }

    @Override
    public void onClick(View v) {
        // The toolbar filter button goes back to the commute search screen with no arguments.
        switch (v.getId()) {
            case R.id.toolbar_common_btn_filter:
                MainCommuteSearch.start(this);
                break;
            //更改列表/地图显示模式
            case R.id.house_list_map_list:{
                // Flips the view and the button label together, so the label keeps saying which
                // view is visible. It then reloads the newly shown fragment.
                if (TextUtils.equals(getViewText(R.id.house_list_map_list), BaseApplication.getResString(R.string.house_list_map))) {
                    setText(R.id.house_list_map_list, R.string.house_list_list);
                    getSupportFragmentManager().beginTransaction().show(houseMapFragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().hide(schoolListFragment).commitAllowingStateLoss();
                }else{
                    setText(R.id.house_list_map_list, R.string.house_list_map);
                    getSupportFragmentManager().beginTransaction().hide(houseMapFragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(schoolListFragment).commitAllowingStateLoss();
                }
                refreshData();
            }break;
            //open homes
            case R.id.house_list_openHome:{
                // The open-home picker gets the active request map wrapped in a SerializableMap
                // and the current date, and it answers with result code 2.
                Bundle       bundle = new Bundle();
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(getActiveRequestMap());
                bundle.putSerializable("map", serializableMap);
                startActivityForResult(new Intent(this, HouseListOpenHome.class).putExtras(bundle).putExtra("openHome", openHomeDate), 0);
                openActivityAnimVertical();
            }break;
            case R.id.house_list_filter:{
                // The filter screen gets the active request map under the key "map", and it
                // answers with result code 48.
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", (Serializable) getActiveRequestMap()); // key为map
                startActivityForResult(new Intent(this, HouseFilter.class).putExtras(bundle), 0);
                openActivityAnimVertical();
            }break;
            default:break;
        }
    }

    /**
     * @description 获取当前正在显示的fragment的请求参数
     */
    private Map<String, String> getActiveRequestMap() {
        // Uses the visible fragment's own request map, chosen by the same label test as
        // refreshData().
        Map<String, String> map = null;
        if (TextUtils.equals(getViewText(R.id.house_list_map_list), BaseApplication.getResString(R.string.house_list_list))) {
            map = houseMapFragment.getRequestMap();
        }
        if (TextUtils.equals(getViewText(R.id.house_list_map_list), BaseApplication.getResString(R.string.house_list_map))) {
            map = schoolListFragment.getRequestMap();
        }
        // When the fragment has no map yet, a fresh one is built here, which also updates the
        // buttons and logs a search.
        if (map == null) {
            return getRequestMap();
        }else {
            return map;
        }
    }
}
