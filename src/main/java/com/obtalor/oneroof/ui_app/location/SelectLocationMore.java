/*
 * Lets the user pick a region, then tick districts' suburbs across it, and returns the picks to
 * the calling screen. The region list is loaded once; tapping a region hides it, shows a panel
 * with district and suburb lists, and fetches that region's districts. Tick state lives on the
 * DistrictBean children, so it survives moving between districts but is lost when the panel closes
 * and the lists are cleared. Ids passed in at launch are applied after each district load. On
 * confirm, fully ticked districts collapse into one entry each, and the list is sent back as the
 * result.
 */
package com.obtalor.oneroof.ui_app.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.DistrictBean;
import com.obtalor.baseutils.bean.RegionBean;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.oneroof.adapter.ChangeRegionAdapter;
import com.obtalor.oneroof.adapter.DistrictAdapter;
import com.obtalor.oneroof.adapter.SuburbAdapter;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SelectLocationMore extends BaseActivity implements View.OnClickListener {
    private TextView confirmTextView;
    private MyRecyclerView regionRecycler;//地区列表
    private MyRecyclerView districtRecycler;//区域列表
    private MyRecyclerView suburbRecycler;//郊区列表

    /**
     * Both adapters wrap the districts and suburbs lists themselves, so the code changes those
     * lists in place and then notifies; assigning new lists would detach them from the views.
     */
    private DistrictAdapter districtAdapter;
    private SuburbAdapter suburbAdapter;

    // 原数据
    private ArrayList<DistrictBean> districts = new ArrayList<>();
    /**
     * Suburbs of the highlighted district, with a synthetic all-suburbs row at index 0 that is not
     * in the district's own children.
     */
    private ArrayList<SuburbBean> suburbs = new ArrayList<>();
    private StringBuilder selectText = new StringBuilder();

    /**
     * Area ids from the launching screen; they may be district ids or suburb ids, and
     * restoreSelections matches both against them with contains.
     */
    private ArrayList selectIds = new ArrayList<>();

    /**
     * Label of the region last opened; collectSelectionsAndFinish appends it to the label of each
     * fully ticked district.
     */
    private String regionName;

    /**
     * Used both as the activity request code in start and as the request code of every PlaceApi
     * call.
     */
    public final static int REQUEST_CODE = 0;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_select_location_more;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.region;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        confirmTextView = findViewById(R.id.map_select_region_confirm);

        regionRecycler = findViewById(R.id.file_region_recycler);
        districtRecycler = findViewById(R.id.file_district_recycler);
        suburbRecycler = findViewById(R.id.file_suburb_recycler);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The extra is absent when start got a null list, and then nothing is preselected.
        List<SearchAreaDb> list = (List<SearchAreaDb>) getIntent().getSerializableExtra("list");
        selectIds.clear();
        if (list != null) {
            for (SearchAreaDb db : list) {
                selectIds.add(db.getAreaId());
            }
        }
        // 请求地区数据
        showDialogLoading();
        // Without a region list the screen is useless, so a failed request closes it; a null body
        // only hides the spinner and leaves the list empty.
        PlaceApi.regionList(REQUEST_CODE, RegionBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
                finish();
                finishActivity(SelectLocationMore.this);
            }

            @Override
            public void HttpSucceed(int requestCode, String url, Headers tag, Object response) {
                dismissLoading();
                RegionBean[] regionBeans = (RegionBean[]) response;
                if (regionBeans == null) {
                    return;
                }

                ArrayList<RegionBean> arrayList = new ArrayList<>();
                for (RegionBean regionBean : regionBeans) {
                    // Highlights the region whose id equals the user's configured region; the
                    // isEmpty guard keeps regions without an id from being compared.
                    if (!TextUtils.isEmpty(regionBean.getId()) && regionBean.getId().equals(UserConfig.getRegionId())) {
                        regionBean.setSelect(true);
                    }
                    arrayList.add(regionBean);
                }
                regionRecycler.setAdapter(new ChangeRegionAdapter(arrayList));
            }
        });
    }

    @Override
    protected final void initListener() {
        regionRecycler.setVertical();
        regionRecycler.addVerticalItemDecoration();
        districtRecycler.setVertical();
        districtRecycler.addVerticalItemDecoration();
        suburbRecycler.setVertical();
        suburbRecycler.addVerticalItemDecoration();

        districtAdapter = new DistrictAdapter(districts);
        districtRecycler.setAdapter(districtAdapter);
        suburbAdapter = new SuburbAdapter(suburbs);
        suburbRecycler.setAdapter(suburbAdapter);
        regionRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || adapter.getData() == null) {
                    return;
                }
                // Only RegionBean rows open a region, and each one fetches its districts fresh.
                if (!(adapter.getData().get(position) instanceof RegionBean)) {
                    return;
                }
                // 请求并展示区域
                setRegionPanelVisible(SelectLocationMore.this, false);
                loadDistricts(
                        SelectLocationMore.this,
                        ((RegionBean) adapter.getData().get(position)).getId(),
                        ((RegionBean) adapter.getData().get(position)).getLabel());
            }
        });
        // 区域监听
        districtRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectDistrictAt(SelectLocationMore.this, position);
                // The whole district list is refreshed because selectDistrict clears every other
                // district's highlight.
                getDistrictAdapter(SelectLocationMore.this).notifyDataSetChanged();
            }
        });
        // 注册点击监听
        suburbRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against tap positions left over from a list that has since shrunk.
                if (position < getSuburbs(SelectLocationMore.this).size()) {
                    SuburbUtils.selectSuburb(position, getSuburbs(SelectLocationMore.this));
                    adapter.notifyDataSetChanged();
                    refreshSelection(SelectLocationMore.this);
                }
            }
        });

        confirmTextView.setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.file_and_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_btn_left:
                // While the district panel is open, back returns to the region list instead of
                // closing the screen.
                if (findViewById(R.id.file_linearLayout).getVisibility() == View.VISIBLE) {
                    setRegionPanelVisible(this, true);
                } else {
                    finish();
                    closeActivityAnim();
                }
                break;
            case R.id.file_and_clear:
                clearAllSelected();
                break;
            case R.id.map_select_region_confirm:
                collectSelectionsAndFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed, and only while the panel is open; other
        // keys and states go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
            if (findViewById(R.id.file_linearLayout).getVisibility() == View.VISIBLE) {
                setRegionPanelVisible(this, true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing for a null context or one that is not a BaseActivity; the result then comes
     * back to that activity under REQUEST_CODE.
     */
    public static void start(Context context, List<SearchAreaDb> list) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SelectLocationMore.class);
        Bundle bundle = new Bundle();
        if (list != null) {
            // The cast needs a Serializable list such as ArrayList, or it throws
            // ClassCastException.
            bundle.putSerializable("list", (Serializable) list);
        }
        intent.putExtras(bundle);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE);
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * These static helpers take the activity explicitly and are what the listeners and HTTP
     * callbacks call into.
     */
    static DistrictAdapter getDistrictAdapter(SelectLocationMore activity) {
        return activity.districtAdapter;
    }

    static ArrayList<DistrictBean> getDistricts(SelectLocationMore activity) {
        return activity.districts;
    }

    static ArrayList<SuburbBean> getSuburbs(SelectLocationMore activity) {
        return activity.suburbs;
    }

    static MyRecyclerView getRegionRecycler(SelectLocationMore activity) {
        return activity.regionRecycler;
    }

    static void selectDistrictAt(SelectLocationMore activity, int position) {
        activity.selectDistrict(position);
    }

    static void setRegionPanelVisible(SelectLocationMore activity, boolean drawerVisible) {
        activity.applyRegionPanelVisibility(drawerVisible);
    }

    /**
     * Stores the name and retitles the toolbar before the request, so a later
     * collectSelectionsAndFinish labels districts with this region.
     */
    static void loadDistricts(SelectLocationMore activity, String regionId, String regionName) {
        activity.regionName = regionName;
        activity.setToolTitle(regionName);
        activity.showDialogLoading();
        PlaceApi.districtList(REQUEST_CODE, regionId, DistrictBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                activity.dismissLoading();
                // A failed load returns to the region list, which also clears the district and
                // suburb lists.
                setRegionPanelVisible(activity, true);
            }

            @Override
            public void HttpSucceed(int requestCode, String url, Headers tag, Object response) {
                activity.dismissLoading();
                DistrictBean[] districtBeans = (DistrictBean[]) response;
                if (districtBeans == null) {
                    return;
                }
                // Replaces the districts in place. No notify is made here because
                // updateSelectionCounts, reached through restoreSelections, refreshes the district
                // adapter at its end.
                getDistricts(activity).clear();
                for (DistrictBean districtBean : districtBeans) {
                    getDistricts(activity).add(districtBean);
                }
                // The first district is highlighted before the launch ids are applied, so its
                // all-suburbs row is computed from the old tick state; restoreSelections then
                // corrects that row.
                selectDistrictAt(activity, 0);
                restoreSelections(activity);
            }
        });
    }

    static void refreshSelection(SelectLocationMore activity) {
        activity.updateSelectionCounts();
    }

    static void finishActivity(SelectLocationMore activity) {
        activity.closeActivityAnim();
    }

    /**
     * True shows the region list and drops all districts and suburbs; false only swaps visibility
     * and leaves the lists to the caller.
     */
    private void applyRegionPanelVisibility(boolean drawerVisible) {
        if (drawerVisible) {
            setToolTitle(BaseApplication.getResString(R.string.region));
            suburbs.clear();
            districts.clear();
            suburbAdapter.notifyDataSetChanged();
            districtAdapter.notifyDataSetChanged();
            regionRecycler.setVisibility(View.VISIBLE);
            findViewById(R.id.file_linearLayout).setVisibility(View.INVISIBLE);
        } else {
            regionRecycler.setVisibility(View.INVISIBLE);
            findViewById(R.id.file_linearLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unticks every real suburb and then rebuilds the first district's rows, so the all-suburbs
     * row is unticked as well.
     */
    private void clearAllSelected() {
        for (DistrictBean districtBean : districts) {
            for (SuburbBean suburbBean : districtBean.getChildren()) {
                suburbBean.setSelect(false);
            }
        }
        updateSelectionCounts();
        selectDistrictAt(this, 0);
    }

    /**
     * Builds the result from tick state alone; suburbs without an id are left out, and ticked
     * suburbs get their district appended to their label.
     */
    private void collectSelectionsAndFinish() {
        ArrayList<SuburbBean> arrayList = new ArrayList<>();
        ArrayList<SuburbBean> childList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        boolean allSelected;
        for (DistrictBean districtBean : districts) {
            childList.clear();
            allSelected = true;
            // Children that are null or have no id are skipped and do not count as unticked.
            for (SuburbBean suburbBean : districtBean.getChildren()) {
                if (suburbBean == null || TextUtils.isEmpty(suburbBean.getId())) {
                    continue;
                }
                if (suburbBean.isSelect()) {
                    stringBuilder.setLength(0);
                    stringBuilder.append(suburbBean.getLabel()).append(", ").append(districtBean.getLabel());
                    suburbBean.setLabel(stringBuilder.toString());
                    childList.add(suburbBean);
                } else {
                    allSelected = false;
                }
            }
            // For example, a district D whose children a and b are both ticked gives one entry
            // labelled "D, region" carrying D's id, coordinates and level; if only a is ticked, it
            // gives "a, D" instead.
            if (allSelected) {
                SuburbBean suburbBean = new SuburbBean();
                stringBuilder.setLength(0);
                stringBuilder.append(districtBean.getLabel()).append(", ").append(regionName);
                suburbBean.setLabel(stringBuilder.toString());
                suburbBean.setId(districtBean.getId());
                suburbBean.setLat(districtBean.getLat());
                suburbBean.setLng(districtBean.getLng());
                suburbBean.setLevel(districtBean.getLevel());
                arrayList.add(suburbBean);
            } else {
                arrayList.addAll(childList);
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", arrayList);
        intent.putExtras(bundle);
        // The caller reads the list under the key "list" with result code 40; if no region was
        // opened, the list is empty.
        setResult(40, intent);
        finish();
        closeActivityAnim();
    }

    private void selectDistrict(int position) {
        ArrayList<DistrictBean> arrayList = districts;
        // An out-of-range position, which includes any position when the list is empty, changes
        // nothing.
        if (position >= arrayList.size()) {
            return;
        }
        // A district with null children keeps the current suburb list but still takes the
        // highlight below.
        if (position < arrayList.size() && arrayList.get(position).getChildren() != null) {
            suburbs.clear();
            boolean allSelected = true;
            for (SuburbBean suburbBean : arrayList.get(position).getChildren()) {
                if (!suburbBean.isSelect()) {
                    allSelected = false;
                }
                suburbs.add(suburbBean);
            }
            // The all-suburbs row is ticked only when every child is ticked; a district with no
            // children gives a ticked row.
            SuburbBean suburbBean = new SuburbBean();
            suburbBean.setSelect(allSelected);
            suburbBean.setLabel(BaseApplication.getResString(R.string.select_suburbs_all_suburbs));
            suburbs.add(0, suburbBean);
            suburbAdapter.notifyDataSetChanged();
        }

        // Exactly one district is left highlighted, which the district adapter shows after it is
        // notified.
        for (DistrictBean districtBean : arrayList) {
            districtBean.setSelect(false);
        }
        arrayList.get(position).setSelect(true);
    }

    /**
     * Counts ticked children per district, stores each count on its district, and shows the
     * running total on the confirm button.
     */
    private void updateSelectionCounts() {
        int totalNumber = 0;
        for (DistrictBean districtBean : districts) {
            int currentNumber = 0;
            for (SuburbBean bean : districtBean.getChildren()) {
                if (bean.isSelect()) {
                    currentNumber++;
                }
            }
            // A children list that itself begins with an all-suburbs row does not count that row
            // as a suburb.
            if (!districtBean.getChildren().isEmpty() && TextUtils.equals(districtBean.getChildren().get(0).getLabel(), BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                if (districtBean.getChildren().get(0).isSelect()) {
                    currentNumber--;
                }
            }
            totalNumber += currentNumber;
            districtBean.setCheckSuburbNum(String.valueOf(currentNumber));
            // The button text is rewritten on every pass, so the last district sets the final
            // text; because the total never drops, for example 2 then 3 ticks show the confirm
            // label with (2) and then with (5). With no districts the text is left as it was.
            if (totalNumber == 0) {
                confirmTextView.setText(BaseApplication.getResString(R.string.confirm));
            } else {
                selectText.setLength(0);
                selectText.append(BaseApplication.getResString(R.string.confirm)).append("(").append(totalNumber).append(")");
                confirmTextView.setText(selectText.toString());
                setText(R.id.map_select_region_confirm, selectText);
            }
        }
        // Also covers callers such as loadDistricts that change districts without notifying the
        // adapter themselves.
        if (districtAdapter != null) {
            districtAdapter.notifyDataSetChanged();
        }
    }

    static void restoreSelections(SelectLocationMore activity) {
        boolean hasUnSelected = false;
        for (DistrictBean districtBean : getDistricts(activity)) {
            for (SuburbBean suburbBean : districtBean.getChildren()) {
                // A matching district id ticks all its children, and otherwise each child is
                // ticked by its own id.
                if (activity.selectIds.contains(districtBean.getId())) {
                    suburbBean.setSelect(true);
                } else if (activity.selectIds.contains(suburbBean.getId())) {
                    suburbBean.setSelect(true);
                }
            }
        }

        // Looks only at the rows now shown; entries with an empty id are ignored here.
        for (SuburbBean suburbBean : getSuburbs(activity)) {
            if (!TextUtils.isEmpty(suburbBean.getId()) && !suburbBean.isSelect()) {
                hasUnSelected = true;
            }
        }

        // If every shown suburb is ticked, or none is shown, all rows including the all-suburbs
        // row are ticked so that row agrees with its children.
        if (!hasUnSelected) {
            for (SuburbBean suburbBean : getSuburbs(activity)) {
                suburbBean.setSelect(true);
            }
            activity.suburbAdapter.notifyDataSetChanged();
        }

        activity.updateSelectionCounts();
    }
}
