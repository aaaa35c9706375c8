/*
 * Overlays a GoogleMap so the user can trace a closed outline with a finger, painting the path in
 * green and turning each touch point into a LatLng through the map projection. setMap must come
 * before drawing, or no coordinates are recorded. setIsDraw(true) arms drawing; after one
 * ACTION_UP the view marks itself finished and passes touches on until isDrawFinish is cleared. On
 * release the listener gets the collected points, with the first point added again to close the
 * shape, and getMaxLatlng and getMixLatlng give corner bounds of those points.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.obtalor.baseutils.R;

import java.util.ArrayList;
import java.util.List;

public class MapTouchView extends FrameLayout {
    /**
     * Start of the current stroke, used on ACTION_UP to close both the path and the coordinate
     * list.
     */
    private float firstX;
    private float firstY;
    //判断是否为绘制状态
    private boolean isDraw = false;
    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Created on the first saveLatlng and cleared on each ACTION_DOWN; the listener gets this same
     * list, so a kept reference is emptied by the next stroke.
     */
    private List<LatLng> latLngs;
    private Point point;
    private GoogleMap mMap;
    //Listener
    private OnMapTouchListener onMapTouchListener;
    //绘制完成
    private boolean isDrawFinish = false;

    public interface OnMapTouchListener {
        void onTouchUp(List<LatLng> latLngs);
    }

    public MapTouchView(Context context) {
        this(context, null);
    }

    public MapTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // FrameLayout skips onDraw by default; without this line the outline would never be
        // painted.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.colorGreen));
        // Stroke width of 2dp, converted to pixels.
        paint.setStrokeWidth(ScreenUtil.getPxByDp(2));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before child views are drawn, so the outline appears beneath any children.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside draw mode, or after one outline is finished, touches pass through until
        // setIsDraw(true) or setDrawFinish(false) re-arms drawing.
        if (isDrawFinish || !isDraw) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starting a new stroke drops the previous stroke's points and path.
                if (latLngs != null)
                    latLngs.clear();
                path.reset();
                firstX = event.getX();
                firstY = event.getY();
                path.moveTo(firstX, firstY);
                // Coordinates are cut to whole pixels because Point holds ints.
                saveLatlng((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                invalidate();
                saveLatlng((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A tap without movement leaves the path empty, so no closing line is added,
                // though the start point is still recorded twice.
                if (!path.isEmpty())
                    path.lineTo(firstX, firstY);
                path.close();
                invalidate();
                saveLatlng((int) firstX, (int) firstY);
                // With a listener set, the outline is erased right after the points are handed
                // over; without one it stays on screen.
                if (onMapTouchListener != null) {
                    onMapTouchListener.onTouchUp(latLngs);
                    path.reset();
                    path.close();
                    invalidate();
                }
                // Later touches go to the default handling until isDrawFinish is cleared.
                setDrawFinish(true);
                break;
        }
        // Returning true on ACTION_DOWN is what makes the later MOVE and UP events of the gesture
        // arrive here.
        if (isDraw) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void saveLatlng(int x, int y) {
        // Without a map the path is still drawn, but no coordinates are stored.
        if (mMap == null) {
            return;
        }
        if (latLngs == null) {
            latLngs = new ArrayList<>();
        }
        point = new Point(x, y);
        // The point is in this view's pixel coordinates and is read as a map screen location.
        latLngs.add(mMap.getProjection().fromScreenLocation(point));
    }

    /**
     * Clears the path and drops the map reference; the listener and stored points are kept.
     */
    public void destroy() {
        path.close();
        path.reset();
        mMap = null;
    }

    public boolean getIsDraw() {
        return isDraw;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public GoogleMap getMap() {
        return mMap;
    }

    /**
     * Takes the largest latitude and largest longitude separately, so the result may not be a
     * traced point: (1,5) and (3,2) give (3,5). Returns null when no points exist.
     */
    public LatLng getMaxLatlng() {
        LatLng maxLatLng = null;
        if (latLngs != null) {
            for (LatLng latLng : latLngs) {
                if (maxLatLng == null) {
                    maxLatLng = latLng;
                } else {
                    if (maxLatLng.latitude < latLng.latitude)
                        maxLatLng = new LatLng(latLng.latitude, maxLatLng.longitude);
                    if (maxLatLng.longitude < latLng.longitude)
                        maxLatLng = new LatLng(maxLatLng.latitude, latLng.longitude);
                }
            }
        }
        return maxLatLng;
    }

    /**
     * Takes the smallest latitude and longitude separately: (1,5) and (3,2) give (1,2). Returns
     * null when no points exist.
     */
    public LatLng getMixLatlng() {
        LatLng mixLatLng = null;
        if (latLngs != null) {
            for (LatLng latLng : latLngs) {
                if (mixLatLng == null) {
                    mixLatLng = latLng;
                } else {
                    if (mixLatLng.latitude > latLng.latitude)
                        mixLatLng = new LatLng(latLng.latitude, mixLatLng.longitude);
                    if (mixLatLng.longitude > latLng.longitude)
                        mixLatLng = new LatLng(mixLatLng.latitude, latLng.longitude);
                }
            }
        }
        return mixLatLng;
    }

    public OnMapTouchListener getOnMapTouchListener() {
        return onMapTouchListener;
    }

    public boolean isDrawFinish() {
        return isDrawFinish;
    }

    public void setDrawFinish(boolean drawFinish) {
        isDrawFinish = drawFinish;
    }

    /**
     * Enabling leaves isDrawFinish as it is; only disabling clears it and erases the outline.
     */
    public void setIsDraw(boolean isDraw) {
        this.isDraw = isDraw;
        if (!isDraw) {
            setDrawFinish(false);
            path.reset();
            invalidate();
        }
    }

    public void setMap(GoogleMap googleMap) {
        mMap = googleMap;
    }

    public void setOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        this.onMapTouchListener = onMapTouchListener;
    }
}
