/*
 * Draws the characters it covers as white text on top of the oval tag drawable, so a run of text
 * appears as a rounded tag. getSize reports the measured text width plus horizontalPadding to the
 * layout. draw resizes the drawable from the text width, font height, padding and fixed dp
 * margins, then draws the drawable before drawing the text over it.
 */
package com.obtalor.baseutils.spannable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.utils.ScreenUtil;

public class TagImageSpan extends ImageSpan {
    private int horizontalPadding;
    private int verticalPadding;

    public TagImageSpan() {
        this(0, 0);
    }

    public TagImageSpan(int horizontalPadding, int verticalPadding) {
        super(BaseApplication.getResDrawable(R.drawable.oval_tag_image));
        this.horizontalPadding = horizontalPadding;//自由设置padding
        this.verticalPadding = verticalPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int width = Math.round(paint.measureText(text, start, end)) + horizontalPadding;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Height is the font's ascent-to-descent span, rounded up, plus the vertical padding.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + verticalPadding;
        paint.setColor(BaseApplication.getResColor(R.color.colorWhite));

        getDrawable().setBounds(0, 0, width + ScreenUtil.getPxByDp(20), height + ScreenUtil.getPxByDp(4));
        // Under ImageSpan's default bottom alignment, the drawable's bottom sits at the given
        // bottom. Adding half the vertical padding, with integer division, lowers it, and the x
        // offset moves it left by half the horizontal padding. It is drawn before drawText so the
        // text stays on top.
        super.draw(canvas, text, start, end, x - horizontalPadding * 0.5f, top, y, bottom + verticalPadding / 2, paint);
        canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end)) + horizontalPadding;
    }

}
