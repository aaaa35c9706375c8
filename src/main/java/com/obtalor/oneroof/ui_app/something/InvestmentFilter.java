/*
 * Collects the regions and filter choices for an investment property search before handing off to
 * the results screen. start() passes a MainSearchBean. initData() loads the bean into the content
 * fragment and draws one tag per selected region. Tapping the region area opens NewHomeSearch,
 * whose result (code 4) replaces the bean and redraws the tags. The search button needs at least
 * one region; it then lets the fragment write its choices into the bean and opens
 * InvestmentSearchActivity.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.fragment.InvestmentFilterContent;
import com.obtalor.uikit.R;

/**
 * @description 找房筛选
 */
public class InvestmentFilter extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up in initListener(), so initData() treats a null here as a failed start and closes.
     */
    private InvestmentFilterContent         contentFragment;
    private FlowLayout                      regionLayout;
    /**
     * Holds the selected regions; after a region pick, the picker's returned bean replaces it.
     */
    private MainSearchBean                  searchBean;

    /**
     * Same launch pattern as the other search screens: a null context is ignored and the bean is
     * optional.
     */
    public static void start(Context context, MainSearchBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, InvestmentFilter.class);
        if (bean != null) {
            Bundle  bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_main_search_investment_filter;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_search_investment_title;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        regionLayout = (FlowLayout) findViewById(R.id.main_search_new_home_region_flow);
        // Makes the title able to hold focus; onActivityResult sets this again on each return.
        findViewById(R.id.toolbar_common_title).setFocusable(true);
        findViewById(R.id.toolbar_common_title).setFocusableInTouchMode(true);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        // A missing bean or fragment closes the screen with an error toast.
        if (contentFragment == null || searchBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        }else{
            contentFragment.loadData(searchBean);
            refreshRegionTags();
        }
    }


    /**
     * Rebuilds the tags from scratch on each call. With no regions the flow is hidden and the
     * "more" label swaps to the plain region text.
     */
    private void refreshRegionTags() {
        regionLayout.removeAllViews();
        if (searchBean == null || searchBean.getList() == null || searchBean.getList().size() == 0) {
            regionLayout.setVisibility(View.GONE);
            setText(R.id.main_search_new_home_region_more, R.string.main_search_new_home_region);
        }else{
            regionLayout.setVisibility(View.VISIBLE);
            setText(R.id.main_search_new_home_region_more, R.string.main_search_new_home_region_more);
            for (SearchAreaDb itemClick : searchBean.getList()) {
                CheckedTextView     textView = (CheckedTextView) LayoutInflater.from(this).inflate(R.layout.view_sample_tag_gray, regionLayout, false);
                textView.setText(itemClick.getLabel());
                regionLayout.addView(textView);
            }
        }
        // Posted so the flow has been measured before its height is checked.
        regionLayout.post(new Runnable() {
            @Override
            public void run() {
                //如果区域，超过最大限制，则显示scrollView，防止下面按钮显示不出来
                if (regionLayout.getMeasuredHeight() > ScreenUtil.getPxByDp(120)) {
                    findViewById(R.id.main_search_new_home_region_scroll).getLayoutParams().height = ScreenUtil.getPxByDp(120);
                }else{
                    findViewById(R.id.main_search_new_home_region_scroll).getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                // Re-lays out the parent so the changed scroll height takes effect.
                findViewById(R.id.main_search_new_home_region_layout).requestLayout();
            }
        });
    }

    @Override
    protected final void initListener() {
        // Found here rather than in initView(), which is why initData() must run after this
        // method.
        contentFragment = (InvestmentFilterContent) getSupportFragmentManager().findFragmentById(R.id.main_search_investment_filter_content);
        regionLayout.setOnClickListener(this);
        findViewById(R.id.main_search_new_home_search_btn).setOnClickListener(this);
        findViewById(R.id.main_search_new_home_region_more).setOnClickListener(this);
        findViewById(R.id.main_search_new_home_region_scroll).setOnClickListener(this);


        setTextDrawableLeft(R.id.toolbar_common_title, R.mipmap.icon_main_search_something_investment_title);
        TextView view = (TextView) findViewById(R.id.toolbar_common_title);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablePadding(ScreenUtil.getPxByDp(10));
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        findViewById(R.id.toolbar_common_title).setFocusable(true);
        findViewById(R.id.toolbar_common_title).setFocusableInTouchMode(true);

        switch (resultCode) {
            //区域选择返回
            case 4:
                // When the returned bean has regions, its lat, lng, rect and zoom are cleared. A
                // result without a bean leaves searchBean null, which hides the tags and makes the
                // search button do nothing.
                if (data != null) {
                    searchBean = (MainSearchBean) data.getSerializableExtra("bean");
                    if (searchBean != null && searchBean.getList() != null && searchBean.getList().size() > 0) {
                        searchBean.setLat(null);
                        searchBean.setLng(null);
                        searchBean.setRect(null);
                        searchBean.setZoom(null);
                    }
                    refreshRegionTags();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three region views open the region picker with the current bean, and the picker
            // answers with code 4.
            case R.id.main_search_new_home_region_scroll:
            case R.id.main_search_new_home_region_flow:
            case R.id.main_search_new_home_region_more:
                //打开选择区域
                NewHomeSearch.start(this, true, searchBean);
                break;

            //开始搜索
            case R.id.main_search_new_home_search_btn:
                if (searchBean == null) {
                    return;
                }
                // An empty region list shows a dialog instead of searching.
                if (searchBean.getList() == null || searchBean.getList().isEmpty()) {
                    new DialogToast(this, R.string.main_search_new_home_search_blank).show();
                }else{
                    // Pushes the fragment's filter choices into the bean before it is passed to
                    // the results screen. This screen then finishes.
                    contentFragment.notifySearchBean(searchBean);
                    Bundle  bundle = new Bundle();
                    bundle.putSerializable("bean", searchBean);
                    InvestmentSearchActivity.start(this, searchBean);
                    finish();
                }
                break;
            default:break;
        }
    }
}
