/*
 * Renders a supplied TextView into a bitmap. setContentView supplies the view and the styling
 * setters change it. makeIcon measures the view at its natural size, lays it out at the origin and
 * draws it onto a transparent ARGB_4444 bitmap. makeIcon() and setBackgroundResource dereference
 * contentView, so setContentView must come first.
 */
package com.obtalor.baseutils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

@SuppressLint("WrongConstant")
public class HougardenIconGenerator {
    private TextView contentView;

    /**
     * Sets the text on the shared view and then renders it; the text stays on the view for later
     * calls.
     */
    public Bitmap makeIcon(CharSequence text) {
        if (contentView != null) {
            contentView.setText(text);
        }
        return makeIcon();
    }

    public void setBackground(@DrawableRes int drawableId) {
    }

    public void setBackgroundResource(@DrawableRes int drawableId) {
        contentView.setBackgroundResource(drawableId);
    }

    public void setContentView(TextView contentView) {
        this.contentView = contentView;
    }

    public void setTextAppearance(Context context, int resId) {
        if (contentView != null) {
            contentView.setTextAppearance(context, resId);
        }
    }

    public Bitmap makeIcon() {
        // UNSPECIFIED in both directions lets the TextView take exactly the size its text, padding
        // and background ask for.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(spec, spec);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
        contentView.layout(0, 0, measuredWidth, measuredHeight);

        // Bitmap.createBitmap throws IllegalArgumentException if the measured width or height is
        // 0. Filling the bitmap with transparent pixels keeps unpainted areas see-through.
        Bitmap r = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_4444);
        r.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(r);
        contentView.draw(canvas);
        return r;
    }
}
