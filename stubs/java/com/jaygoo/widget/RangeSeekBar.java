// Stand-in for jaygoo RangeSeekBar's com.jaygoo.widget.RangeSeekBar: a two-thumb seek bar over a float range.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A track from min to max with a left and a right thumb. setRules sets the range, the least
 * distance the user may leave between the thumbs (reserve) and the number of cells (above 1 the
 * thumbs snap to cell edges). setValue and dragging report the range to the listener, with
 * isFromUser false and true.
 */
public class RangeSeekBar extends View {

    private static final int DEFAULT_LINE_COLOR = 0xFFD7D7D7;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF4BB04F;

    private float min = 0f;
    private float max = 100f;
    private float reserve = 0f;
    private int cells = 1;
    private float leftValue = 0f;
    private float rightValue = 100f;

    private int lineColor = DEFAULT_LINE_COLOR;
    private int progressColor = DEFAULT_PROGRESS_COLOR;
    private Drawable thumbDrawable;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final float thumbRadius;

    private OnRangeChangedListener listener;
    private boolean draggingLeft;
    private boolean dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to View, so XML attributes such as the range and colours are never read;
     * the real RangeSeekBar reads its settings from them.
     */
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 2f * density;
        thumbRadius = 12f * density;
    }

    /** Receives range changes and the start and end of each drag. */
    public interface OnRangeChangedListener {

        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the range and keeps the current reserve and cells. */
    public void setRange(float min, float max) {
        setRules(min, max, reserve, cells);
    }

    /** Sets range, reserve and cells; the thumbs are moved into the new range. */
    public void setRules(float min, float max, float reserve, int cells) {
        if (max <= min) {
            max = min;
        }
        this.min = min;
        this.max = max;
        this.reserve = Math.max(0f, reserve);
        this.cells = Math.max(1, cells);
        leftValue = snap(clamp(leftValue));
        rightValue = snap(clamp(rightValue));
        invalidate();
    }

    /** Places both thumbs (clamped to the range, left never above right) and reports the range. */
    public void setValue(float left, float right) {
        leftValue = snap(clamp(Math.min(left, right)));
        rightValue = snap(clamp(Math.max(left, right)));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    /** The thumbs' values, left then right. */
    public float[] getCurrentRange() {
        return new float[]{leftValue, rightValue};
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    /** Colours of the track and of the part between the thumbs. */
    public void setLineColor(int lineColor, int progressColor) {
        this.lineColor = lineColor;
        this.progressColor = progressColor;
        invalidate();
    }

    /** Drawable for both thumbs; 0 draws the default circles. */
    public void setThumbResId(int resId) {
        thumbDrawable = resId == 0 ? null : getContext().getResources().getDrawable(resId, getContext().getTheme());
        requestLayout();
        invalidate();
    }

    // ---- values --------------------------------------------------------------------------------

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float snap(float value) {
        if (cells <= 1 || max <= min) {
            return value;
        }
        float cell = (max - min) / cells;
        return min + Math.round((value - min) / cell) * cell;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(float value) {
        float span = max - min;
        float fraction = span <= 0 ? 0f : (value - min) / span;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0f : (x - trackLeft()) / width;
        return clamp(min + fraction * (max - min));
    }

    // ---- drawing -------------------------------------------------------------------------------

    private float thumbHalfHeight() {
        return thumbDrawable != null && thumbDrawable.getIntrinsicHeight() > 0
                ? thumbDrawable.getIntrinsicHeight() / 2f : thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = (int) Math.ceil(thumbHalfHeight() * 2f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    /**
     * Draws only the track, the part between the thumbs and the two thumbs; the real widget also
     * draws tick marks and value indicators when they are set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = xOf(leftValue);
        float right = xOf(rightValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineHeight);
        paint.setColor(lineColor);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(left, cy, right, cy, paint);
        drawThumb(canvas, left, cy);
        drawThumb(canvas, right, cy);
    }

    private void drawThumb(Canvas canvas, float cx, float cy) {
        if (thumbDrawable != null) {
            int halfWidth = thumbDrawable.getIntrinsicWidth() > 0 ? thumbDrawable.getIntrinsicWidth() / 2 : (int) thumbRadius;
            int halfHeight = (int) thumbHalfHeight();
            thumbDrawable.setBounds((int) cx - halfWidth, (int) cy - halfHeight, (int) cx + halfWidth, (int) cy + halfHeight);
            thumbDrawable.draw(canvas);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, thumbRadius - lineHeight, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        canvas.drawCircle(cx, cy, thumbRadius - lineHeight, paint);
    }

    // ---- touch ---------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftValue));
                float toRight = Math.abs(x - xOf(rightValue));
                // Equal distances (thumbs on top of each other): move the one that has room.
                draggingLeft = toLeft < toRight || (toLeft == toRight && x < xOf(leftValue))
                        || (toLeft == toRight && rightValue >= max);
                dragging = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveThumb(x);
                        performClick();
                    }
                    dragging = false;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, draggingLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        float value = snap(valueAt(x));
        if (draggingLeft) {
            value = Math.min(value, rightValue - reserve);
            value = Math.max(value, min);
            if (value == leftValue) {
                return;
            }
            leftValue = value;
        } else {
            value = Math.max(value, leftValue + reserve);
            value = Math.min(value, max);
            if (value == rightValue) {
                return;
            }
            rightValue = value;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }
}
