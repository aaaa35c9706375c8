/*
 * Draws an image span centered vertically in its line, and reports font metrics sized around the
 * drawable's height so the line makes room for the image.
 */
package com.obtalor.baseutils.tagedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Describe : EditText  中的Tag 中的文字个图片居中显示
 **/

public class ImageCenterSpan extends ImageSpan {

    public ImageCenterSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centers the drawable in the line box. For example, top 0, bottom 60 and a drawable 40
        // high give transY = 10.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt tempFm = paint.getFontMetricsInt();
            int fontHeight = tempFm.bottom - tempFm.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            // Metrics span a quarter of the font height either side of the image's midpoint. For
            // example, drHeight 40 and fontHeight 32 give ascent -28 and descent 12.
            int halfFontHeight = fontHeight / 4;
            int mTop = centerY - halfFontHeight;
            int mBottom = centerY + halfFontHeight;
            fm.ascent = -mBottom;
            fm.top = -mBottom;
            fm.bottom = mTop;
            fm.descent = mTop;
        }
        // The span's width is the drawable's right bound.
        return rect.right;
    }

}
