/*
 * Turns each frame of a float animation into the card's height, truncating the animated value to
 * whole pixels and setting the layout params back so the view is laid out again.
 */
package com.obtalor.oneroof.view;

import com.nineoldandroids.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Applies the animated value of a height animation as the height of the given card.
 * ProfileJobLayout passes kind 0, its collapse on delete; no other kind exists.
 */
public final class ProfileJobLayoutHeightListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    public ProfileJobLayoutHeightListener(View view, int kind) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is skipped for that frame.
        if (params == null) return;
        params.height = (int) ((Float) animation.getAnimatedValue()).floatValue();
        view.setLayoutParams(params);
    }
}
