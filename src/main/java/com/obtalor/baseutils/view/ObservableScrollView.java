/*
 * Scroll view that passes each scroll position change to a single optional OnScrollViewListener,
 * with itself and the new and old offsets as arguments. Because onScrollChanged is final,
 * subclasses such as PullZoomScrollView get scroll notice only through the listener.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.obtalor.baseutils.listener.OnScrollViewListener;

/**
 * @description 解决ScrollView滚动监听问题
 */
public class ObservableScrollView extends NestedScrollView {
    private OnScrollViewListener scrollListener = null;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //重写onScrollChanged，在此方法中回调
    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    //在监听器中返回滚动的坐标
    public void setScrollViewListener(OnScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
