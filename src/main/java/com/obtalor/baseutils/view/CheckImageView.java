/*
 * Adds a checked flag to an image view and exposes it through the drawable state. setChecked and
 * toggle change the flag and request a new drawable state. onCreateDrawableState then builds that
 * state and adds state_checked while the flag is set.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with a checked state (toggle, isChecked, setChecked). The checked state is part of
 * the drawable state, so a selector image with state_checked shows it.
 */
public class CheckImageView extends AppCompatImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked = false;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // The guard skips refreshDrawableState when nothing changed, so repeated setChecked(true)
        // calls do no work.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The one extra slot reserved here gives mergeDrawableStates room for state_checked beside
        // the states the superclass fills in.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
