/*
 * Scroll view that stretches a header view when the user drags down while the content is at the
 * top, then animates it back to its original height on release. onLayout records the header's
 * original height. The two touch handlers track one active pointer and lastTouchY, turn finger
 * movement into zoomRatio, clamp it, and apply it as the header's layout height. On release,
 * ZoomBackRunnable shrinks the header over 500 ms with an ease-out curve. setHeaderContainer must
 * be called and the header laid out with a nonzero height before any zooming happens; the
 * constructor needs an Activity context.
 */
package com.obtalor.baseutils.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @describe 下拉时放大头部视图的滚动布局
 */
public class PullZoomScrollView extends ObservableScrollView {
    /**
     * -1 means no pointer is tracked. findPointerIndex(-1) returns -1, so MOVE events are ignored
     * until a DOWN or POINTER_DOWN sets an id.
     */
    int activePointerId = -1;
    protected View headerContainer;
    /**
     * -1 is the "unset" marker; MOVE reads the current y when it finds this value.
     */
    float lastTouchY = -1.0F;
    /**
     * The current header bottom divided by headerHeight; for example a bottom of 600 over a height
     * of 480 gives 1.25.
     */
    float zoomRatio = -1.0F;
    /**
     * The largest allowed ratio, which is screen height over header height; for example 1920 / 480
     * = 4.
     */
    float maxZoomRatio = -1.0F;
    private int screenHeight;
    /**
     * 0 until the first layout that has a header; the zoom logic is bypassed while it is 0.
     */
    private int headerHeight = 0;
    /**
     * Computes (t-1)^5 + 1, so f(0)=0, f(0.5)=0.96875 and f(1)=1: the header shrinks fast at first
     * and slowly at the end.
     */
    private static final Interpolator defaultInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            --t;
            return t * t * t * t * t + 1.0F;
        }
    };
    private Interpolator interpolator = defaultInterpolator;
    /**
     * One runnable is reused for every release; starting it again resets its fields.
     */
    private PullZoomScrollView.ZoomBackRunnable zoomBackRunnable = new PullZoomScrollView.ZoomBackRunnable();

    public PullZoomScrollView(@NonNull Context context) {
        this(context, null);
    }

    public PullZoomScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullZoomScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenHeight = dm.heightPixels;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Without a header or a recorded height, the view behaves as a plain scroll view.
        if (this.headerContainer != null && this.headerHeight != 0 && this.screenHeight != 0) {
            // Masked action codes: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL, 4 OUTSIDE, 5 POINTER_DOWN, 6
            // POINTER_UP.
            switch(event.getAction() & 255) {
                case 0:
                case 4:
                    // A new touch stops the shrink, and the zoom picks up again from the header's
                    // current bottom.
                    if (!this.zoomBackRunnable.isFinished()) {
                        this.zoomBackRunnable.abortAnimation();
                    }

                    this.lastTouchY = event.getY();
                    this.activePointerId = event.getPointerId(0);
                    // Both ratios are taken fresh at touch start, because the header may still be
                    // enlarged from an earlier drag.
                    this.maxZoomRatio = (float)this.screenHeight / (float)this.headerHeight;
                    this.zoomRatio = (float)this.headerContainer.getBottom() / (float)this.headerHeight;
                    break;
                // Releasing clears the tracking state and starts the 500 ms shrink back to
                // headerHeight.
                case 1:
                    this.activePointerId = -1;
                    this.lastTouchY = -1.0F;
                    this.maxZoomRatio = -1.0F;
                    this.zoomRatio = -1.0F;
                    if (this.headerContainer == null) {
                        break;
                    }

                    this.headerContainer.getBottom();
                    this.zoomBackRunnable.startAnimation(500L);
                    break;
                case 2:
                    // Once the content has scrolled down, tracking is dropped and the event goes
                    // to normal scrolling.
                    if (this.getScrollY() > 0) {
                        this.activePointerId = -1;
                        this.lastTouchY = -1.0F;
                        this.maxZoomRatio = -1.0F;
                        this.zoomRatio = -1.0F;
                        return super.onInterceptTouchEvent(event);
                    }

                    int pointerIndex = event.findPointerIndex(this.activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }

                    if (this.lastTouchY == -1.0F) {
                        this.lastTouchY = event.getY(pointerIndex);
                    }

                    // While the header is shorter than its original height, only the finger
                    // position is tracked, so no jump happens when it grows back.
                    if (this.headerContainer.getBottom() < this.headerHeight) {
                        this.lastTouchY = event.getY(pointerIndex);
                        break;
                    }

                    ViewGroup.LayoutParams lp = this.headerContainer.getLayoutParams();
                    // The header bottom the raw finger movement would produce: the current bottom
                    // plus the distance moved since the last event.
                    float deltaY = event.getY(pointerIndex) - this.lastTouchY + (float)this.headerContainer.getBottom();
                    // Only half of the movement is applied to the ratio. For example, with a
                    // height of 480, a bottom of 480, a ratio of 1.0 and a 96 px move down: deltaY
                    // is 576, 576/480 = 1.2, (1.2 - 1.0)/2 + 1.0 = 1.1, so the height becomes 528.
                    float deltaRatio = (deltaY / (float)this.headerHeight - this.zoomRatio) / 2.0F + this.zoomRatio;
                    // Dragging up while not enlarged pins the header at its original height.
                    if ((double)this.zoomRatio <= 1.0D && deltaRatio < this.zoomRatio) {
                        lp.height = this.headerHeight;
                        this.headerContainer.setLayoutParams(lp);
                    }

                    // The ratio is kept between 1 and maxZoomRatio, so the header never drops
                    // below its original height here.
                    this.zoomRatio = Math.min(Math.max(deltaRatio, 1.0F), this.maxZoomRatio);
                    lp.height = (int)((float)this.headerHeight * this.zoomRatio);
                    // A height equal to or larger than the screen is not applied, so the header
                    // keeps its last smaller height.
                    if (lp.height < this.screenHeight) {
                        this.headerContainer.setLayoutParams(lp);
                    }

                    this.lastTouchY = event.getY(pointerIndex);
                    break;
                // A second finger becomes the active pointer, and lastTouchY moves to it so the
                // next MOVE does not jump.
                case 5:
                    int index = event.getActionIndex();
                    this.lastTouchY = event.getY(index);
                    this.activePointerId = event.getPointerId(index);
                    break;
                case 6:
                    try {
                        // If activePointerId is -1, the index is -1 and getY throws
                        // IllegalArgumentException, which is caught and logged.
                        int pointIndex = event.findPointerIndex(this.activePointerId);
                        this.lastTouchY = event.getY(pointIndex);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;
            }

            // After its bookkeeping, this always returns what NestedScrollView decides, so the
            // header may grow even while interception is still undecided.
            return super.onInterceptTouchEvent(event);
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The height is recorded only while it is still 0 or less, so later enlarged layouts never
        // overwrite the original height.
        if (this.headerContainer != null && this.headerHeight <= 0) {
            this.headerHeight = this.headerContainer.getMeasuredHeight();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Mirrors onInterceptTouchEvent, but CANCEL also starts the shrink, and a zooming MOVE
        // consumes the event.
        if (this.headerContainer != null && this.headerHeight != 0 && this.screenHeight != 0) {
            switch(event.getAction() & 255) {
                case 0:
                case 4:
                    // Reads the runnable's flag directly; this is the same check as isFinished()
                    // in the intercept path.
                    if (!this.zoomBackRunnable.finished) {
                        this.zoomBackRunnable.abortAnimation();
                    }

                    this.lastTouchY = event.getY();
                    this.activePointerId = event.getPointerId(0);
                    this.maxZoomRatio = (float)this.screenHeight / (float)this.headerHeight;
                    this.zoomRatio = (float)this.headerContainer.getBottom() / (float)this.headerHeight;
                    break;
                case 1:
                case 3:
                    this.activePointerId = -1;
                    this.lastTouchY = -1.0F;
                    this.maxZoomRatio = -1.0F;
                    this.zoomRatio = -1.0F;
                    if (this.headerContainer == null) {
                        break;
                    }

                    this.headerContainer.getBottom();
                    this.zoomBackRunnable.startAnimation(500L);
                    break;
                case 2:
                    if (this.getScrollY() > 0) {
                        this.activePointerId = -1;
                        this.lastTouchY = -1.0F;
                        this.maxZoomRatio = -1.0F;
                        this.zoomRatio = -1.0F;
                        return super.onTouchEvent(event);
                    }

                    int pointerIndex = event.findPointerIndex(this.activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }

                    if (this.lastTouchY == -1.0F) {
                        this.lastTouchY = event.getY(pointerIndex);
                    }

                    if (this.headerContainer.getBottom() < this.headerHeight) {
                        this.lastTouchY = event.getY(pointerIndex);
                        break;
                    }

                    ViewGroup.LayoutParams lp = this.headerContainer.getLayoutParams();
                    float deltaY = event.getY(pointerIndex) - this.lastTouchY + (float)this.headerContainer.getBottom();
                    float deltaRatio = (deltaY / (float)this.headerHeight - this.zoomRatio) / 2.0F + this.zoomRatio;
                    // Dragging up at the original size hands the event to NestedScrollView, so the
                    // content scrolls normally.
                    if ((double)this.zoomRatio <= 1.0D && deltaRatio < this.zoomRatio) {
                        lp.height = this.headerHeight;
                        this.headerContainer.setLayoutParams(lp);
                        return super.onTouchEvent(event);
                    } else {
                        this.zoomRatio = Math.min(Math.max(deltaRatio, 1.0F), this.maxZoomRatio);
                        lp.height = (int)((float)this.headerHeight * this.zoomRatio);
                        if (lp.height < this.screenHeight) {
                            this.headerContainer.setLayoutParams(lp);
                        }

                        this.lastTouchY = event.getY(pointerIndex);
                        // Returning true keeps NestedScrollView from scrolling the content while
                        // the header is being stretched.
                        return true;
                    }
                case 5:
                    int index = event.getActionIndex();
                    this.lastTouchY = event.getY(index);
                    this.activePointerId = event.getPointerId(index);
                    break;
                case 6:
                    try {
                        int pointIndex = event.findPointerIndex(this.activePointerId);
                        this.lastTouchY = event.getY(pointIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            // Exceptions thrown by the parent's touch handling are swallowed and reported as "not
            // handled".
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                return false;
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * headerHeight is not reset here, so a replacement header keeps the height recorded for the
     * first one.
     */
    public void setHeaderContainer(View header) {
        this.headerContainer = header;
    }

    /**
     * Shrinks the header from its height at release back to headerHeight by posting itself to the
     * view's queue until the elapsed time passes the duration.
     */
    private class ZoomBackRunnable implements Runnable {
        private long duration;
        /**
         * Starts as true, so the first touch has no animation to abort.
         */
        private boolean finished = true;
        private float startZoomRatio;
        private long startTime;

        ZoomBackRunnable() {
        }

        /**
         * Only sets the flag. A run that is already posted then takes the else branch and sets the
         * header to headerHeight at once.
         */
        public void abortAnimation() {
            this.finished = true;
        }

        public boolean isFinished() {
            return this.finished;
        }

        @Override
        public void run() {
            if (PullZoomScrollView.this.headerContainer == null) {
                return;
            }

            if (!this.finished && this.startZoomRatio > 1.0F) {
                // The fraction of the duration that has passed; after 250 ms of 500 ms it is 0.5.
                float percent = (float)(System.currentTimeMillis() - this.startTime) / (float)this.duration;
                ViewGroup.LayoutParams lp = PullZoomScrollView.this.headerContainer.getLayoutParams();
                if (percent > 1.0F) {
                    lp.height = PullZoomScrollView.this.headerHeight;
                    PullZoomScrollView.this.headerContainer.setLayoutParams(lp);
                    this.finished = true;
                } else {
                    // height = (start - f(p) * (start - 1)) * headerHeight. For example, with
                    // start 1.5, p 0.5 and height 480: f = 0.96875, 1.5 - 0.484375 = 1.015625, and
                    // 1.015625 * 480 gives 487.
                    lp.height = (int)((this.startZoomRatio - PullZoomScrollView.this.interpolator.getInterpolation(percent) * (this.startZoomRatio - 1.0F)) * (float)PullZoomScrollView.this.headerHeight);
                    PullZoomScrollView.this.headerContainer.setLayoutParams(lp);
                    PullZoomScrollView.this.post(this);
                }
            } else {
                // A header that was not enlarged, or an aborted animation, is set straight back to
                // the original height.
                ViewGroup.LayoutParams lp = PullZoomScrollView.this.headerContainer.getLayoutParams();
                lp.height = PullZoomScrollView.this.headerHeight;
                PullZoomScrollView.this.headerContainer.setLayoutParams(lp);
                this.finished = true;
            }

        }

        public void startAnimation(long duration) {
            if (PullZoomScrollView.this.headerContainer == null) {
                return;
            }

            this.startTime = System.currentTimeMillis();
            this.duration = duration;
            // The starting ratio comes from the header's current drawn height rather than from its
            // bottom, as the touch code uses.
            this.startZoomRatio = (float)PullZoomScrollView.this.headerContainer.getHeight() / (float)PullZoomScrollView.this.headerHeight;
            this.finished = false;
            PullZoomScrollView.this.post(this);
        }
    }
}
