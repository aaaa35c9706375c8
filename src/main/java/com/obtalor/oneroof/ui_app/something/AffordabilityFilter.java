/*
 * Collects affordability inputs and search regions, then launches an affordability search. The
 * search bean and affordability bean arrive as extras and are loaded into the embedded
 * AffordabilityFilterContent fragment. Returning with result code 4 replaces the search bean,
 * clears its map-position fields when regions are chosen, and rebuilds the region tags. On search,
 * the fragment receives both beans through notifySearchBean before validation. The search is
 * refused with a dialog when household income is blank or when regions or avm are missing;
 * otherwise AffordabilitySearchActivity starts and this screen finishes.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.AffordabilityBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.fragment.AffordabilityFilterContent;
import com.obtalor.uikit.R;

/**
 * 搜索价格属性选择页面
 */
public class AffordabilityFilter extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced wholesale by each code-4 result; while it is null, the search button does nothing.
     */
    private MainSearchBean searchBean;
    /**
     * May be null, in which case the household income check is skipped.
     */
    private AffordabilityBean affordabilityBean;

    /**
     * 滤镜内容
     */
    private AffordabilityFilterContent filterContent;
    private FlowLayout tagLayout;

    /**
     * Read from the intent and only forwarded to filterContent.loadData.
     */
    private boolean isMainOpen = false;

    /**
     * @param affordabilityBean 初始化的内容
     */
    public static void start(Context context, MainSearchBean searchBean, AffordabilityBean affordabilityBean, boolean isMainOpen) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AffordabilityFilter.class);
        Bundle bundle = new Bundle();
        if (searchBean != null) {
            bundle.putSerializable("bean", searchBean);
        }
        if (affordabilityBean != null) {
            bundle.putSerializable("affordabilityBean", affordabilityBean);
        }
        intent.putExtra("isMainOpen", isMainOpen);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_affordability_filter;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_search_affordability_title;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        tagLayout = findViewById(R.id.affordability_filter_flow);
        // Lets the toolbar title take focus in touch mode; this is repeated in onActivityResult
        // after returning from another screen.
        findViewById(R.id.toolbar_common_title).setFocusable(true);
        findViewById(R.id.toolbar_common_title).setFocusableInTouchMode(true);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        isMainOpen = getIntent().getBooleanExtra("isMainOpen", false);
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        affordabilityBean = (AffordabilityBean) getIntent().getSerializableExtra("affordabilityBean");
        // filterContent is assigned in initListener, so initListener must run before initData.
        // Otherwise this branch reports an error and closes the screen.
        if (filterContent == null || searchBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        } else {
            filterContent.loadData(searchBean, affordabilityBean, isMainOpen);
            refreshRegionTags();
        }
    }

    @Override
    protected final void initListener() {
        // The filter fragment is declared in the layout and looked up by its id.
        filterContent = (AffordabilityFilterContent) getSupportFragmentManager().findFragmentById(R.id.affordability_filter);
        tagLayout.setOnClickListener(this);
        findViewById(R.id.affordability_filter_btn_search).setOnClickListener(this);
        findViewById(R.id.affordability_filter_region).setOnClickListener(this);
        findViewById(R.id.affordability_filter_region_row).setOnClickListener(this);

        // Adds a left icon to the title, with 10dp spacing and vertical centring.
        setTextDrawableLeft(R.id.toolbar_common_title, R.mipmap.icon_main_search_something_affordability_title);
        TextView titleView = findViewById(R.id.toolbar_common_title);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setCompoundDrawablePadding(ScreenUtil.getPxByDp(10));
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        findViewById(R.id.toolbar_common_title).setFocusable(true);
        findViewById(R.id.toolbar_common_title).setFocusableInTouchMode(true);
        // Only result code 4 with data is handled; other results leave the bean untouched.
        if (resultCode == 4 && data != null) {
            // update search bean
            searchBean = (MainSearchBean) data.getSerializableExtra("bean");
            // 选择了区域时清除地图定位参数
            if (searchBean != null && (searchBean.getList() != null && searchBean.getList().size() > 0)) {
                // Once regions are chosen, lat, lng, rect and zoom are cleared so that the region
                // list alone defines the area.
                searchBean.setLat(null);
                searchBean.setLng(null);
                searchBean.setRect(null);
                searchBean.setZoom(null);
            }
            refreshRegionTags();
        }
    }

    /**
     * Rebuilds the tag list from scratch. An empty or missing list hides the tags and shows the
     * plain region label. Otherwise it adds one gray tag per area label and switches to the "more"
     * label.
     */
    private void refreshRegionTags() {
        tagLayout.removeAllViews();
        if (searchBean == null || searchBean.getList() == null ||
                searchBean.getList().size() == 0) {
            tagLayout.setVisibility(View.GONE);
            setText(R.id.affordability_filter_region, R.string.main_search_new_home_region);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            setText(R.id.affordability_filter_region, R.string.main_search_new_home_region_more);
            for (SearchAreaDb areaDb : searchBean.getList()) {
                CheckedTextView view = (CheckedTextView) LayoutInflater.from(this).inflate(R.layout.view_sample_tag_gray, tagLayout, false);
                view.setText(areaDb.getLabel());
                tagLayout.addView(view);
            }
        }
        // Posting waits for layout so the measured height is real. The row is capped at 120dp:
        // tags measuring 200dp leave the row fixed at 120dp, while tags at 80dp let it wrap its
        // content.
        tagLayout.post(new Runnable() {
            @Override
            public void run() {
                int maxHeight = tagLayout.getMeasuredHeight();
                int fixHeight = ScreenUtil.getPxByDp(120);
                if (maxHeight > fixHeight) {
                    findViewById(R.id.affordability_filter_region_row).getLayoutParams().height = fixHeight;
                } else {
                    findViewById(R.id.affordability_filter_region_row).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                findViewById(R.id.affordability_filter_region_tag).requestLayout();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.affordability_filter_btn_search:
                if (searchBean == null) {
                    return;
                } else {
                    // The fragment receives both beans before the checks below read them.
                    filterContent.notifySearchBean(searchBean, affordabilityBean);
                }
                // Checks run in order: household income first (only when an affordability bean
                // exists), then at least one region and a non-empty avm.
                if (affordabilityBean != null && TextUtils.isEmpty(affordabilityBean.getHouseholdIncome())) {
                    // 家庭收入不能为空
                    new DialogToast(this, R.string.main_search_affordability_household_income_blank)
                            .show();
                } else if (searchBean.getList() == null || searchBean.getList().isEmpty()
                        || TextUtils.isEmpty(searchBean.getAvm())) {
                    // 搜索区域或者价格范围不能为空
                    new DialogToast(this, R.string.main_search_new_home_search_blank).show();
                } else {
                    // 发起搜索
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", searchBean);
                    // The search screen receives both beans, and this filter screen is finished.
                    AffordabilitySearchActivity.start(this, searchBean, affordabilityBean);
                    finish();
                }
                break;
            case R.id.affordability_filter_region:
            case R.id.affordability_filter_flow:
            case R.id.affordability_filter_region_row:
                // Any of the three region views opens NewHomeSearch with the current bean.
                NewHomeSearch.start(this, searchBean);
                break;
            default:
                break;
        }
    }
}
