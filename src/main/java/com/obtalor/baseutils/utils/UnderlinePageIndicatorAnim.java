/*
 * Animates the underline between positions: each moveTo call replaces any running animation with a
 * 200 ms ValueAnimator that runs from the inherited drawnPosition to the target, writes each
 * frame's value back into drawnPosition and redraws.
 */
package com.obtalor.baseutils.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * UnderlinePageIndicator whose underline slides to the new tab instead of jumping.
 */
public class UnderlinePageIndicatorAnim extends UnderlinePageIndicator {
    private ValueAnimator animator;

    public UnderlinePageIndicatorAnim(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicatorAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void moveTo(int position) {
        // Cancelling first stops two animators from writing drawnPosition in turn. The new one
        // starts wherever the old one stopped, e.g. at 1.4 when a move from 1 to 2 was cut short.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(drawnPosition, position);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            drawnPosition = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}
