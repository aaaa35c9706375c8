/*
 * Draws the current drawable as a center-cropped image inside a rounded rectangle. onDraw turns
 * the drawable into a bitmap and wraps it in a clamped BitmapShader. The shader's matrix scales
 * and centers the bitmap so it covers the view, and a round rect over bounds is filled with that
 * shader. bounds is taken from onSizeChanged.
 */
package com.obtalor.baseutils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtalor.baseutils.R;

/**
 * 圆角矩形图片
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private BitmapShader shader;
    private float scale;
    /**
     * Corner radius in pixels, where 0 gives square corners.
     */
    private float radius;//圆角
    private RectF bounds;
    private Paint paint;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
        // rmg_radius is read as whole pixels and defaults to 0.
        radius = array.getDimensionPixelSize(R.styleable.RoundImageView_rmg_radius, 0);
        array.recycle();
        invalidate();
    }

    /**
     * radius is in pixels and replaces any value from attributes.
     */
    public RoundImageView(Context context, float radius) {
        this(context);
        this.radius = radius;
        invalidate();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        Drawable drawable = getDrawable();
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                bitmap = bd.getBitmap();
            } else {
                // A ColorDrawable is drawn into a 1x1 bitmap, which the scaling below stretches
                // over the whole view.
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
                } else {
                    // Other drawables are rasterized at their intrinsic size, and a size of 0 or
                    // less becomes 1 so createBitmap gets valid dimensions.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() <= 0 ? 1 : drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1, bitmapConfig);
                }
                Canvas canvas1 = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
                drawable.draw(canvas1);
            }
        }
        // Without a drawable this method draws nothing.
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio is taken so the image covers both dimensions and the overflow is cut
        // off. Example: a 200x100 view and a 100x100 bitmap give scale max(2, 1) = 2, an image of
        // 200x200, dx = 0 and dy = (100 - 200) / 2 = -50, so 50 px are cropped at the top and at
        // the bottom.
        scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        Matrix matrix = new Matrix();
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2.0f; //默认居中显示
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2.0f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    //--------------------------------API--------------------------------

    public void setRadius(float radius) {
        // Redraws with the new pixel radius, and the shader is rebuilt in onDraw on each draw.
        this.radius = radius;
        invalidate();
    }
}
