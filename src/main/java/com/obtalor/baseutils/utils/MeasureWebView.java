/*
 * WebView that measures to its full content height instead of a fixed viewport height, in the same
 * way as MeasureGridView.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MeasureWebView extends WebView {
    public MeasureWebView(Context context) {
        this(context, null);
    }




    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size the 30-bit
        // size field of MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }


    public MeasureWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MeasureWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
