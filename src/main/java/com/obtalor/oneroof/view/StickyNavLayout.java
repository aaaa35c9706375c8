/*
 * Vertical layout that hides its top view by scrolling itself while a sticky bar and a ViewPager
 * stay on screen, acting as nested scrolling parent for scrolling children. onMeasure sizes the
 * pager to this layout's height minus the sticky bar, so the content is taller than the layout by
 * the top view, and scrollTo clamps every offset to 0 through topViewHeight. Child drags are taken
 * in onNestedPreScroll while the top view can still move, and flings end in an animator that runs
 * to fully collapsed or fully expanded. topViewHeight is refreshed in onSizeChanged and, after a
 * delay, by notifyHeight.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.animation.ValueAnimator;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.uikit.R;

/**
 * @describe : 模块化实现吸顶效果
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    private View topView;
    private View stickyView;
    /**
     * Created on the first animateScroll and reused; each later call cancels the run in progress
     * before starting a new one.
     */
    private ValueAnimator animator;
    /**
     * Zero until onSizeChanged or notifyHeight sets it, and while zero scrollTo pins the offset at
     * 0.
     */
    private int topViewHeight;   //刚好可以滑动的最大距离
    private OverScroller scroller;
    private ViewPager viewPager;
    /**
     * An upward fling from a RecyclerView whose first visible item has an adapter position above
     * this value leaves the top view collapsed.
     */
    private int positionThreshold = 3;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        conf.getScaledTouchSlop();
        conf.getScaledMaximumFlingVelocity();
        conf.getScaledMinimumFlingVelocity();
    }

    /**
     * Non-negative velocity animates from the current offset to the top view height, collapsing
     * it; negative velocity animates to 0 unless flippedScroller is true, in which case nothing
     * starts. Duration is capped at 600 ms.
     */
    private void animateScroll(float velocityY, boolean flippedScroller, int duration) {
        final int scrollY = getScrollY();
        final int maxScrollY = topView.getHeight();
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setInterpolator(null);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (valueAnimator.getAnimatedValue() instanceof Integer) {
                        int integer = (int) valueAnimator.getAnimatedValue();
                        StickyNavLayout.this.scrollTo(0, integer);
                    }

                }
            });

        } else {
            animator.cancel();
        }

        animator.setDuration(Math.min(duration, 600));
        if (velocityY >= 0) {

            animator.setIntValues(scrollY, maxScrollY);
            animator.start();
        } else {
            if (!flippedScroller) {
                //反向滑
                animator.setIntValues(scrollY, 0);
                animator.start();
            }

        }

    }

    /**
     * Moving down measures the distance still to collapse, top height minus scrollY; otherwise the
     * expression reduces to scrollY, the distance back to 0. With a velocity, e.g. 600 px at 3000
     * px/s, the result is 3 × round(1000 × 0.2) = 600 ms; with zero velocity it is (distance /
     * layout height + 1) × 150, so 400 px in a 1600 px layout gives 187 ms.
     */
    private int computeFlingDuration(float velocityY) {
        int distance;
        if (velocityY > 0) {
            distance = Math.abs(topView.getHeight() - this.getScrollY());
        } else {
            distance = Math.abs(topView.getHeight() - (topView.getHeight() - getScrollY()));
        }

        float velocityAbs = Math.abs(velocityY);
        if (velocityAbs > 0) {
            //滑动的距离除以滑动速度
            return 3 * Math.round(1000 * (distance / velocityAbs));
        } else {
            final float distanceRatio = (float) distance / getHeight();
            return (int) ((distanceRatio + 1) * 150);

        }
    }

    @Override
    public void computeScroll() {
        // Advances a fling started by fling(): each frame scrolls to the scroller's current Y and
        // invalidates, so computeScroll runs again until the scroller finishes.
        OverScroller scroller = this.scroller;
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void fling(int velocityY) {
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        invalidate();
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    public void notifyHeight() {
        // Rereads the top view height 200 ms later; onSizeChanged fires only when this layout's
        // own size changes.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topView == null) {
                    return;
                }
                topViewHeight = topView.getMeasuredHeight();
                LogUtils.logChat("requestLayout:" + topViewHeight);

            }
        }, 200);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure reads topView and stickyView without null checks, so the layout must contain
        // both ids; a missing or non-ViewPager view under the pager id throws here during
        // inflation.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        stickyView = findViewById(R.id.price_bottom_tab_recycler_view);
        View viewById = findViewById(R.id.id_stickynavlayout_viewpager);
        if (viewById instanceof ViewPager) {
            viewPager = (ViewPager) viewById;
        } else {
            throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Remeasures the first child with an unspecified height so the top view takes its full
        // content height rather than what is left of this layout.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Example: a 2000 px layout with a 120 px sticky bar gives the pager 1880 px, so once the
        // top view scrolls away the bar and pager fill the layout. The new height applies on a
        // later measure pass, since super.onMeasure already measured the pager.
        params.height = getMeasuredHeight() - stickyView.getMeasuredHeight();
        int height = topView.getMeasuredHeight() + stickyView.getMeasuredHeight() + viewPager.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), height);

    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Only upward flings from a RecyclerView override consumed: a first visible item at
        // position 5 counts as consumed, so animateScroll starts nothing and the header stays
        // collapsed; at position 2 it is not consumed and the header expands. Returning true
        // reports the fling as handled.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > positionThreshold;
        }
        // The unconsumed path passes 0 to computeFlingDuration, so its duration depends on scrollY
        // and the layout height, not on the velocity.
        if (!consumed) {
            animateScroll(velocityY, consumed, computeFlingDuration(0));
        } else {
            animateScroll(velocityY, consumed, computeFlingDuration(velocityY));
        }
        return true;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // The whole dy is claimed even when scrollTo clamps part of it: at offset 290 of 300, a dy
        // of 40 moves 10 px but reports 40 consumed. Drags down are taken only once the child
        // cannot scroll further up.
        boolean hiddenTop = dy > 0 && getScrollY() < topViewHeight;
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || showTop) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {

    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (topView == null) {
            return;
        }
        topViewHeight = topView.getMeasuredHeight();
        LogUtils.logChat("mTopViewHeight:" + topViewHeight);

    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Only vertical nested scrolls are accepted, and the NestedScrollView with id nested_scroll
        // is declined.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && (!(target instanceof NestedScrollView) || target.getId() != R.id.nested_scroll);

    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {

    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path, including scrollBy, the animator and the scroller, ends here, so the
        // offset stays within 0..topViewHeight; e.g. 500 with a height of 300 becomes 300.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }
}
