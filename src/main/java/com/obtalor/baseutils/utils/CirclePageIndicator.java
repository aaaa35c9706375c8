/*
 * A View that draws one dot per ViewPager page and follows the pager as it changes page.
 * setViewPager registers the view as the pager's page-change listener and reads the page count
 * from the pager's adapter. onPageSelected and setCurrentItem update currentPage and redraw.
 * Measuring and drawing share one layout: dots of radius r whose centres are 4r apart, centred in
 * the view. Colour and stroke setters only change a paint and redraw.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is filled with the
 * fill colour, the others with the page colour, optionally outlined.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius in pixels: 3dp, fixed when the view is created.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(Color.LTGRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.DKGRAY);
        // The outline defaults to 1dp, so dots are outlined unless setStrokeWidth(0) is called.
        strokePaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager, so only one pager drives this view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // Width depends on the page count, so the view is measured again as well as redrawn.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // Also set here, so the highlight moves even before a pager is attached.
        currentPage = item;
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    private int getCount() {
        // With no pager or adapter the count is 0: nothing is drawn and only padding and one dot's
        // height are measured.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Three pages at r = 6 px need 3*12 + 2*12 + 1 = 61 px plus padding; the extra pixel
        // covers rounding down.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = radius * 4;
        float total = count * 2 * radius + (count - 1) * radius * 2;
        // With width 100 and r = 6, total is 60, so the first centre is at 20 + 6 = 26 and the
        // next at 50 and 74.
        float startX = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * step;
            // Only the dot at currentPage uses the fill colour; an out-of-range currentPage
            // highlights none.
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
            // A stroke width of 0 turns the outlines off.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called by the pager when a page is selected, so swipes move the highlight.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
