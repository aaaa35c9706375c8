/*
 * Shows a row of tabs backed by a hidden ViewPager whose adapter supplies only the page count and
 * the titles. setTabs builds the tabs, attaches a touch listener to each one, and links the
 * TabLayout to the pager, after which selection goes through the pager's current item. Tabs whose
 * titles were added with addInterceptTab do not react to a short tap: the listener consumes the
 * release and reports the title to InterceptTabListener. setTabs must be called before
 * setSelectTab has any effect.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obtalor.baseutils.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//content - viewPager（隐藏）| tabLayout（选项标识）
@Deprecated
public class SbTabLayout extends FrameLayout {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] tabTitles;
    /**
     * Time of the latest ACTION_DOWN on any tab, shared by all tab listeners and used to tell a
     * tap from a long press.
     */
    private long lastTouchTime;
    /**
     * Holds the tab titles checked on each tap, and duplicates are kept while addInterceptTab
     * rejects empty titles.
     */
    private ArrayList interceptTabs = new ArrayList<>();
    private InterceptTabListener interceptTabListener;

    public SbTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SbTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SbTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewPager = new ViewPager(getContext());
        // Hidden, so it takes no layout space and only drives tab selection.
        viewPager.setVisibility(GONE);

        tabLayout = (TabLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_sb_tab_layout, null, false);
        addView(viewPager);
        addView(tabLayout);
    }

    /**
     * 添加需要拦截的标签
     */
    public void addInterceptTab(String tab) {
        if (TextUtils.isEmpty(tab))
            return;
        interceptTabs.add(tab);
    }

    public int getCurrentItem() {
        if (tabLayout == null || viewPager == null)
            return 0;
        return viewPager.getCurrentItem();
    }

    /**
     * Returns the live list, so changes made through it affect interception directly.
     */
    public List<String> getInterceptTabs() {
        return interceptTabs;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setInterceptTabListener(InterceptTabListener interceptTabListener) {
        this.interceptTabListener = interceptTabListener;
    }

    public void setSelectTab(String tabTitle) {
        if (tabLayout == null || viewPager == null || TextUtils.isEmpty(tabTitle) || tabTitles == null)
            return;
        List<String> data = Arrays.asList(tabTitles);
        // An unknown title gives index -1, which the bounds check in setSelectTab(int) rejects, so
        // the selection stays as it was.
        setSelectTab(data.indexOf(tabTitle));
    }

    public void setSelectTab(int position) {
        if (tabLayout == null || viewPager == null || tabTitles == null || position < 0 || position >= tabTitles.length)
            return;
        viewPager.setCurrentItem(position);
    }

    public void setTabs(String[] tabStrings) {
        if (tabStrings == null || tabStrings.length == 0 || tabLayout == null || viewPager == null)
            return;

        this.tabTitles = tabStrings;

        for (String title : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tab.view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false on ACTION_DOWN lets the tab still receive the press.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchTime = System.currentTimeMillis();
                        return false;//事件继续传递
                    }
                    // Only a release within 200 ms of the last press counts as a tap, and slower
                    // releases pass through untouched.
                    if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastTouchTime <= 200) {
                        if (v instanceof TabLayout.TabView) {
                            TabLayout.TabView tab = (TabLayout.TabView) v;
                            if (tab.getTab() != null && tab.getTab().getText() != null) {
                                // The match uses equals between the stored titles and the tab's
                                // text.
                                if (interceptTabs.contains(tab.getTab().getText())) {
                                    if (interceptTabListener != null) interceptTabListener.interceptTab(tab.getTab().getText().toString());
                                    // Consuming ACTION_UP keeps the release from reaching the
                                    // tab's own touch handling, so the tap does not select it.
                                    return true;//拦截
                                }
                            }
                        }
                    }
                    return false;//不拦截且继续传递
                }
            });
            tabLayout.addTab(tab);
        }
        // The adapter's titles become the tab labels once the TabLayout is linked to the pager.
        viewPager.setAdapter(new ViewAdapter(tabStrings));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 拦截事件
     */
    public interface InterceptTabListener {
        void interceptTab(String tabTitle);
    }

    private class ViewAdapter extends PagerAdapter {
        private String[] titles;

        public ViewAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return false;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are blank views, and since the pager is hidden their content is not shown.
            return new View(getContext());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position within the titles array.
            return titles == null ? "" : titles[position % titles.length];
        }
    }
}
