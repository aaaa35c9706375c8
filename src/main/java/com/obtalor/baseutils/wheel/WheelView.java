/*
 * Keeps one float offset, in pixels, as the scroll position and derives everything else from it.
 * Drawing places item i at the center plus i * itemHeight minus offset, and the current item is
 * offset / itemHeight, rounded. Drags change offset directly, while flings and animated moves run
 * through a Scroller stepped in computeScroll. snap rounds offset to a whole row when motion ends.
 * changeCurrent is the single place that updates currentItem and notifies listeners.
 */
package com.obtalor.baseutils.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows VISIBLE_ITEMS rows of its adapter's items with the current item in
 * the middle. Dragging or flinging scrolls it; it always comes to rest on one item. Every change
 * of the current item, by the user or by setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Where the text of each row is drawn; with SetIsNeedScale(true) the selection lines are
     * drawn on that side only.
     */
    public enum ScaleEnum {
        Left, Center, Right
    }

    /**
     * The number of rows onMeasure asks for. onDraw also uses it as the span over which text
     * fades.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private boolean needScale = false;
    private ScaleEnum scaleGravity = ScaleEnum.Center;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroll position in pixels; currentItem * itemHeight when at rest.
     */
    private float offset = 0f;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // A row is 2.2 text heights: 17 sp at a scale of 3 is 51 px, which gives 112 px rows.
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at the current offset and is limited to 0..maxOffset. The
                // velocity is negated because a downward finger motion must lower the offset, as
                // in ACTION_MOVE.
                scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, 0, maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
        setClickable(true);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // The current index is kept, so callers can read it and clamp it to the new range.
        scroller.forceFinished(true);
        // Moves the scroll position to the kept index, limited to the new last item, without
        // changing currentItem or notifying listeners.
        offset = Math.min(currentItem, Math.max(0, getItemsCount() - 1)) * (float) itemHeight;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes are clamped. The new index is current at once; with animated the wheel
     * scrolls to it visibly.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 10 items, setCurrentItem(12) selects 9 and setCurrentItem(-3) selects 0.
        index = Math.max(0, Math.min(count - 1, index));
        scroller.forceFinished(true);
        if (animated) {
            // The scroller covers the remaining distance from the current offset. computeScroll
            // applies each step and updates currentItem along the way.
            scroller.startScroll(0, (int) offset, 0, (int) (index * itemHeight - offset));
            postInvalidateOnAnimation();
        } else {
            offset = index * itemHeight;
            invalidate();
        }
        // Listeners are told right away, even while the animation is still running.
        changeCurrent(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void SetIsNeedScale(boolean needScale) {
        this.needScale = needScale;
        invalidate();
    }

    public void SetScaleGravity(ScaleEnum gravity) {
        this.scaleGravity = gravity == null ? ScaleEnum.Center : gravity;
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int maxOffset() {
        // The offset of the last item; the first item sits at 0.
        return Math.max(0, getItemsCount() - 1) * itemHeight;
    }

    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener may add or remove listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void updateCurrentFromOffset() {
        int count = getItemsCount();
        if (count > 0) {
            // Rounds to the nearest row: offset 170 with 112 px rows is 1.52, so item 2.
            changeCurrent(Math.max(0, Math.min(count - 1, Math.round(offset / itemHeight))));
        }
    }

    private void snap() {
        // Nearest whole row: offset 250 with 112 px rows gives round(2.23) = 2, so the target is
        // 224.
        int target = Math.round(offset / itemHeight) * itemHeight;
        target = Math.max(0, Math.min(maxOffset(), target));
        // An offset that is already aligned needs no scroller. Otherwise the scroller runs the
        // rest, and computeScroll calls snap again when it ends; that call finds the offset
        // aligned and starts nothing.
        if (target != (int) offset) {
            scroller.startScroll(0, (int) offset, 0, (int) (target - offset));
            postInvalidateOnAnimation();
        }
        updateCurrentFromOffset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for five rows plus padding; resolveSize gives less or more if the parent's spec
        // demands it.
        int wanted = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel ignores touches entirely, so the parent can handle them.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        // A true result on ACTION_UP means onFling ran and the scroller is already moving, so the
        // tap and snap handling below is skipped.
        if (gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking over a gesture that started on the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up by 30 px adds 30 to offset, and the result is kept within
                // 0..maxOffset.
                offset = Math.max(0, Math.min(maxOffset(), offset + lastY - event.getY()));
                lastY = event.getY();
                updateCurrentFromOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // This counts as a tap only if the wheel is still on its resting row and the press
                // lasted under 300 ms.
                if (Math.abs(offset - currentItem * itemHeight) < 1 && event.getEventTime() - event.getDownTime() < 300) {
                    // A tap above or below the middle moves one item that way.
                    float middle = getHeight() / 2f;
                    // A tap on the middle row itself only produces the click.
                    if (Math.abs(event.getY() - middle) > itemHeight / 2f) {
                        setCurrentItem(currentItem + (event.getY() > middle ? 1 : -1), true);
                    }
                    performClick();
                } else if (scroller.isFinished()) {
                    snap();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is snapped too, so an interrupted drag does not leave the
                // wheel between rows.
                snap();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each animation step moves offset and may change the current item, so listeners hear
            // about every row passed.
            offset = scroller.getCurrY();
            updateCurrentFromOffset();
            if (scroller.isFinished()) {
                snap();
            }
            // Keeps frames coming while the scroller runs; a scroll started by snap continues the
            // same loop.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float textX;
        switch (scaleGravity) {
            case Left:
                textPaint.setTextAlign(Paint.Align.LEFT);
                // Side-aligned text is inset from the edge by half a row height.
                textX = left + itemHeight / 2f;
                break;
            case Right:
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textX = right - itemHeight / 2f;
                break;
            default:
                textPaint.setTextAlign(Paint.Align.CENTER);
                textX = (left + right) / 2f;
                break;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text's vertical middle sits on y: half of the negated sum of
        // ascent and descent.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Only rows near the window are drawn: offset 560 with 112 px rows is row 5, so rows 2 to
        // 8 are drawn, limited to 0..count-1.
        int first = Math.max(0, (int) (offset / itemHeight) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(count - 1, (int) (offset / itemHeight) + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            // Rows with null text are skipped; the adapters return null for out-of-range indexes.
            CharSequence text = adapter.getItemText(i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // distance is 0 at the center and reaches 1 at 2.5 rows away, so alpha falls from 255
            // to 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            // The colour is set first because setColor also replaces the alpha, which setAlpha
            // then overrides.
            textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(text, 0, text.length(), textX, y + baselineShift, textPaint);
        }
        // The two lines frame the middle row, one row height apart.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        float lineLeft = left;
        float lineRight = right;
        // With scaling on, the lines cover only the half on the text side. Otherwise, and always
        // for Center, they span the full width.
        if (needScale && scaleGravity == ScaleEnum.Left) {
            lineRight = (left + right) / 2f;
        } else if (needScale && scaleGravity == ScaleEnum.Right) {
            lineLeft = (left + right) / 2f;
        }
        canvas.drawLine(lineLeft, top, lineRight, top, linePaint);
        canvas.drawLine(lineLeft, bottom, lineRight, bottom, linePaint);
    }
}
