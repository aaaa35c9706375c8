/*
 * Lays out items.size() + 2 * itemCount equal-width text cells in a row, with the first and last
 * itemCount cells blank, so scrollX / itemWidth is the index of the item in the middle.
 * onSizeChanged derives itemWidth from the view width, and onScrollChanged keeps currentItem and
 * the highlight in step with scrolling. After a touch is released, IdleCheck polls every 50 ms
 * until scrollX stops changing and then snaps to the nearest item. A fling is reported to the
 * ScrollViewListener, which by default calls setCurrentItemBySmooth with the current index.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal picker: a row of text items with the current one in the middle, itemCount items
 * visible on each side of it. Scrolling always comes to rest on one item; getCurrentItem is the
 * index of the middle one.
 */
public class HorizontalWheel extends HorizontalScrollView {

    /**
     * IDLE is sent when IdleCheck finds the position unchanged, TOUCH_SCROLL on every finger move,
     * and FLING whenever fling is called.
     */
    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int itemCount = 1;
    private int currentItem = 0;
    private int itemWidth = 0;
    /**
     * The scroll position at the previous idle check. It is -1 until the first touch release sets
     * it.
     */
    private int lastScrollX = -1;
    private ScrollViewListener scrollViewListener;

    private final Runnable idleCheck = new IdleCheck();

    /**
     * Compares scrollX with the reading taken 50 ms earlier. Only two equal readings count as
     * rest; otherwise it stores the new value and checks again.
     */
    private class IdleCheck implements Runnable {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                notifyScroll(ScrollType.IDLE);
                // Snapping rounds scrollX to the nearest item: with 100 px cells, a rest at 260
                // becomes item 3 and the view scrolls to 300.
                snapToCurrent();
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, 50);
            }
        }
    }

    public HorizontalWheel(Context context) {
        this(context, null);
    }

    public HorizontalWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This default listener snaps on fling. setScrollViewListener replaces it, so a custom
        // listener ends that behaviour unless it does the same.
        scrollViewListener = new FlingSnapListener(this);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * Number of items shown on each side of the current one.
     */
    public void setItemCount(int itemCount) {
        // A negative count becomes 0, which means no blank side cells. The cell width is derived
        // from this count only in onSizeChanged, so the count should be set before the view is
        // sized.
        this.itemCount = Math.max(0, itemCount);
        rebuild();
    }

    /**
     * The list is copied, so later changes to the caller's list need another setList call. A null
     * list gives an empty wheel.
     */
    public void setList(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    /**
     * Makes this item current at once, without animation.
     */
    public void setInitCurrentItem(int index) {
        currentItem = clamp(index);
        highlight();
        // The posted scroll runs after the pending layout, when the cells have their width. The
        // direct scroll below covers the case where itemWidth is already known.
        post(() -> scrollTo(currentItem * itemWidth, 0));
        if (itemWidth > 0) {
            scrollTo(currentItem * itemWidth, 0);
        }
    }

    /**
     * Scrolls smoothly to this item and makes it current.
     */
    public void setCurrentItemBySmooth(int index) {
        currentItem = clamp(index);
        highlight();
        // Before the first sizing itemWidth is 0, so this scrolls to 0.
        smoothScrollTo(currentItem * itemWidth, 0);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int clamp(int index) {
        // For an empty list the upper bound is -1 and max turns the result into 0, so index 0
        // comes back even though no item exists.
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private void rebuild() {
        container.removeAllViews();
        // The itemCount blank cells on each side let the first and last items reach the middle:
        // with 3 items and itemCount 2 there are 7 cells, and item 0 sits in cell 2.
        int total = items.size() + 2 * itemCount;
        for (int i = 0; i < total; i++) {
            int index = i - itemCount;
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            view.setPadding(0, pad, 0, pad);
            if (index >= 0 && index < items.size()) {
                view.setText(items.get(index));
                // index is fixed for each iteration, so a tap on a cell selects that cell's own
                // item. Blank cells get no listener.
                view.setOnClickListener(v -> setCurrentItemBySmooth(index));
            }
            // itemWidth is 0 until the first onSizeChanged, so cells start 1 px wide;
            // applyItemWidth widens them once the width is known.
            container.addView(view, new LinearLayout.LayoutParams(Math.max(itemWidth, 1), LayoutParams.WRAP_CONTENT));
        }
        // The previous selection is kept if the new list still has that index; otherwise it is
        // clamped to the last item.
        currentItem = items.isEmpty() ? 0 : clamp(currentItem);
        applyItemWidth();
        highlight();
    }

    private void applyItemWidth() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            params.width = Math.max(itemWidth, 1);
            child.setLayoutParams(params);
        }
    }

    private void highlight() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView view = (TextView) container.getChildAt(i);
            // Cell i shows item i - itemCount, so only the middle item's cell gets the accent
            // colour.
            view.setTextColor(i - itemCount == currentItem ? Color.parseColor("#FF8400") : Color.GRAY);
        }
    }

    private void snapToCurrent() {
        // There is nothing to snap to before the view is sized or when the list is empty.
        if (itemWidth <= 0 || items.isEmpty()) {
            return;
        }
        currentItem = clamp(Math.round(getScrollX() / (float) itemWidth));
        highlight();
        smoothScrollTo(currentItem * itemWidth, 0);
    }

    private void notifyScroll(ScrollType type) {
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(type);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingLeft() - getPaddingRight();
        // The content width is split into 2 * itemCount + 1 equal cells: a 350 px view with
        // itemCount 3 gets 50 px cells, so item n is in the middle at scrollX n * 50.
        int newItemWidth = width / (2 * itemCount + 1);
        // Integer division can give 0 for a narrow view. That result is ignored, so itemWidth
        // never drops back to 0 once set.
        if (newItemWidth != itemWidth && newItemWidth > 0) {
            itemWidth = newItemWidth;
            applyItemWidth();
            // The scroll is posted so it runs after the cells are re-laid out with the new width;
            // scrollTo now would be clamped to the old content width.
            post(() -> scrollTo(currentItem * itemWidth, 0));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemWidth > 0 && !items.isEmpty()) {
            // Rounds to the nearest cell: scrollX 149 with 100 px cells is item 1.
            int index = clamp(Math.round(l / (float) itemWidth));
            if (index != currentItem) {
                currentItem = index;
                highlight();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // While the finger moves, any pending idle check is dropped, so snapping never
                // starts under the finger.
                removeCallbacks(idleCheck);
                notifyScroll(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Seeding lastScrollX with the release position means a view that is not flinging
                // is seen at rest after a single 50 ms check.
                lastScrollX = getScrollX();
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, 50);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
        // The listener is told after the fling has started, so a listener that scrolls again acts
        // on a view that is already moving.
        notifyScroll(ScrollType.FLING);
    }

    /**
     * Keeps the wheel it was created for; the constructor installs it as the default listener.
     */
    static class FlingSnapListener implements HorizontalWheel.ScrollViewListener {
        final HorizontalWheel wheel;

        FlingSnapListener(HorizontalWheel HorizontalWheel) {
            this.wheel = HorizontalWheel;
        }

        // 惯性滑动时平滑对齐到当前项
        @Override
        public void onScrollChanged(HorizontalWheel.ScrollType st) {
            if (st == HorizontalWheel.ScrollType.FLING) {
                this.wheel.setCurrentItemBySmooth(this.wheel.getCurrentItem());
            }
        }
    }
}
