/*
 * Shows a row of numbered boxes, one per ViewPager page, with the selected page highlighted.
 * setViewPager rebuilds the boxes from the adapter count and registers this view as a page-change
 * listener. onPageSelected then restyles the boxes by child index. The row is right-aligned, with
 * a divider drawable placed only between boxes.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.utils.ScreenUtil;

public class NumberPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Set by setViewPager and onPageSelected, but only setViewPager reads it, to style the initial
     * boxes.
     */
    private int currentPage;

    /**
     * Captured when the pager is bound; boxes are not added or removed if the adapter count
     * changes later.
     */
    private int pageCount;

    public NumberPageIndicator(Context context) {
        this(context, null);
    }

    public NumberPageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(BaseApplication.getResDrawable(R.drawable.divider_width_tr_10));
        setGravity(Gravity.RIGHT);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Child i stands for page i because setViewPager adds the boxes in page order. The
        // selected box gets white text and the "yes" background, and every other box gets grey
        // text and the "no" background.
        this.currentPage = position;
        int childCount = getChildCount();
        if(childCount <=0) return;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            // Views that are not TextViews are skipped but still count as an index, which keeps
            // the positions aligned with pages.
            if(v == null || !(v instanceof TextView)) continue;
            if(position == i){
                ((TextView) v).setTextColor(BaseApplication.getResColor(R.color.colorWhite));
                v.setBackgroundResource(R.drawable.drawable_number_indicator_yes);
            }else{
                ((TextView) v).setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
                v.setBackgroundResource(R.drawable.drawable_number_indicator_no);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setViewPager(ViewPager vp) {
        // Old boxes are removed first, so binding again does not append a second row. A null
        // pager, a missing adapter or zero pages leaves the indicator empty and registers no
        // listener.
        removeAllViews();
        if (vp == null || vp.getAdapter() == null || vp.getAdapter().getCount() == 0) {
            return;
        }

        vp.addOnPageChangeListener(this);
        currentPage =vp.getCurrentItem();
        pageCount = vp.getAdapter().getCount();
        for (int i = 0; i < pageCount; i++) {
            TextView numberView = new TextView(getContext());
            // Labels start at 1, so page 0 shows "1".
            numberView.setText(String.valueOf(i+1));
            // The dimension resource is in pixels, while setTextSize(float) expects sp, so it is
            // converted back to sp first.
            numberView.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_m)));
            numberView.setGravity(Gravity.CENTER);
            // Each box is a fixed 20dp square, whatever the number of digits in its label.
            numberView.setWidth(ScreenUtil.getPxByDp(20));
            numberView.setHeight(ScreenUtil.getPxByDp(20));
            if(currentPage == i){
                numberView.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
                numberView.setBackgroundResource(R.drawable.drawable_number_indicator_yes);
            }else{
                numberView.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
                numberView.setBackgroundResource(R.drawable.drawable_number_indicator_no);
            }
            addView(numberView);
        }
    }
}
