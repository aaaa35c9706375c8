/*
 * Clips the whole frame, background and children included, to a rounded rectangle the size of the
 * view. The clip path is rebuilt whenever layout runs and whenever the radius changes. draw
 * applies the path before any drawing by the superclass.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.obtalor.baseutils.utils.ScreenUtil;

/**
 * 注意设置setWillNotDraw(false);方法，因为FrameLayout默认大对象在onDraw方法中不需要绘制任何内容
 */
public class RoundFrameLayout extends FrameLayout {

    private Path clipPath;
    private RectF contentRect;
    /**
     * Radius is in pixels and defaults to 10dp converted by ScreenUtil, and a value of 0 or less
     * turns clipping off.
     */
    private float roundRadius = ScreenUtil.getPxByDp(10);

    public RoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
        clipPath = new Path();
        contentRect = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundRadius > 0f) {
            // Clipping here, before super.draw, limits both the background and every child to the
            // path.
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The measured size is used as the clip bounds, so the path follows the view's size at
        // each layout.
        contentRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath.reset();
        clipPath.addRoundRect(contentRect, roundRadius, roundRadius, Path.Direction.CW);
    }

    /**
     * Takes pixels and reuses the current bounds, so the new radius applies at once if layout has
     * already run.
     */
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        clipPath.reset();
        clipPath.addRoundRect(contentRect, roundRadius, roundRadius, Path.Direction.CW);
        postInvalidate();
    }
}
