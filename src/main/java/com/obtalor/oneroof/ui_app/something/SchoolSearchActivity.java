/*
 * Lists houses tied to one school, switching between a map fragment and a list fragment that are
 * both declared in the layout. The text of the action1 button doubles as the mode flag: while it
 * reads the "list" string the map is showing, and while it reads the "map" string the list is
 * showing. refreshData and getActiveRequestMap both branch on that text. Filter and open-home
 * choices come back through onActivityResult, are kept in fields, and are merged into each request
 * by getRequestMap. initData relies on the fragments that initListener looks up, so initListener
 * has to have run first.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.bean.SerializableMap;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.fragment.SchoolSearchHouseList;
import com.obtalor.oneroof.fragment.SchoolSearchHouseMap;
import com.obtalor.oneroof.ui_app.house.HouseFilter;
import com.obtalor.oneroof.ui_app.house.HouseListOpenHome;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SchoolSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * When set, openHomeDate is sent as "openhomeDate", and openHomeLabel replaces the default
     * action3 text. Both come from the open-home result.
     */
    private String openHomeDate = null;
    private String openHomeLabel = null;

    /**
     * Filter string returned by HouseFilter and sent unchanged. While it is non-empty, action2 is
     * coloured green.
     */
    private String filter = null;
    private SchoolSearchHouseList listFragment;
    private SchoolSearchHouseMap mapFragment;

    /**
     * Cleared when the map reports that the school scope failed to load. After that, getRequestMap
     * leaves schoolId out.
     */
    private String schoolId;
    private String schoolName;

    /**
     * Reloads only the visible fragment. The hidden one stays stale until a toggle in onClick
     * calls this again. If the label matches neither string, nothing is loaded.
     */
    private void refreshData() {
        if (TextUtils.equals(getViewText(R.id.action1), BaseApplication.getResString(R.string.house_list_list))) {
            mapFragment.loadSchoolDetails(getRequestMap(), schoolId);
        }
        if (TextUtils.equals(getViewText(R.id.action1), BaseApplication.getResString(R.string.house_list_map))) {
            listFragment.loadSchoolHouse(getRequestMap());
        }
    }

    /**
     * Prefers the visible fragment's own request map. It falls back to a freshly built one when
     * that map is null or the label matches neither mode.
     */
    private Map<String, String> getActiveRequestMap() {
        Map<String, String> requestMap = null;
        if (TextUtils.equals(getViewText(R.id.action1), BaseApplication.getResString(R.string.house_list_list))) {
            requestMap = mapFragment.getRequestMap();
        }
        if (TextUtils.equals(getViewText(R.id.action1), BaseApplication.getResString(R.string.house_list_map))) {
            requestMap = listFragment.getRequestMap();
        }
        if (requestMap == null) {
            requestMap = getRequestMap();
        }

        return requestMap;
    }

    /**
     * Null or empty values are left out of the intent. A missing schoolId makes initData close the
     * screen straight away.
     */
    public static void start(Context from, String schoolId, String schoolName, String lat, String lng) {
        if (from == null) return;
        Intent intent = new Intent(from, SchoolSearchActivity.class);
        if (!TextUtils.isEmpty(lat)) {
            intent.putExtra("lat", lat);
        }
        if (!TextUtils.isEmpty(lng)) {
            intent.putExtra("lng", lng);
        }
        if (!TextUtils.isEmpty(schoolId)) {
            intent.putExtra("schoolId", schoolId);
        }
        if (!TextUtils.isEmpty(schoolName)) {
            intent.putExtra("schoolName", schoolName);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
        if (from instanceof BaseActivity) {
            ((BaseActivity) from).openActivityAnim();
        }
    }

    /**
     * Besides building the request, this repaints action2 and action3 and logs a search on every
     * call. Example: schoolId "s1", empty filter and openHomeDate "d" give {typeId=1, schoolId=s1,
     * openhomeDate=d}, a grey action2, and a green action3 showing openHomeLabel.
     */
    public Map<String, String> getRequestMap() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("typeId", "1");
        if (!TextUtils.isEmpty(schoolId)) {
            requestMap.put("schoolId", schoolId);
        }
        if (!TextUtils.isEmpty(filter)) {
            requestMap.put("filter", filter);
            setTextColorRes(R.id.action2,R.color.colorGreen);
        } else {
            setTextColorRes(R.id.action2,R.color.colorGraySuitable);
        }

        if (!TextUtils.isEmpty(openHomeDate)) {
            requestMap.put("openhomeDate", openHomeDate);
            setTextColorRes(R.id.action3,R.color.colorGreen);
            setText(R.id.action3,openHomeLabel);
        } else {
            setTextColorRes(R.id.action3,R.color.colorGraySuitable);
            setText(R.id.action3,BaseApplication.getResString(R.string.house_list_openHome_title));
        }

        // Runs on every call, including the fallback in getActiveRequestMap, so a single click can
        // log a search.
        AnalyzeApi.specificSearch(0, "2", requestMap, null);
        return requestMap;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.acti_school_search;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes =R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        getIntent().getStringExtra("lat");
        getIntent().getStringExtra("lng");
        schoolId = getIntent().getStringExtra("schoolId");
        schoolName = getIntent().getStringExtra("schoolName");

        // Without a school there is nothing to query, so an error toast is shown and the screen
        // closes before any fragment is shown or loaded.
        if (TextUtils.isEmpty(schoolId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        if (!TextUtils.isEmpty(schoolName)) {
            setToolTitle(schoolName);
            // Fills the {value} placeholder of the subtitle template with the school name.
            setSubtitle(BaseApplication.getResString(R.string.main_search_school_subtitle).replace("{value}",schoolName));

        }

        // Setting the label to the "list" string first makes refreshData treat the map as visible
        // and load it.
        setText(R.id.action1, R.string.house_list_list);
        getSupportFragmentManager().beginTransaction().show(mapFragment).commitAllowingStateLoss();
        refreshData();


    }

    @Override
    protected final void initListener() {
        findViewById(R.id.action1).setOnClickListener(this);
        findViewById(R.id.action2).setOnClickListener(this);
        findViewById(R.id.action3).setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_filter).setOnClickListener(this);

        // Both fragments are hidden here, and initData then shows the map. onClick only ever shows
        // one and hides the other.
        mapFragment = (SchoolSearchHouseMap) getSupportFragmentManager().findFragmentById(R.id.map_container);
        listFragment = (SchoolSearchHouseList) getSupportFragmentManager().findFragmentById(R.id.list_container);

        getSupportFragmentManager().beginTransaction().hide(mapFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(listFragment).commitAllowingStateLoss();

        // On a successful load the map shows tip 1. On failure, schoolId is cleared so later
        // requests drop it, and tip 6 is shown.
        mapFragment.setonSchoolScopeLoadListener(new SchoolSearchHouseMap.onSchoolScopeLoadListener() {
            @Override
            public void onListener(boolean load) {
                if (load){
                    mapFragment.setTips(1,schoolName);
                }else {
                    schoolId = null;
                    mapFragment.setTips(6,schoolName);
                }
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 with null data passes this check and matches no case below. Any other
        // code with null data shows an error instead, so the two cases can safely read data.
        if (resultCode != 0 && data == null) {
            ToastUtil.show(R.string.tips_error);
            return;
        }
        // Both launches use request code 0, so results are told apart only by resultCode: 2 for
        // open home and 48 for the filter. Any other code is ignored.
        switch (resultCode) {
            case 2:
                openHomeDate = data.getStringExtra("openHome");
                openHomeLabel = data.getStringExtra("openHomeLabel");
                refreshData();
                break;
            case 48:
                filter = data.getStringExtra("filter");
                refreshData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action2: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", (Serializable) getActiveRequestMap());
                // Passes the raw request map under "map". Action3 wraps it in a SerializableMap
                // instead.
                startActivityForResult(new Intent(SchoolSearchActivity.this, HouseFilter.class).putExtras(bundle), 0);
                openActivityAnimVertical();
            }
            break;

            case R.id.action1: {
                // When the label reads "map", the list is showing, so the view switches to the map
                // and the label becomes "list", and the other way round. refreshData then reloads
                // whichever fragment is now visible.
                if (TextUtils.equals(getViewText(R.id.action1), BaseApplication.getResString(R.string.house_list_map))) {
                    setText(R.id.action1, R.string.house_list_list);
                    getSupportFragmentManager().beginTransaction().show(mapFragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().hide(listFragment).commitAllowingStateLoss();
                } else {
                    setText(R.id.action1, R.string.house_list_map);
                    getSupportFragmentManager().beginTransaction().hide(mapFragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(listFragment).commitAllowingStateLoss();
                }
                refreshData();
            }
            break;

            case R.id.action3: {
                Bundle bundle = new Bundle();
                SerializableMap serializableMap = new SerializableMap();
                Map<String, String> params = getActiveRequestMap();
                serializableMap.setMap(params);
                bundle.putSerializable("map", serializableMap);
                // The current openHomeDate is passed under "openHome", the same key the result is
                // read back from in onActivityResult.
                startActivityForResult(new Intent(SchoolSearchActivity.this, HouseListOpenHome.class).putExtras(bundle).putExtra("openHome", openHomeDate), 0);
                openActivityAnimVertical();
            }
            break;

            case R.id.toolbar_common_btn_filter:
                // The toolbar filter button opens the MainSchoolSearch screen instead of the house
                // filter.
                MainSchoolSearch.start(this);
                break;

        }
    }
}
