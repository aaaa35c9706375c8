/*
 * Keeps the logical state in on and a separate drawn knob position in knob, from 0 to 1, which
 * either jumps or animates toward the state. onDraw derives both the track colour and the knob
 * centre from knob, so a running animation moves the knob and blends the colour together. Taps
 * arrive through onTouchEvent, which toggles with animation and then performs a click.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * iOS-style on/off switch. A tap toggles it; every change of state, by a tap or by setOn, is
 * reported to the OnSwitchStateChangeListener. With setOnTouch(false) taps no longer toggle it
 * (a click listener still fires, or the tap goes to the parent).
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    /**
     * Shared by track and knob; onDraw sets style and colour before drawing each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on = false;
    private boolean touchEnabled = true;
    private int tintColor = Color.parseColor("#FF8400");
    private OnSwitchStateChangeListener listener;
    /**
     * Knob position from 0 (off) to 1 (on).
     */
    private float knob = 0f;
    /**
     * The running slide, if any; it is cancelled when the state changes again, so two animations
     * never write knob at once.
     */
    private android.animation.ValueAnimator knobAnimator;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        setOn(on, false);
    }

    /**
     * Sets the state; the listener is told only when it changes. animated slides the knob.
     */
    public void setOn(boolean on, boolean animated) {
        // Returning early keeps a repeated setOn from notifying the listener or restarting the
        // animation.
        if (this.on == on) {
            return;
        }
        this.on = on;
        if (knobAnimator != null) {
            knobAnimator.cancel();
            knobAnimator = null;
        }
        // Animates only while attached to a window; otherwise the knob jumps straight to its end
        // position.
        if (animated && isAttachedToWindow()) {
            animate().cancel();
            // Starts from the current knob rather than 0 or 1, so reversing mid-slide continues
            // from where the knob is.
            android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(knob, on ? 1f : 0f);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                knob = (float) a.getAnimatedValue();
                invalidate();
            });
            knobAnimator = animator;
            animator.start();
        } else {
            knob = on ? 1f : 0f;
            invalidate();
        }
        // The listener runs right after the state changes, while an animated knob may still be
        // moving.
        if (listener != null) {
            listener.onSwitchStateChange(on);
        }
    }

    /**
     * Whether a tap toggles the switch.
     */
    public void setOnTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public void setTintColor(int color) {
        this.tintColor = color;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With taps disabled or the view disabled, the default View handling applies, which still
        // runs a click listener if one is set.
        if (!touchEnabled || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event is what makes the matching up event arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                // Only a release inside the view's bounds toggles, so sliding off before lifting
                // cancels the tap.
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                    setOn(!on, true);
                    performClick();
                }
                return true;
            default:
                // Moves and cancels are consumed and otherwise ignored.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp plus padding; resolveSize gives way to an exact size or to a
        // smaller limit from the parent.
        int width = (int) (51 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (31 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // The track is at most 51 by 31 dp and shrinks to fit a smaller padded area.
        float h = Math.min(31 * density, getHeight() - getPaddingTop() - getPaddingBottom());
        float w = Math.min(51 * density, getWidth() - getPaddingLeft() - getPaddingRight());
        // Drawn at the end of its box, as a switch sits at the end of a settings row.
        float left = getWidth() - getPaddingRight() - w;
        // Centres the track vertically within the padded area.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2f;
        rect.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        // Blends from light grey at knob 0 to the tint at knob 1, passing the midpoint colour at
        // 0.5; a disabled switch blends toward LTGRAY instead.
        paint.setColor(blend(Color.parseColor("#E5E5E5"), isEnabled() ? tintColor : Color.LTGRAY, knob));
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
        // The knob is inset 2dp from the track edge.
        float r = h / 2f - 2 * density;
        // The knob centre runs from h/2 to w − h/2 across the track: at density 2, with w 102 and
        // h 62, it moves from left + 31 to left + 71.
        float cx = left + h / 2f + (w - h) * knob;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2f, r, paint);
    }

    private static int blend(int from, int to, float t) {
        // Linear per channel and truncated to int; alpha is dropped, so the result is always
        // opaque.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
