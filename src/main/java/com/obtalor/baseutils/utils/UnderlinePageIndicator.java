/*
 * Draws a filled bar one tab wide at drawnPosition, with the width split evenly among count tabs.
 * A move sets drawnPosition and redraws. With fades on, each move resets the paint to full opacity
 * and restarts a fade that steps the alpha down until it reaches 0. The paint's alpha is the state
 * shared by the fade runnable, setFades and onPageScrolled.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underline under one of count equal-width tabs. setViewPager(count, initial) sets the number of
 * tabs and the underlined one; onPageScrolled(position) moves the underline to another tab.
 * With fades on, the underline fades out a moment after it moved.
 */
public class UnderlinePageIndicator extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int count = 0;
    protected int currentPage = 0;
    /**
     * Where the underline is drawn, in tabs (may be between two tabs while it moves).
     */
    protected float drawnPosition = 0f;
    private boolean fades = true;

    /**
     * Lowers alpha by 0x20 every 30ms: from 0xFF it takes eight steps, about 240ms, to reach 0,
     * and then stops rescheduling.
     */
    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            int alpha = Math.max(0, paint.getAlpha() - 0x20);
            paint.setAlpha(alpha);
            invalidate();
            // Also stops once fades is off, though setFades already removes the pending step.
            if (fades && alpha > 0) {
                postDelayed(this, 30);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF8400"));
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        // Drops any pending fade step and shows the underline fully before a new fade may be
        // scheduled, so turning fades off leaves it visible.
        removeCallbacks(fadeRunnable);
        paint.setAlpha(0xFF);
        if (fades) {
            // The fade begins 300ms after this call.
            postDelayed(fadeRunnable, 300);
        }
        invalidate();
    }

    public boolean getFades() {
        return fades;
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getSelectedColor() {
        return paint.getColor();
    }

    public void setViewPager(int count, int initialPosition) {
        // A negative count becomes 0, which onDraw treats as nothing to draw.
        this.count = Math.max(0, count);
        this.currentPage = initialPosition;
        // Jumps straight to the initial tab without restarting the fade.
        this.drawnPosition = initialPosition;
        invalidate();
    }

    /**
     * Underlines the tab at this position.
     */
    public void onPageScrolled(int position) {
        currentPage = position;
        moveTo(position);
        if (fades) {
            // Each move cancels the running fade and starts again at full opacity, so the
            // underline stays fully visible for 300ms after the last move.
            removeCallbacks(fadeRunnable);
            paint.setAlpha(0xFF);
            postDelayed(fadeRunnable, 300);
        }
    }

    protected void moveTo(int position) {
        drawnPosition = position;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is 2dp tall plus padding, while the width takes what the parent offers.
        int height = (int) (2 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        // 300 pixels of inner width and 3 tabs give 100 pixels per tab, so drawnPosition 2 draws
        // from 200 to 300 past the left padding.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * drawnPosition;
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }
}
