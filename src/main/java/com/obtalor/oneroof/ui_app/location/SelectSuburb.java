/*
 * Deprecated screen where the user ticks suburbs within the districts of the current region and
 * then opens the matching filter screen. initData fetches the districts, each carrying its suburb
 * children. Tapping a district rebuilds the shared suburbs list shown beside it, with a synthetic
 * all-suburbs row at index 0. Selection flags live on the SuburbBean objects themselves, so the
 * district children and the suburbs list see the same state. After each change the per-district
 * counts and the search button are recomputed, and search turns the selection into SearchAreaDb
 * entries routed by typeId.
 */
package com.obtalor.oneroof.ui_app.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.DistrictBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDb;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.oneroof.adapter.DistrictAdapter;
import com.obtalor.oneroof.adapter.SuburbAdapter;
import com.obtalor.oneroof.ui_app.commercial.CommercialFilter;
import com.obtalor.oneroof.ui_app.house.HouseFilterFuture;
import com.obtalor.oneroof.ui_app.new_homes.NewHomesFilter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

/**
 * 选择地区
 */
@Deprecated
public class SelectSuburb extends BaseActivity implements View.OnClickListener {

    private TextView clearBtn, searchBtn;
    private MyRecyclerView SuburbRecyclerView, districtRecyclerView;
    private String typeId, regionName;
    private DistrictAdapter districtAdapter;
    private SuburbAdapter suburbAdapter;
    /**
     * Every DistrictBean from the last successful fetch; the whole list is replaced on each
     * success.
     */
    private ArrayList districts = new ArrayList<>();
    /**
     * Suburbs shown for the highlighted district. Index 0 is the synthetic all-suburbs row. The
     * rest are the district's own child objects, added by reference, so a flag changed here also
     * changes the district's child.
     */
    private ArrayList suburbs = new ArrayList<>();
    /**
     * Scratch builder reused by buildSearchAreas; it is cleared before each label is composed.
     */
    private StringBuilder builder2 = new StringBuilder();

    /**
     * Puts the type and region extras on the intent and starts the screen. A null context is
     * ignored, and a BaseActivity caller also runs its open animation.
     */
    public static void start(Context context, String typeId, String regionId, String regionName) {
        if (context == null) return;
        Intent intent = new Intent(context, SelectSuburb.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("regionId", regionId);
        intent.putExtra("regionName", regionName);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_select_suburb_s;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        // The title comes from the region stored in UserConfig, not from the regionName extra.
        toolBarConfig.title = UserConfig.getRegionName();
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        clearBtn = findViewById(R.id.clear_tv_suburb_s);
        searchBtn = findViewById(R.id.search_tv_suburb_s);
        SuburbRecyclerView = findViewById(R.id.suburb_rv_suburb_s);
        districtRecyclerView = findViewById(R.id.district_rv_suburb_s);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        typeId = getIntent().getStringExtra("typeId");
        getIntent().getStringExtra("regionId");
        regionName = getIntent().getStringExtra("regionName");

        showDialogLoading();
        // The success callback uses districtAdapter, which initListener creates, so the adapter
        // must exist before the response arrives.
        PlaceApi.districtList(0, String.valueOf(UserConfig.getRegionId()), DistrictBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int responseCode, String response, Headers headers, Object object) {
                DistrictBean[] districtBeanArray = (DistrictBean[]) object;
                if (districtBeanArray == null) return;

                // Clearing first means a repeated fetch replaces the list instead of appending to
                // it. District 0 is then selected, which fills the suburb list before the button
                // state is computed.
                districts.clear();
                for (DistrictBean districtBean : districtBeanArray) districts.add(districtBean);
                districtAdapter.notifyDataSetChanged();
                selectDistrict(0);
                refreshSearchButton();
                dismissLoading();
            }

            @Override
            public void HttpFail(int errorCode) {
                // On failure the screen closes with its close animation instead of showing an
                // empty list.
                dismissLoading();
                finish();
                closeActivityAnim();
            }
        });
    }

    // 刷新 按钮状态
    private void refreshSearchButton() {
        // The button is enabled as soon as any suburb of any district is selected, and the loop
        // returns at that first hit. With no selection, or no districts, the button ends up
        // disabled and gray.
        for (Object object : districts) {
            DistrictBean districtBean = (DistrictBean) object;
            for (SuburbBean suburb : districtBean.getChildren()) {
                if (suburb.isSelect()) {
                    searchBtn.setClickable(true);
                    searchBtn.setBackgroundResource(R.drawable.oval_green_4);
                    return;
                }
            }
        }
        searchBtn.setClickable(false);
        searchBtn.setBackgroundResource(R.drawable.oval_gray_4);
    }

    @Override
    protected final void initListener() {
        //郊区列表底部 区分线
        SuburbRecyclerView.setVertical();
        districtRecyclerView.setVertical();
        SuburbRecyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider), 1, 5);
        districtRecyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider), 1, 5);

        clearBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        // The adapters wrap the districts and suburbs lists directly, so later in-place changes to
        // those lists only need notifyDataSetChanged.
        districtAdapter = new DistrictAdapter(districts);
        districtRecyclerView.setAdapter(districtAdapter);

        suburbAdapter = new SuburbAdapter(suburbs);
        SuburbRecyclerView.setAdapter(suburbAdapter);

        districtRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectDistrict(position);
            }
        });

        SuburbRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Positions past the end of suburbs are ignored. Position 0 is the synthetic
                // all-suburbs row. SuburbUtils.selectSuburb gets the whole list to apply the
                // click, and then the counts and the button are recomputed from the district
                // children.
                if (position < suburbs.size()) {
                    SuburbUtils.selectSuburb(position, suburbs);
                    suburbAdapter.notifyDataSetChanged();
                    refreshCheckNum();
                    refreshSearchButton();
                }
            }
        });
    }

    // 选择区域 District
    private void selectDistrict(int position) {

        // An out-of-range position does nothing, so calling this with 0 while the list is empty
        // does nothing.
        if (position < districts.size()) {

            DistrictBean districtBean = (DistrictBean) districts.get(position);

            // A district with null children leaves the previous suburbs list in place, but it is
            // still marked as the highlighted district below.
            if (position < districts.size() && districtBean.getChildren() != null) {
                suburbs.clear();

                // The all-suburbs row starts selected only when every child is selected, and it
                // also starts selected for an empty child list. Example: children A (selected) and
                // B (not) give an unselected row at index 0, followed by A and B.
                boolean isSelectAll = true;

                for (SuburbBean suburbBean : districtBean.getChildren()) {
                    if (!suburbBean.isSelect()) isSelectAll = false;
                    suburbs.add(suburbBean);
                }

                SuburbBean suburbBean = new SuburbBean();
                suburbBean.setSelect(isSelectAll);
                suburbBean.setLabel(BaseApplication.getResString(R.string.select_suburbs_all_suburbs));
                suburbs.add(0, suburbBean);

                suburbAdapter.notifyDataSetChanged();
            }

            // Only one district is highlighted at a time: all flags are cleared before the tapped
            // district is set.
            for (Object object : districts) {
                DistrictBean districtBean1 = (DistrictBean) object;
                districtBean1.setSelect(false);
            }
            districtBean.setSelect(true);
            districtAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.clear_tv_suburb_s://clear

                // Clear unselects every suburb of every district, not just those shown. It then
                // reselects district 0, so the suburb list and its all-suburbs row are rebuilt
                // from the cleared flags.
                for (Object object : districts) {
                    DistrictBean districtBean = (DistrictBean) object;
                    for (SuburbBean suburbBean : districtBean.getChildren()) suburbBean.setSelect(false);
                }

                refreshCheckNum();
                refreshSearchButton();
                selectDistrict(0);
                break;

            case R.id.search_tv_suburb_s://search
                // The typeId picks the target screen. -88888888 opens the new-homes filter, and 2,
                // 6 and 4 open the commercial filter. Any other value, including null, opens the
                // house filter.
                ArrayList searchAreaList = buildSearchAreas();
                if (TextUtils.equals(typeId, "-88888888")) {    // new homes
                    MainSearchBean mainSearchBean = new MainSearchBean();
                    mainSearchBean.setList(searchAreaList);
                    mainSearchBean.setTypeId(typeId);
                    mainSearchBean.setTitle(SuburbUtils.getTitle(searchAreaList));
                    NewHomesFilter.Companion.start(this, mainSearchBean);
                    finish();

                } else if (TextUtils.equals(typeId, "2") || TextUtils.equals(typeId, "6") || TextUtils.equals(typeId, "4")) {
                    // commercial
                    MainSearchBean mainSearchBean = new MainSearchBean();
                    mainSearchBean.setList(searchAreaList);
                    mainSearchBean.setTypeId(typeId);
                    mainSearchBean.setTitle(SuburbUtils.getTitle(searchAreaList));
                    CommercialFilter.Companion.start(this, mainSearchBean);
                    finish();

                } else {    // houses
                    Intent intent = new Intent();
                    // Only the history record's id reaches the search bean, where it is set as
                    // dbId.
                    SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
                    searchHistoryDb.setTitle(SuburbUtils.getTitle(searchAreaList));
                    searchHistoryDb.setTypeId(typeId);
                    searchHistoryDb.setHistoryType("0");

                    MainSearchBean mainSearchBean = new MainSearchBean();
                    mainSearchBean.setDbId(searchHistoryDb.getId());
                    mainSearchBean.setTypeId(typeId);
                    mainSearchBean.setList(searchAreaList);
                    mainSearchBean.setTitle(SuburbUtils.getTitle(searchAreaList));

                    // Unlike the other two branches, the house filter receives the bean as a Gson
                    // JSON string rather than as an object.
                    HouseFilterFuture.Companion.start(this, BaseApplication.getGson().toJson(mainSearchBean));
                    finish();
                }
                break;
        }
    }

    /**
     * Reused builder for the counted search button label.
     */
    private StringBuilder countSb = new StringBuilder();//拼接 数量

    // District check number 刷新 check 数量
    private void refreshCheckNum() {
        // Writes each district's number of selected children into checkSuburbNum and shows the
        // running total on the search button. A selected first child labelled as the all-suburbs
        // row is not counted. Each district needs at least one child for the get(0) check.
        // Example: districts with 2 and 3 selected suburbs get checkSuburbNum 2 and 3, and the
        // button shows the search text followed by (5). A total of 0 shows the plain search text.
        int count = 0;
        for (Object object : districts) {
            int itemCount = 0;
            DistrictBean districtBean = (DistrictBean) object;

            for (SuburbBean suburbBean : districtBean.getChildren()) if (suburbBean.isSelect()) itemCount++;

            if (districtBean.getChildren().get(0).getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))
                    && districtBean.getChildren().get(0).isSelect()) itemCount--;

            count += itemCount;
            districtBean.setCheckSuburbNum(String.valueOf(itemCount));

            if (count == 0) {
                searchBtn.setText(BaseApplication.getResString(R.string.search));
            } else {
                countSb.setLength(0);
                countSb.append(BaseApplication.getResString(R.string.search)).append("(").append(count).append(")");
                searchBtn.setText(countSb.toString());
            }
        }
        // Redraws the district list so the new counts appear.
        if (districtAdapter != null) districtAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the selection into search areas, district by district. Children that are null or have
     * an empty id are skipped. If all the remaining children are selected, the district itself
     * becomes one area; otherwise only its selected suburbs are kept.
     */
    private ArrayList buildSearchAreas() {
        ArrayList list = new ArrayList<>();
        ArrayList list2 = new ArrayList<>();
        ArrayList suburbTempList = new ArrayList<>();
        for (Object o : districts) {
            DistrictBean districtBean = (DistrictBean) o;
            boolean isSelectedAll = true;

            suburbTempList.clear();
            for (SuburbBean suburbBean : districtBean.getChildren()) {

                if (suburbBean == null) continue;
                if (TextUtils.isEmpty(suburbBean.getId())) continue;

                if (!suburbBean.isSelect()) {
                    isSelectedAll = false;
                    continue;
                }
                builder2.setLength(0);
                // The selected suburb's own label is rewritten in place to name its district. For
                // example, Suburb A in District B becomes Suburb A, District B.
                suburbBean.setLabel(builder2.append(suburbBean.getLabel()).append(", ").append(districtBean.getLabel()).toString());
                suburbTempList.add(suburbBean);
            }

            // A fully selected district is sent as a single area with the district's id,
            // coordinates and level. Its label joins the district name and the regionName extra,
            // for example District B, Region C. A district with no usable children also counts as
            // fully selected.
            if (isSelectedAll) {
                SuburbBean suburbBean = new SuburbBean();
                builder2.setLength(0);
                suburbBean.setLabel(builder2.append(districtBean.getLabel()).append(", ").append(regionName).toString());
                suburbBean.setId(districtBean.getId());
                suburbBean.setLat(districtBean.getLat());
                suburbBean.setLng(districtBean.getLng());
                suburbBean.setLevel(districtBean.getLevel());
                list2.add(suburbBean);
            } else list2.addAll(suburbTempList);
        }

        // Each chosen area is copied field by field into a SearchAreaDb, keeping the order of the
        // districts and of their suburbs.
        for (Object o : list2) {
            SearchAreaDb areaDb = new SearchAreaDb();
            areaDb.setAreaId(String.valueOf(((SuburbBean) o).getId()));
            areaDb.setLat(((SuburbBean) o).getLat());
            areaDb.setLng(((SuburbBean) o).getLng());
            areaDb.setLabel(((SuburbBean) o).getLabel());
            areaDb.setLevel(((SuburbBean) o).getLevel());
            list.add(areaDb);
        }
        return list;
    }
}
