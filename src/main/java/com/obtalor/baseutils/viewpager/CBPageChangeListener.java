/*
 * Keeps a row of indicator images in step with a ViewPager. On each selection the selected
 * indicator gets indicatorResIds[1] and every other one gets [0]. Every callback is then forwarded
 * to an optional delegate set through setOnPageChangeListener.
 */
package com.obtalor.baseutils.viewpager;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class CBPageChangeListener implements ViewPager.OnPageChangeListener {
    private ArrayList<ImageView> indicators;
    private int[] indicatorResIds;
    private ViewPager.OnPageChangeListener delegateListener;

    public CBPageChangeListener(ArrayList<ImageView> indicators, int[] indicatorResIds) {
        this.indicators = indicators;
        this.indicatorResIds = indicatorResIds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegateListener != null) {
            delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Expects one indicator per page, since position indexes the list. With three pages and
        // position 1, indicator 1 gets the selected image and 0 and 2 the normal one.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(position).setImageResource(indicatorResIds[1]);
            if (position != i) {
                indicators.get(i).setImageResource(indicatorResIds[0]);
            }
        }

        // The delegate runs after the indicators change, so it already sees the new state.
        if (delegateListener != null) {
            delegateListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegateListener != null) {
            delegateListener.onPageScrollStateChanged(state);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        delegateListener = onPageChangeListener;
    }
}
