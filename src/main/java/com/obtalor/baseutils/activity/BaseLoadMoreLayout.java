/*
 * Abstract RelativeLayout base whose subclasses report a loading state through changeState and
 * isLoadMore; its measurement is fixed and final.
 */
package com.obtalor.baseutils.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 加载更多布局的基类
 */

public abstract class BaseLoadMoreLayout extends RelativeLayout {

    public BaseLoadMoreLayout(Context context) {
        this(context, null);
    }

    public BaseLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 固定按宽MATCH_PARENT、高WRAP_CONTENT测量
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a width spec of AT_MOST 1080 the layout measures exactly 1080 wide, whatever the
        // incoming mode, while the height spec passed on is UNSPECIFIED so children set it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public abstract void changeState(int newState);

    public abstract void isLoadMore(boolean isLoadMore);
}
