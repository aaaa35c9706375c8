// Stand-in for bm PhotoView's com.bm.library.PhotoView: an ImageView that can be pinched, dragged and double-tapped to zoom.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that, once enable() was called, zooms with a pinch (1x to 3x) or a double tap
 * (1x/2x) and can be dragged while zoomed. Taps still reach the click listener.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private boolean zoomEnabled;
    private float scale = 1f;
    private float lastRawX;
    private float lastRawY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                applyScale(scale > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

        });
    }

    /** Turns zooming on. */
    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            drag(event);
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
            }
        }
        super.onTouchEvent(event);
        return true;
    }

    /** Moves a zoomed image with one finger; raw coordinates, as the view itself is transformed. */
    private void drag(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && scale > 1f && event.getPointerCount() == 1) {
            float maxX = getWidth() * (scale - 1f) / 2f;
            float maxY = getHeight() * (scale - 1f) / 2f;
            setTranslationX(clamp(getTranslationX() + event.getRawX() - lastRawX, -maxX, maxX));
            setTranslationY(clamp(getTranslationY() + event.getRawY() - lastRawY, -maxY, maxY));
        }
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
    }

    /**
     * The library's PhotoView keeps the view in place and zooms the drawable through its image
     * matrix; this stub scales and shifts the whole view with setScaleX and setTranslationX
     * instead, so the view's background and bounds zoom too.
     */
    private void applyScale(float value) {
        scale = clamp(value, 1f, MAX_SCALE);
        setScaleX(scale);
        setScaleY(scale);
        float maxX = getWidth() * (scale - 1f) / 2f;
        float maxY = getHeight() * (scale - 1f) / 2f;
        setTranslationX(clamp(getTranslationX(), -maxX, maxX));
        setTranslationY(clamp(getTranslationY(), -maxY, maxY));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
