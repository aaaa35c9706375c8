/*
 * New-development filter screen: it shows three NewDevelopmentApartment pages ("1", "2", "3") as
 * tabs, all built from the MainSearchBean passed in the intent, with the chosen areas drawn as
 * tags above them. initListener gives the ViewPager an adapter over the fragments list; initData
 * fills that list and calls viewPager.getAdapter(), so initListener must run first. The filter and
 * search actions first pass searchBean to the current page, then open NewHomeSearchActivity or
 * NewDevelopmentSearch.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.FiltersViewPagerAdapter;
import com.obtalor.oneroof.fragment.NewDevelopmentApartment;
import com.obtalor.oneroof.view.StickyNavLayout;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房筛选
 */
public class NewDevelopmentFilter extends BaseActivity implements View.OnClickListener {

    /**
     * Closing uses the vertical animation, matching the vertical opening animation played in
     * start.
     */
    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    /*启动模式配置*/
    public static void start(Context context, MainSearchBean mainSearchBean) {
        // A null context does nothing. The bean is attached only when it is non-null; without it,
        // initData shows an error and finishes.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewDevelopmentFilter.class);
        if (mainSearchBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", mainSearchBean);
            intent.putExtras(bundle);
        }
        // Clears any activities stacked above an existing instance of this screen in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.openActivityAnimVertical();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.new_development_activity_filters;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.filters_title;
        config.navigateId = R.mipmap.icon_close_gray;
        config.toolBarBackgroundColor = R.color.colorPrimary;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FlowLayout flowLayout;

    @Override
    protected final void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        flowLayout = findViewById(R.id.flowLayout);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        // Asks the parent views not to intercept touch events from the tag scroll area.
        nestedScrollView.requestDisallowInterceptTouchEvent(true);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    private MainSearchBean searchBean;

    /**
     * Shared with FiltersViewPagerAdapter: index 0, 1 and 2 are tab, page and fragment alike.
     */
    private ArrayList fragments = new ArrayList();

    @Override
    protected final void initData(Bundle savedInstanceState) {
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            // Called here because the screen finishes before it is ever shown.
            closeActivityAnimVertical();
            return;
        }
        // Clearing first keeps exactly three pages even if initData runs again.
        fragments.clear();
        fragments.add(NewDevelopmentApartment.newInstance(searchBean, "1"));
        fragments.add(NewDevelopmentApartment.newInstance(searchBean, "2"));
        fragments.add(NewDevelopmentApartment.newInstance(searchBean, "3"));
        viewPager.getAdapter().notifyDataSetChanged();

        // Assumes setupWithViewPager has already created one tab for each of the three pages.
        tabLayout.getTabAt(0).setText(BaseApplication.getResString(R.string.new_developments_filter_apartment));
        tabLayout.getTabAt(1).setText(BaseApplication.getResString(R.string.new_developments_filter_house));
        tabLayout.getTabAt(2).setText(BaseApplication.getResString(R.string.new_developments_filter_land));

        flowLayout.removeAllViews();
        if (searchBean == null || searchBean.getList() == null || searchBean.getList().size() == 0) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            List<SearchAreaDb> list = searchBean.getList();
            for (SearchAreaDb item : list) {
                // Each area becomes a gray tag; it is inflated against flowLayout for its layout
                // params but not attached, then added explicitly.
                TextView child = (CheckedTextView) LayoutInflater.from(this).inflate(R.layout.view_sample_tag_gray, flowLayout, false);
                child.setText(item.getLabel());
                flowLayout.addView(child);
            }
        }
        // Posted so the tags have been measured. Tags taller than 120dp cap the scroll area at
        // 120dp, for example 200dp of tags shows 120dp and scrolls; otherwise the area wraps its
        // content. StickyNavLayout is then re-laid out and told its header height changed.
        flowLayout.post(new Runnable() {
            @Override
            public void run() {
                int measuredHeight = flowLayout.getMeasuredHeight();
                int maxHeight = ScreenUtil.getPxByDp(120);
                if (measuredHeight > maxHeight) {
                    findViewById(R.id.nestedScrollView).getLayoutParams().height = maxHeight;
                } else {
                    findViewById(R.id.nestedScrollView).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                findViewById(R.id.llContent).requestLayout();
                findViewById(R.id.stickyNavLayout).requestLayout();
                StickyNavLayout stickyNavLayout = findViewById(R.id.stickyNavLayout);
                stickyNavLayout.notifyHeight();
            }
        });

        // extTab "3" selects page 2 and "2" selects page 1; any other value, including null,
        // selects page 0.
        String extTab = searchBean.getExtTab();
        if (TextUtils.equals(extTab, "3")) {
            viewPager.setCurrentItem(2);
        } else if (TextUtils.equals(extTab, "2")) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected final void initListener() {
        viewPager.setAdapter(new FiltersViewPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 3 keeps all three pages alive, so every entry in fragments stays attached.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        // Tapping the tag area acts like the search button.
        flowLayout.setOnClickListener(this);
        findViewById(R.id.textViewFilters).setOnClickListener(this);
        findViewById(R.id.buttonFilters).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both actions update the current page with searchBean before launching the next screen.
        switch (v.getId()) {
            case R.id.textViewFilters://过滤器
                notifyCurrentFragment();
                NewHomeSearchActivity.start(this, searchBean);
                break;
            case R.id.flowLayout:
            case R.id.buttonFilters://搜索
                notifyCurrentFragment();
                NewDevelopmentSearch.start(this, searchBean);
                break;
        }
    }

    private void notifyCurrentFragment() {
        // Only the page currently shown is notified; the other two keep their earlier bean.
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                ((NewDevelopmentApartment) fragments.get(0)).notifySearchBean(searchBean);
                break;
            case 1:
                ((NewDevelopmentApartment) fragments.get(1)).notifySearchBean(searchBean);
                break;
            case 2:
                ((NewDevelopmentApartment) fragments.get(2)).notifySearchBean(searchBean);
                break;
        }
    }
}
