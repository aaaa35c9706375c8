/*
 * Feeds a ViewPager with builder pages, each a BuildersView filled from one bean, and fakes
 * endless scrolling by reporting a fixed 100 pages and mapping each page back onto the real list
 * by remainder. After every update it jumps, without animation, away from the first and last
 * virtual pages.
 */
package com.obtalor.oneroof.ui_app.new_homes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.bean.NewHomesBuildersBean;
import com.obtalor.oneroof.ui_app.new_homes.BuildersView;

import java.util.List;

public class BuildersPagerAdapter extends PagerAdapter {

    private List<NewHomesBuildersBean> builders;
    private Context context;

    //ViewPager的虚拟页数，用于循环滚动
    private int virtualCount = 100;
    private int dataSize = 5;

    public BuildersPagerAdapter(Context context, List<NewHomesBuildersBean> builders) {
        this.builders = builders;
        this.context = context;
        // Zero for a null list; getCount then reports no pages, so instantiateItem is not asked
        // for a page and never divides by zero.
        this.dataSize = builders == null ? 0 : this.builders.size();
    }

    @Override
    public int getCount() {
        if (builders == null || dataSize == 0) {
            return 0;
        }
        return virtualCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        //得到对应的位置
        final int currentPosition = position % dataSize;

        BuildersView buildersView = new BuildersView(context);

        container.addView(buildersView);

        // Picks the builder by the remainder computed above: with 5 builders, virtual page 7 shows
        // builder 2; a null entry leaves the view blank.
        NewHomesBuildersBean currentBean = builders.get(currentPosition);
        if (currentBean != null) {
            buildersView.setData(currentBean);
        }

        return buildersView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (!(container instanceof ViewPager)) {
            return;
        }

        ViewPager viewPager = (ViewPager) container;

        int position = viewPager.getCurrentItem();
        // Page 0 jumps to page dataSize, the same builder one cycle later; the last virtual page
        // jumps to dataSize - 1, so with five builders page 99 becomes page 4.
        if (position == 0) {
            position = dataSize;
            //false参数代表没有ViewPager原生滚动动画
            viewPager.setCurrentItem(position, false);
        } else if (position == virtualCount - 1) {
            position = dataSize - 1;
            viewPager.setCurrentItem(position, false);
        }
    }

}
