/*
 * Runs a two-step location picker: on load it fetches the region list into the region pane, and
 * tapping a region hides that pane, shows the district and suburb lists and fetches that region's
 * districts. The districts and suburbs fields back their adapters and are refilled in place;
 * suburbs is filled with the child objects of the selected district, so selection flags set here
 * live on the district data itself. Picking a district swaps the suburb list, picking a suburb
 * flags it and enables confirm, and confirm returns the chosen suburb's id and label to the
 * activity that called start. The left toolbar button and the back key step back from districts to
 * regions before closing.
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
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.ChangeRegionAdapter;
import com.obtalor.oneroof.adapter.DistrictAdapter;
import com.obtalor.oneroof.adapter.SuburbAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

public class SelectLocation extends BaseActivity implements View.OnClickListener {

    private TextView confirm;
    private MyRecyclerView regionRecyclerView;
    private MyRecyclerView districtRecyclerView;
    private MyRecyclerView suburbRecyclerView;

    private DistrictAdapter districtAdapter;
    private SuburbAdapter suburbAdapter;

    private ArrayList<DistrictBean> districts = new ArrayList<>();
    private ArrayList<SuburbBean> suburbs = new ArrayList<>();

    /**
     * Request code handed to startActivityForResult; the answer comes back with result code 40 and
     * suburbId/suburbName extras set in onClick.
     */
    public static final int REQUEST_CODE = 0;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SelectLocation.class);
        // Only a BaseActivity can launch this screen; with any other context the method returns
        // without starting anything.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE);
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        // The left toolbar button gets a click listener in initListener, and onClick decides
        // whether it steps back to the region list or closes the screen.
        toolBarConfig.isOpenBack = false;
        toolBarConfig.titleResId = R.string.select_location_title;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        confirm = (TextView) findViewById(R.id.confirm);

        regionRecyclerView = (MyRecyclerView) findViewById(R.id.regionRecyclerView);
        districtRecyclerView = (MyRecyclerView) findViewById(R.id.districtRecyclerView);
        suburbRecyclerView = (MyRecyclerView) findViewById(R.id.suburbRecyclerView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        showDialogLoading();
        PlaceApi.regionList(0, RegionBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int i, String s, Headers headers, Object o) {

                RegionBean[] regionBeans = (RegionBean[]) o;

                if (regionBeans == null) {
                    return;
                }
                // The region list is built fresh per response and kept only inside the adapter;
                // the region click listener reads entries back through adapter.getData().
                ArrayList<RegionBean> regions = new ArrayList<>();
                for (int j = 0; j < regionBeans.length; j++) {
                    if (!TextUtils.isEmpty(regionBeans[j].getId())
                            && regionBeans[j].getId().equals(UserConfig.getRegionId())) {
                        regionBeans[j].setSelect(true);
                    }
                    regions.add(regionBeans[j]);
                }
                ChangeRegionAdapter adapter = new ChangeRegionAdapter(regions);
                regionRecyclerView.setAdapter(adapter);

                dismissLoading();
            }

            @Override
            public void HttpFail(int i) {
                dismissLoading();
                // Without regions nothing can be picked, so a failed load closes the screen.
                SelectLocation.this.finish();
                closeActivityAnim();
            }
        });
    }

    @Override
    protected final void initListener() {
        regionRecyclerView.setVertical();
        regionRecyclerView.addVerticalItemDecoration();

        districtRecyclerView.setVertical();
        districtRecyclerView.addVerticalItemDecoration();

        suburbRecyclerView.setVertical();
        suburbRecyclerView.addVerticalItemDecoration();

        districtAdapter = new DistrictAdapter(districts);
        districtRecyclerView.setAdapter(districtAdapter);

        suburbAdapter = new SuburbAdapter(suburbs);
        suburbRecyclerView.setAdapter(suburbAdapter);

        regionRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null && adapter.getData() != null) {
                    // Only RegionBean rows start a district load; any other item type is ignored.
                    if (adapter.getData().get(position) instanceof RegionBean) { //选择省份

                        // The region pane is hidden before the request is sent; a failed request
                        // calls showRegionPage(true) to bring it back and clear the lists.
                        showRegionPage(false); //显示城市和镇 隐藏省份列表

                        String regionId = ((RegionBean) adapter.getData().get(position)).getId();
                        setToolTitle(((RegionBean) adapter.getData().get(position)).getLabel());

                        showDialogLoading();
                        PlaceApi.districtList(0, regionId, DistrictBean[].class, new HttpListener() {
                            @Override
                            public void HttpSucceed(int i, String s, Headers headers, Object o) {
                                dismissLoading();

                                DistrictBean[] districtsBean = (DistrictBean[]) o;

                                if (districtsBean == null) {
                                    return;
                                }

                                // The district list backs districtAdapter, so it is emptied and
                                // refilled in place.
                                districts.clear();

                                for (DistrictBean bean : districtsBean) {
                                    districts.add(bean);
                                }

                                // Selecting district 0 fills the suburb pane with its children and
                                // refreshes the confirm button; for an empty response, 0 is not
                                // below size 0, so no district gets selected.
                                selectDistrict(0);

                                districtAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void HttpFail(int i) {
                                dismissLoading();
                                showRegionPage(true);
                            }
                        });
                    }
                }
            }
        });

        districtRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectDistrict(position);
                districtAdapter.notifyDataSetChanged();
            }
        });

        suburbRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Flags are cleared on every suburb of every district, not just the shown ones,
                // because suburbs holds the same objects as the district children; after a tap
                // only the tapped suburb stays flagged.
                for (DistrictBean districtBean : districts) {
                    if (districtBean.getChildren() == null) {
                        continue;
                    }
                    for (SuburbBean suburbBean : districtBean.getChildren()) {
                        suburbBean.setSelect(false);
                    }
                }

                suburbs.get(position).setSelect(true);
                suburbAdapter.notifyDataSetChanged();

                updateNextButton();
            }
        });

        confirm.setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
    }

    // ============ 设置省份-城-镇 隐藏 显示 ===============
    private void showRegionPage(boolean b) {
        // true returns to the region step: the title is reset, both lower lists are emptied and
        // the region pane is shown; false hides the region pane and shows the forRecyclerView
        // container instead.
        if (b) {
            setToolTitle(BaseApplication.getResString(R.string.select_location_title));

            suburbs.clear();
            districts.clear();
            suburbAdapter.notifyDataSetChanged();
            districtAdapter.notifyDataSetChanged();

            regionRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.forRecyclerView).setVisibility(View.INVISIBLE);
        } else {
            regionRecyclerView.setVisibility(View.INVISIBLE);
            findViewById(R.id.forRecyclerView).setVisibility(View.VISIBLE);
        }
    }

    //  ====== 选择镇 时 的选择逻辑处理 ====
    private void selectDistrict(int position) {

        // Positions past the end are ignored, but updateNextButton still runs. The suburb list is
        // replaced only when the district has a children list, and afterwards exactly one district
        // carries the selected flag.
        if (position < districts.size()) {
            if (position < districts.size()) {
                if (districts.get(position).getChildren() != null) {
                    suburbs.clear();
                    for (SuburbBean suburbBean : districts.get(position).getChildren()) {
                        suburbs.add(suburbBean);
                    }
                    suburbAdapter.notifyDataSetChanged();
                }
            }
            for (DistrictBean districtBean : districts) {
                districtBean.setSelect(false);
            }
            districts.get(position).setSelect(true);
        }

        updateNextButton();
    }

    //判断是否有镇被选择
    private void updateNextButton() {

        // Confirm is enabled only while a suburb in the currently shown list is flagged; after
        // switching to another district, a suburb flagged under the previous one does not count
        // and confirm is disabled again.
        boolean selectSuburb = false;

        for (SuburbBean suburbBean : suburbs) {
            if (suburbBean.isSelect()) {
                selectSuburb = true;
                break;
            }
        }

        // Clickability and background change together, so the colour shows whether confirm will
        // respond.
        if (selectSuburb) {
            confirm.setClickable(true);
            confirm.setBackgroundResource(R.color.secondaryColor);
        } else {
            confirm.setClickable(false);
            confirm.setBackgroundResource(R.color.colorRipple);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {

                // If several suburbs were flagged the last one in list order wins; with none,
                // neither extra is added and the caller receives result code 40 with an empty
                // intent.
                String suburbId = null;
                String suburName = null;
                for (SuburbBean suburbBean : suburbs) {
                    if (suburbBean.isSelect()) {
                        suburbId = suburbBean.getId();
                        suburName = suburbBean.getLabel();
                    }
                }

                Intent data = new Intent();

                if (!TextUtils.isEmpty(suburbId)) {
                    data.putExtra("suburbId", suburbId);
                }

                if (!TextUtils.isEmpty(suburName)) {
                    data.putExtra("suburbName", suburName);
                }

                // Result code 40 is the value the caller has to check; closeActivityAnim follows
                // finish so the exit plays this screen's close animation.
                setResult(40, data);

                finish();
                closeActivityAnim();
        } else if (id == R.id.toolbar_common_btn_left) {
                // While the district and suburb panes are visible, the left toolbar button steps
                // back to the region list instead of closing.
                if (findViewById(R.id.forRecyclerView).getVisibility() == View.VISIBLE) {
                    showRegionPage(true);
                } else {
                    finish();
                    closeActivityAnim();
                }
        }
    }

    //  ====== 选择省 界面 返回键退出界面 =====
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the district step is consumed by returning true and resets to the region list;
        // on the region step the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && findViewById(R.id.forRecyclerView).getVisibility() == View.VISIBLE) {
            showRegionPage(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
