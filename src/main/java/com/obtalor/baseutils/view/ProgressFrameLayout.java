/*
 * FrameLayout that sets a null click listener on itself once inflated from XML, so it takes clicks
 * itself instead of letting them fall to the views beneath it.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProgressFrameLayout extends FrameLayout {
    public ProgressFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ProgressFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // View.setOnClickListener marks the view clickable even when given null, so this layout
        // consumes taps without acting on them. This runs only when inflated from XML, not when
        // built in code.
        setOnClickListener(null);//防止点击穿透
    }
}
