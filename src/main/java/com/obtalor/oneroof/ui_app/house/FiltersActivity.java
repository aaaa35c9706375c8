/*
 * Hosts a full-screen filter form with three tabs (buy, rent, sold), each a fragment built from
 * the same MainSearchBean passed in by the caller. The selected areas in the bean are shown as
 * tags at the top. Tapping the tags or the range view opens SearchSuburb, and the bean it returns
 * is pushed back into all three fragments. The search button lets the visible fragment hand the
 * bean and openFilter back, logs an analytics search event and closes the screen.
 */
package com.obtalor.oneroof.ui_app.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.FiltersViewPagerAdapter;
import com.obtalor.oneroof.fragment.FiltersBuy;
import com.obtalor.oneroof.fragment.FiltersRent;
import com.obtalor.oneroof.fragment.FiltersSold;
import com.obtalor.oneroof.ui_app.location.SearchSuburb;
import com.obtalor.oneroof.utils.HelpTipsUtils;
import com.obtalor.oneroof.view.StickyNavLayout;
import com.obtalor.uikit.R;

import java.util.ArrayList;

/**
 * 房源筛选界面
 */
@Deprecated
public class FiltersActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FlowLayout flowLayout;

    /**
     * Opens this screen for a result with request code 0 and a vertical animation, but only when
     * the context is a BaseActivity; any other context starts nothing. searchBean must not be
     * null, because its type id is read to fill the "typeId" extra.
     */
    public static void startForResult(Context context, MainSearchBean searchBean) {
        if (context == null) return;
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean", searchBean);
        mBundle.putString("typeId", searchBean.getTypeId());
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.startActivityForResult(new Intent(context, FiltersActivity.class).putExtras(mBundle), 0);
            baseActivity.openActivityAnimVertical();
        }
    }

    /**
     * The current search state. It starts as the "bean" extra, is replaced by the bean returned
     * from SearchSuburb, and is passed to whichever fragment acts.
     */
    private MainSearchBean searchBean;
    /**
     * Read from the "openFilter" extra and only passed through to the fragments' back calls.
     */
    private String openFilter;
    /**
     * Chooses the starting tab and the screen name logged in onResume: "5" means rent, "-99" means
     * sold, and anything else falls to the buy tab.
     */
    private String typeId;
    /**
     * Fixed order: index 0 is FiltersBuy, 1 is FiltersRent and 2 is FiltersSold. Every switch on
     * the pager position casts by that index, so the order must not change.
     */
    ArrayList fragments = new ArrayList();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_filters;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.filters_title;
        toolBarConfig.navigateId = R.mipmap.icon_close_gray;
        toolBarConfig.toolBarBackgroundColor = R.color.colorPrimary;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        typeId = getIntent().getStringExtra("typeId");
        openFilter = getIntent().getStringExtra("openFilter");
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        // Without a bean none of the fragments can be built, so the screen shows an error toast
        // and closes before any view setup.
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        flowLayout = findViewById(R.id.flowLayout);
        fragments.clear();
        fragments.add(FiltersBuy.newInstance(searchBean));
        fragments.add(FiltersRent.newInstance(searchBean));
        fragments.add(FiltersSold.newInstance(searchBean));
        FiltersViewPagerAdapter viewPagerAdapter = new FiltersViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps all three fragments alive at once. onActivityResult and the click handlers call
        // methods on tabs that are not on screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates the tabs from the adapter, so the titles can only be set
        // after it; getTabAt assumes exactly three pages.
        tabLayout.getTabAt(0).setText(BaseApplication.getResString(R.string.main_search_buy));
        tabLayout.getTabAt(1).setText(BaseApplication.getResString(R.string.main_search_rent));
        tabLayout.getTabAt(2).setText(BaseApplication.getResString(R.string.main_search_sold));

        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pager position picks the fragment to cast. It also picks the category string
                // sent with the analytics search: residential, rental or transactions.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        hideSoftInput();
                        ((FiltersBuy) fragments.get(0)).back(searchBean, openFilter);
                        AnalyzeApi.houseSearch(0, "residential", searchBean, null);
                        AnalyzeUtils.logEvent("search");
                        break;
                    case 1:
                        hideSoftInput();
                        ((FiltersRent) fragments.get(1)).back(searchBean, openFilter);
                        AnalyzeApi.houseSearch(0, "rental", searchBean, null);
                        AnalyzeUtils.logEvent("search");
                        break;
                    case 2:
                        hideSoftInput();
                        ((FiltersSold) fragments.get(2)).back(searchBean, openFilter);
                        AnalyzeApi.houseSearch(0, "transactions", searchBean, null);
                        AnalyzeUtils.logEvent("search");
                        break;
                }
                // Runs for every position, so the screen closes even if the position matches no
                // case.
                finish();
                closeActivityAnimVertical();

            }
        });

        flowLayout.setOnClickListener(this);
        findViewById(R.id.range).setOnClickListener(this);

        // For example, a typeId of "-99" opens the sold tab (index 2), while null or "1" leaves
        // the buy tab (index 0).
        if (!TextUtils.isEmpty(typeId) && typeId.equals("5")) {
            viewPager.setCurrentItem(1);
        } else if (!TextUtils.isEmpty(typeId) && typeId.equals("-99")) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
        ((NestedScrollView) findViewById(R.id.tagscrollView)).requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected final void initListener() {

    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        refreshTags();
        // Called after refreshTags; the argument 3 is passed unchanged to HelpTipsUtils.
        HelpTipsUtils.isFirst(this, 3);

    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 is handled. Any other result, including a plain back from
        // SearchSuburb, leaves the current bean untouched.
        if (resultCode == 4) {
            if (data != null) {
                MainSearchBean bean = (MainSearchBean) data.getSerializableExtra("bean");
                searchBean = bean;
                if (bean != null) {
                    // Clears the map position fields (lat, lng, rect, zoom) on the returned bean
                    // before it becomes the search state. A null bean skips this and sets
                    // searchBean to null, which makes refreshTags hide the tag row.
                    searchBean.setLat(null);
                    searchBean.setLng(null);
                    searchBean.setRect(null);
                    searchBean.setZoom(null);
                }
                refreshTags();
                // Pushes the new bean to all three tabs, not just the visible one, so switching
                // tabs afterwards shows the same areas.
                if (searchBean != null && fragments.size() >= 3) {
                    if (fragments.get(0) instanceof FiltersBuy) {
                        ((FiltersBuy) fragments.get(0)).notifySurrounding(searchBean);
                    }
                    if (fragments.get(1) instanceof FiltersRent) {
                        ((FiltersRent) fragments.get(1)).notifySurrounding(searchBean);
                    }
                    if (fragments.get(2) instanceof FiltersSold) {
                        ((FiltersSold) fragments.get(2)).notifySurrounding(searchBean);
                    }
                }
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        String screen = null;
        String action = null;
        String screenLabel = null;
        // Only the type ids "1", "5" and "-99" log a viewed-screen event; any other value logs
        // nothing on resume.
        if ("1".equals(typeId)) { //买入
            screen = "buy";
            screenLabel = screen;
            action = "search";
        } else if ("5".equals(typeId)) { //租赁
            screen = "rent";
            screenLabel = screen;
            action = "search";
        } else if ("-99".equals(typeId)) { //售出
            screen = "sold";
            screenLabel = screen;
            action = "search";
        }
        if (screen != null) {
            AnalyzeUtils.logViewedScreen(screen, screenLabel, action);
        }
    }

    @Override
    public void onClick(View view) {
        // The range view and the tag row act the same way: both open the suburb picker.
        switch (view.getId()) {
            case R.id.range:
            case R.id.flowLayout:
                // The visible fragment is first given searchBean through notifySearchBean, before
                // the same bean is handed to SearchSuburb.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        ((FiltersBuy) fragments.get(0)).notifySearchBean(searchBean);
                        break;
                    case 1:
                        ((FiltersRent) fragments.get(1)).notifySearchBean(searchBean);
                        break;
                    case 2:
                        ((FiltersSold) fragments.get(2)).notifySearchBean(searchBean);
                        break;
                }
                // Source "1" and request code 0 go with the bean; the picked result comes back
                // through onActivityResult with result code 4.
                Bundle bundle = new Bundle();
                bundle.putString("typeId", searchBean.getTypeId());
                bundle.putSerializable("bean", searchBean);
                bundle.putString("source", "1");
                startActivityForResult(new Intent(FiltersActivity.this, SearchSuburb.class).putExtras(bundle), 0);
                openActivityAnim();
                break;
        }
    }

    private void refreshTags() {
        // Rebuilds the tag row from scratch, so calling this again after a new bean leaves no
        // stale tags.
        flowLayout.removeAllViews();
        if (searchBean == null || searchBean.getList() == null || searchBean.getList().size() == 0) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            for (SearchAreaDb s : searchBean.getList()) {
                // Inflates one gray tag per SearchAreaDb in the bean's list and shows its label.
                CheckedTextView tagView = (CheckedTextView) LayoutInflater.from(this)
                        .inflate(R.layout.view_sample_tag_gray, flowLayout, false);
                tagView.setText(s.getLabel());
                flowLayout.addView(tagView);
            }
        }
        //处理最大高度一下
        flowLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs in a posted Runnable so the FlowLayout has been measured after the tags
                // were added; reading the height directly would give the old size.
                int flowLayoutHeight = flowLayout.getMeasuredHeight();
                int maxHeight = ScreenUtil.getPxByDp(120);
                // Caps the tag scroll area at 120dp. At 3x density 120dp is 360px, so a 400px tag
                // block gives the scroll view a height of 360, while a 200px block keeps
                // WRAP_CONTENT.
                if (flowLayoutHeight > maxHeight) {
                    findViewById(R.id.tagscrollView).getLayoutParams().height = maxHeight;
                } else {
                    findViewById(R.id.tagscrollView).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                findViewById(R.id.tag_layout).requestLayout();
                findViewById(R.id.stickyNavLayout).requestLayout();
                //通知StickyNavLayout更新高度
                StickyNavLayout stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickyNavLayout);
                // The height of the header above the tabs may have changed, so StickyNavLayout is
                // told to recompute after the relayout requests.
                stickyNavLayout.notifyHeight();
            }
        });
    }

}
