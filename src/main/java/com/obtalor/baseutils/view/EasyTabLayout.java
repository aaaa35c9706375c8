/*
 * A horizontally scrolling view whose single child is a LinearLayout. All constructors reach it
 * through the four-argument one, which adds that layout.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 快速构建 tabLayout
 */
public class EasyTabLayout extends HorizontalScrollView {
    /**
     * The field initializer runs after the superclass constructor returns, so getContext() is
     * available and contentLayout exists before the constructor body adds it.
     */
    private LinearLayout contentLayout = new LinearLayout(getContext());

    public EasyTabLayout(Context context) {
        this(context, null);
    }

    public EasyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EasyTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        contentLayout.setVerticalGravity(LinearLayout.VERTICAL);
        addView(contentLayout);
    }


    public void addTab(String name) {

    }


}
