/*
 * Extends RecyclerView with helpers for choosing a linear, grid or staggered layout, adding
 * divider and spacing decorations, estimating scroll distance, reporting page changes after a
 * scroll settles, and limiting its height to a number of lines. The height path runs through
 * shared state: setShowLines, startExpandAnim and startLessExpandAnim first capture baseHeight
 * from the measured height, posting the capture while it is still zero. They then compute
 * baseHeight / getLines() * lines and write it into one cached LayoutParams, either at once or
 * frame by frame through onAnimationUpdate. The expanded flag records which of these ran last.
 */
package com.obtalor.baseutils.pulltorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDividerItemDecoration;
import com.obtalor.baseutils.recyclerview.WrapContentLinearLayoutManager;

public class MyRecyclerView extends RecyclerView implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Returned by the scroll distance methods when there is no layout manager or no view for the
     * first visible position.
     */
    public static final int defaultValue = 0b0;

    /**
     * Full measured height, taken on the first height call. Zero means it has not been captured
     * yet; once set, it is reused for every later line calculation.
     */
    private int baseHeight = 0;

    /**
     * Built on the first expand and then reused, so its start height stays fixed by the lines and
     * item count of that first call.
     */
    private ValueAnimator expandAnimator;

    /**
     * 界面是否展开，默认true，默认展开
     */
    private boolean expanded = true;

    private ValueAnimator collapseAnimator;

    /**
     * Holds the first non-null LayoutParams, so animation frames and applyHeight all change one
     * shared object.
     */
    private ViewGroup.LayoutParams layoutParamsCache = null;

    /**
     * Last first-completely-visible position reported to the pager listener; starts at 0.
     */
    private int currentPosition = 0;

    private OnPagerChangeListener pagerChangeListener;

    /**
     * 第一个Item是否显示分割线
     */
    private boolean showFirstDivider = false;

    /**
     * header是否显示分割线
     */
    private boolean showHeaderDivider = false;

    /**
     * Evaluated per position for the vertical divider decoration. Returns true for a header row
     * when header dividers are off, or for the loading row while load-more is enabled. An adapter
     * that is not a BaseQuickAdapter gives false for every position.
     */
    public static boolean isFooterItem(MyRecyclerView mRecyclerView, int position) {
        if (mRecyclerView.getAdapter() == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        if (!mRecyclerView.showHeaderDivider && adapter.getItemViewType(position) == BaseQuickAdapter.HEADER_VIEW) {
            return true;
        }
        if (adapter.isLoadMoreEnable() && adapter.getItemViewType(position) == BaseQuickAdapter.LOADING_VIEW) {
            return true;
        }
        return false;
    }

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加vertical分割线
     */
    public void addVerticalItemDecoration(int color, int size) {
        addVerticalItemDecoration(color, size, 0);
    }

    /**
     * 添加vertical分割线
     */
    public void addVerticalItemDecoration(int color, int size, int margin) {
        // The visibility provider calls isFooterItem for each position, so header and loading rows
        // are singled out according to showHeaderDivider and the adapter's load-more state.
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(color)
                .size(size)
                .showLastDivider()
                .margin(margin)
                .visibilityProvider((position, parent) -> isFooterItem(this, position))
                .build());
    }

    public void addVerticalItemDecoration() {
        // Default divider: the list divider color resource at size 1, with no margin.
        addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider), 1);
    }

    /**
     * 获取第一个可见view的滚动距离
     */
    public int getFirstViewScrollYDistance(int standardY) {
        // Requires a LinearLayoutManager or a subclass such as GridLayoutManager, because the
        // result is cast without a type check.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return defaultValue;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Once position 1 or later is first visible, the caller's standardY is returned instead of
        // a measured distance; for example, standardY 300 gives 300.
        if (firstVisibleItemPosition >= 1) {
            return standardY;
        }
        View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (view == null) {
            return defaultValue;
        }
        // The position here is 0, so this reduces to -top: item 0 with a top of -40 gives 40.
        return view.getHeight() * firstVisibleItemPosition - view.getTop();
    }

    public int getLines() {
        if (getAdapter() == null) {
            return 0;
        }
        if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            // Grid rows round up: 7 items over 3 spans gives ceil(2.33) = 3 lines. Other layouts
            // count one line per item.
            return (int) Math.ceil(getAdapter().getItemCount() * 1d / layoutManager.getSpanCount());
        } else {
            return getAdapter().getItemCount();
        }
    }

    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return defaultValue;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (view == null) {
            return defaultValue;
        }
        // An estimate that assumes every item has the height of the first visible one: position 4,
        // height 100 and top -30 give 400 + 30 = 430.
        return view.getHeight() * firstVisibleItemPosition - view.getTop();
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean isShowFirstDivider() {
        return showFirstDivider;
    }

    public boolean isShowHeaderDivider() {
        return showHeaderDivider;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        if (getCachedLayoutParams() != null) {
            // The animator yields floats. After rounding, setLayoutParams applies each frame's
            // height and requests a new layout.
            getCachedLayoutParams().height = Math.round((float) animation.getAnimatedValue());
            setLayoutParams(getCachedLayoutParams());
        }
    }

    public void removeAllItemDecoration() {
        // Removes from the last index down, so each removal leaves the remaining lower indices
        // unchanged.
        for (int i = getItemDecorationCount() - 1; i >= 0; i--) {
            removeItemDecorationAt(i);
        }
    }

    public void scrollToBottom() {
        if (getAdapter() == null) {
            return;
        }
        // The count is read now, but the scroll itself is posted and runs later from the view's
        // message queue.
        int itemCount = getAdapter().getItemCount();
        post(() -> {
            scrollToPositionWithOffset(itemCount - 1);
        });
    }

    public void scrollToPositionWithOffset(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (getLayoutManager() == null) {
            return;
        }
        // Only linear layouts, grids included, get offset scrolling; any other layout manager is
        // ignored without error.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }

    public void setGridLayout(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setHorizontal() {
        // Both orientation helpers install a WrapContentLinearLayoutManager and set only its
        // orientation.
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
    }

    @Override
    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        super.setOnScrollChangeListener(l);
    }

    /**
     * Each call registers another scroll listener. All registered listeners read the current
     * pagerChangeListener field and share currentPosition.
     */
    public void setPagerChangeListener(OnPagerChangeListener pagerChangeListener) {
        this.pagerChangeListener = pagerChangeListener;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling settles, so a fling across several items reports a
                // single change.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // When the settled position matches the last report, nothing is sent. Otherwise,
                // for example, currentPosition 0 settling on item 2 calls onPagerChange(0, 2) and
                // then stores 2.
                if (currentPosition == firstCompletelyVisibleItemPosition) {
                    return;
                }
                try {
                    if (MyRecyclerView.this.pagerChangeListener != null) {
                        MyRecyclerView.this.pagerChangeListener.onPagerChange(currentPosition, firstCompletelyVisibleItemPosition);
                    }
                    // Stored after the callback, so if the listener throws, currentPosition keeps
                    // its old value and the same change is offered again on the next idle state.
                    currentPosition = firstCompletelyVisibleItemPosition;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setShowFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    public void setShowHeaderDivider(boolean showHeaderDivider) {
        this.showHeaderDivider = showHeaderDivider;
    }

    public void setShowLines(int lines) {
        // While baseHeight is still zero, reading the measured height is deferred by posting, so
        // it happens later instead of now, when the height may not be known yet.
        if (baseHeight == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    baseHeight = getMeasuredHeight();
                    applyHeight(lines);
                }
            });
        } else {
            applyHeight(lines);
        }
    }

    /**
     * 设置瀑布流分割线、padding
     *
     * @param offset 总偏移量
     */
    public void setStaggeredGridDecoration(int offset) {
        // Half the offset goes to the list's side padding and half to each item side. With offset
        // 20, the outer edges get 10 + 10 = 20, and the gap between two columns also gets 10 + 10
        // = 20.
        int pdd = offset / 2;
        setPadding(pdd, 0, pdd, 0);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull State state) {
                // Spacing applies only under a staggered layout with a BaseQuickAdapter; in every
                // other case outRect is left as given.
                if (parent == null || !(parent.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                    return;
                }
                if (getAdapter() == null || !(getAdapter() instanceof BaseQuickAdapter)) {
                    return;
                }

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();

                int headerViewCount = ((BaseQuickAdapter) getAdapter()).getHeaderLayoutCount();
                // Header rows are subtracted out. A negative result means a header, which gets no
                // spacing.
                int viewPosition = parent.getChildAdapterPosition(view) - headerViewCount;
                if (viewPosition < 0) {
                    return;
                }
                // Only row 0 by index gets a top offset; with 2 spans, that means indices 0 and 1.
                // Every item gets the bottom and side offsets.
                int row = viewPosition / layoutManager.getSpanCount();
                if (row == 0) {
                    outRect.top = offset;
                }
                outRect.bottom = offset;
                outRect.left = offset / 2;
                outRect.right = offset / 2;
            }
        });
    }

    public void setStaggeredGridLayout(int spanCount) {
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setVertical() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
    }

    public void startExpandAnim(int lines) {
        // There is nothing to scale against when there are no lines. startLessExpandAnim skips
        // this check and relies on the one in animateCollapse.
        if (getLines() == 0) {
            return;
        }
        if (baseHeight == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    baseHeight = getMeasuredHeight();
                    animateExpand(lines);
                }
            });
        } else {
            animateExpand(lines);
        }
    }

    public void startLessExpandAnim(int lines) {
        if (baseHeight == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    baseHeight = getMeasuredHeight();
                    animateCollapse(lines);
                }
            });
        } else {
            animateCollapse(lines);
        }
    }

    private void animateExpand(final int lines) {
        if (getLines() == 0) {
            return;
        }
        if (expandAnimator == null) {
            expandAnimator = new ValueAnimator();
            // The start height is the per-line height times lines, with the integer division done
            // first. For example, baseHeight 500 over 3 lines showing 2 gives 166 * 2 = 332, which
            // then animates up to 500 over 500 ms.
            expandAnimator = ValueAnimator.ofFloat(baseHeight / getLines() * lines, baseHeight);
            expandAnimator.addUpdateListener(this);
            expandAnimator.setDuration(500);
        }
        expanded = true;
        expandAnimator.start();
    }

    private ViewGroup.LayoutParams getCachedLayoutParams() {
        if (layoutParamsCache == null) {
            // getLayoutParams is null until params are set, so the cache keeps asking until it
            // gets a value.
            layoutParamsCache = getLayoutParams();
        }
        return layoutParamsCache;
    }

    private void animateCollapse(final int lines) {
        if (getLines() == 0) {
            return;
        }
        if (collapseAnimator == null) {
            collapseAnimator = new ValueAnimator();
            // Mirror of expand, running from the full baseHeight down to the line-based height.
            // For example, 600 over 4 lines showing 1 goes from 600 to 150.
            collapseAnimator = ValueAnimator.ofFloat(baseHeight, baseHeight / getLines() * lines);
            collapseAnimator.addUpdateListener(this);
            collapseAnimator.setDuration(500);
        }
        expanded = false;
        collapseAnimator.start();
    }

    private void applyHeight(final int lines) {
        if (getCachedLayoutParams() != null) {
            if (getLines() == 0) {
                return;
            }
            // Uses the same integer-first height as the animators, applied at once, and marks the
            // list as collapsed.
            getCachedLayoutParams().height = baseHeight / getLines() * lines;
            setLayoutParams(getCachedLayoutParams());
            expanded = false;
        }
    }

    public interface OnPagerChangeListener {
        /**
         * Called with the previously reported position and the newly settled first completely
         * visible one.
         */
        void onPagerChange(int last, int current);
    }
}
