/*
 * A ViewPager with the two standard constructors, each passing its arguments straight to the
 * superclass.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerCompat extends ViewPager {

    private float xDistance, yDistance, xLast, yLast;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
