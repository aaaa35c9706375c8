/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and draws the
 * indicator line itself in onDraw. The PageListener added by setViewPager keeps currentPosition
 * and currentPositionOffset in step with the pager, redraws on each scroll step, and updates
 * colours and scroll position on selection. It also forwards all three page events to the optional
 * delegate listener. No tabs exist until setViewPager has run, because notifyDataSetChanged reads
 * the adapter through the stored pager.
 */
package com.obtalor.baseutils.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable row of tabs, one per page of a ViewPager, titled with the adapter's page titles. The
 * tab of the current page is highlighted and underlined, a tab tap selects its page, and the
 * underline follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedColor = Color.parseColor("#FF8400");
    private int textColor = Color.parseColor("#666666");

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower.
        // setWillNotDraw(false) makes sure onDraw runs for the indicator.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        indicatorPaint.setColor(selectedColor);
        setMinimumHeight(dp(44));
    }

    /**
     * Follows this pager: builds the tabs from its adapter and listens to its page changes.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Forwards the pager's page events to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one delegate is kept: a new one replaces the previous one, and null stops
        // forwarding.
        this.delegateListener = listener;
    }

    /**
     * Rebuilds the tabs after the pager's adapter changed.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no pager or no adapter, the row stays empty and position 0 is used.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null title shows as an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            // position is copied per iteration, so each tab selects its own page. The pager then
            // reports onPageSelected, which highlights the tab.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Restarting at the pager's current page with no offset places the line under that tab
        // until the next scroll event.
        currentPosition = pager == null ? 0 : pager.getCurrentItem();
        currentPositionOffset = 0f;
        pageSelected();
    }

    /**
     * Highlights the tab of the pager's current page and scrolls it into view.
     */
    public void pageSelected() {
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? selectedColor : textColor);
            }
            child.setSelected(i == selected);
        }
        // The scroll is posted so it runs after layout, when the tabs have their positions and
        // widths. Right after notifyDataSetChanged those are still 0.
        post(() -> scrollToChild(selected));
        // invalidate redraws the indicator at currentPosition.
        invalidate();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        indicatorPaint.setColor(color);
        pageSelected();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        pageSelected();
    }

    private void scrollToChild(int position) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            // Centers the tab: in a 300 px strip, a 100 px tab at left 500 gives scrollX 500 - 100
            // = 400. max(0, ...) keeps the first tabs at the start.
            smoothScrollTo(Math.max(0, child.getLeft() - (getWidth() - child.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // currentPosition can point past the tabs, for example with an empty adapter; getChildAt
        // then returns null and no line is drawn.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0f) {
            // Blends linearly toward the next tab by the pager's offset: halfway (0.5) from a tab
            // at 0–100 to one at 100–260 draws the line at 50–180.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        // The line is inset by tabPadding on each side, so it spans the text rather than the whole
        // tab, and it sits indicatorHeight pixels high at the bottom.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only position and offset change here. Colours change in onPageSelected, so the line
            // slides while the highlight jumps.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The offset is reset so the line sits exactly under the selected tab.
            currentPosition = position;
            currentPositionOffset = 0f;
            pageSelected();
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
    }
}
