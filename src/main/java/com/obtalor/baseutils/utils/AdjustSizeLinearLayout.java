/*
 * Reports the soft keyboard appearing or disappearing by watching this layout's height in
 * onSizeChanged. A shrink of more than mChangeSize pixels calls keyBoardExpand, and a growth of
 * more than that calls keyBoardLess, each with the absolute change. Nothing is reported until a
 * listener is set.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可监听键盘显示与隐藏的高度的布局
 */
public class AdjustSizeLinearLayout extends LinearLayout {
    //键盘弹起的监听
    private OnKeyboardChangeListener listener;
    //键盘弹起的高度标志
    private int mChangeSize = 200;


    public AdjustSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustSizeLinearLayout(Context context) {
        super(context);
    }

    /**
     * 监听onSizeChanged方法，根据高度变化判断键盘弹起或下沉
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout pass, where the old size is zero, so initial sizing is not
        // reported as a keyboard event.
        if (0 != oldw && 0 != oldh) {
            if (null != listener) {
                // Negative when the layout shrank: 1800 to 1000 gives -800, below -200, so
                // keyBoardExpand(800) is called.
                int size = h - oldh;
                if (size < -mChangeSize) {
                    //布局变矮，键盘弹起
                    listener.keyBoardExpand(Math.abs(size));
                }
                if (size > mChangeSize) {
                    //布局变高，键盘下沉
                    listener.keyBoardLess(Math.abs(size));
                }
            }
        }
    }

    /**
     * 设置键盘监听接口
     */
    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        // Replaces any earlier listener, and null stops reporting.
        this.listener = listener;
    }

    /**
     * 键盘高度监听
     */
    public interface OnKeyboardChangeListener {
        /**
         * 键盘弹起
         *
         * @param hight 布局高度的变化量
         */
        void keyBoardExpand(int hight);

        /**
         * 键盘下沉
         *
         * @param hight 布局高度的变化量
         */
        void keyBoardLess(int hight);
    }

}
