/*
 * Vertical layout that scrolls itself to slide its top view away while a type list and a content
 * view below stay on screen, acting as nested scrolling parent for vertical scrolls. After
 * onSizeChanged the scroll range stops 150 dp short of the top view's height, so that part of the
 * top view stays visible when collapsed, and the content view is sized to the layout height minus
 * the list and another 100 dp. Drags are taken in onNestedPreScroll, flings finish in an animator
 * toward collapsed or expanded, and every offset passes through scrollTo, which reports it to an
 * optional listener before capping it.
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
import androidx.recyclerview.widget.RecyclerView;

import com.nineoldandroids.animation.ValueAnimator;
import com.obtalor.baseutils.listener.OnScrollViewListener;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

/**
 * @describe : 模块化实现吸顶效果
 */
public class StickyNavLayoutToNewHomes extends LinearLayout implements NestedScrollingParent {

    private View topView;
    private View stickyView;
    /**
     * Created on the first animateScroll and reused; each later call cancels the run in progress
     * first.
     */
    private ValueAnimator animator;
    /**
     * Zero until onSizeChanged sets it to the top view height minus 150 dp; while zero, scrollTo
     * pins the offset at 0.
     */
    private int topViewHeight;   //刚好可以滑动的最大距离
    private OverScroller scroller;
    private View viewPager;
    /**
     * An upward fling from a RecyclerView whose first visible item has an adapter position above
     * this value leaves the top view collapsed.
     */
    private int positionThreshold = 3;
    /**
     * Optional; when set, it is called from every scrollTo.
     */
    private OnScrollViewListener scrollListener = null;

    public StickyNavLayoutToNewHomes(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        conf.getScaledTouchSlop();
        conf.getScaledMaximumFlingVelocity();
        conf.getScaledMinimumFlingVelocity();
    }

    public void setScrollViewListener(OnScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Non-negative velocity animates toward the full top view height; negative velocity animates
     * to 0 unless flippedScroller is true, in which case nothing starts. Each frame goes through
     * scrollTo, so values above topViewHeight stop at the cap. Duration is capped at 600 ms.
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
                        StickyNavLayoutToNewHomes.this.scrollTo(0, integer);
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
     * Moving down measures top height minus scrollY; otherwise the expression reduces to scrollY.
     * With a velocity, e.g. 600 px at 3000 px/s, the result is 3 × round(1000 × 0.2) = 600 ms;
     * with zero velocity it is (distance / layout height + 1) × 150, so 400 px in a 1600 px layout
     * gives 187 ms.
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
        // invalidates until the scroller finishes.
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
        // The fling is bounded to 0..topViewHeight vertically.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        invalidate();
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    public void notifyHeight() {
        // Rereads the height 200 ms later, but without the 150 dp subtraction that onSizeChanged
        // applies, so after it runs the range covers the whole top view.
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
        // onMeasure reads all three views without null checks, so the layout must contain these
        // ids; the content view may be any view type.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        stickyView = findViewById(R.id.home_type_list);
        viewPager = findViewById(R.id.id_stickynavlayout_viewpager);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Remeasures the first child with an unspecified height so the top view takes its full
        // content height.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Example: a 2000 px layout with a 120 px list, if 100 dp converts to 300 px, gives the
        // content view 1580 px; this applies on a later measure pass, since super.onMeasure
        // already measured it.
        params.height = getMeasuredHeight() - stickyView.getMeasuredHeight()
                - ScreenUtil.getPxByDp(100);
        int height = topView.getMeasuredHeight() + stickyView.getMeasuredHeight()
                + viewPager.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), height);

    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Only upward flings from a RecyclerView override consumed: a first visible item at
        // position 5 counts as consumed, so the header stays collapsed; at position 2 it expands.
        // Returning true reports the fling as handled.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > positionThreshold;
        }
        if (!consumed) {
            // The unconsumed path passes 0 to computeFlingDuration, so its duration depends on
            // scrollY and the layout height, not on the velocity.
            animateScroll(velocityY, consumed, computeFlingDuration(0));
        } else {
            animateScroll(velocityY, consumed, computeFlingDuration(velocityY));
        }
        return true;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // Returning false lets the child fling first; this layout reacts afterwards in
        // onNestedFling.
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // The whole dy is claimed even when scrollTo caps part of it: at offset 290 of 300, a dy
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
        // Example: a 900 px top view with 150 dp converting to 450 px gives a range of 0..450,
        // leaving 450 px of the top view showing when collapsed.
        topViewHeight = topView.getMeasuredHeight() - ScreenUtil.getPxByDp(150);
        LogUtils.logChat("mTopViewHeight:" + topViewHeight);

    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Only vertical nested scrolls are accepted.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {

    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        // the listener sees the requested offset before it is clamped to the top view height
        if (null != scrollListener) {
            // The listener gets a null view and the same pair for new and old offsets, and it is
            // called even when the offset does not change.
            scrollListener.onScrollChanged(null, x, y, x, y);

        }
        // Every scroll path ends here, so the applied offset stays within 0..topViewHeight; e.g.
        // 700 with a cap of 450 becomes 450.
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }
}
