/*
 * Builds one TextView child per text and restyles all of them whenever the selection changes. The
 * selection lives in currentIndex and in the children's colours. setTexts replaces the children
 * but keeps the previous index where it still fits, and setSelectedColor repaints with the new
 * colour. Only a tap notifies the listener; setSelectedIndex called from code changes the look
 * silently.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of mutually exclusive segments; exactly one is selected. The segment texts come from
 * android:text split at "|" (e.g. "Seller|Buyer", the default) or from setTexts. A tap selects a
 * segment and tells the OnSegmentControlClickListener.
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    /**
     * Index of the selected child; setSelectedIndex ignores out-of-range values, so once children
     * exist it always points at one of them.
     */
    private int currentIndex = 0;
    private int selectedColor = Color.parseColor("#FF8400");
    private OnSegmentControlClickListener clickListener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        CharSequence text = null;
        if (attrs != null) {
            // Reads only android:text from the XML attributes; the TypedArray is recycled right
            // after.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            text = a.getText(0);
            a.recycle();
        }
        // A missing or empty android:text falls back to the two default segments.
        setTexts(TextUtils.isEmpty(text) ? new String[]{"Seller", "Buyer"} : text.toString().split("\\|"));
    }

    public void setTexts(String... texts) {
        removeAllViews();
        int pad = dp(8);
        for (int i = 0; i < texts.length; i++) {
            TextView segment = new TextView(getContext());
            segment.setText(texts[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(pad, pad, pad, pad);
            final int index = i;
            // Each segment captures its own index, and the listener is told even when the tapped
            // segment was already selected.
            segment.setOnClickListener(v -> {
                setSelectedIndex(index);
                if (clickListener != null) {
                    clickListener.onSegmentControlClick(index);
                }
            });
            // Zero width with weight 1 splits the row into equal segments whatever their text
            // length.
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the old selection when it still exists, else takes the last segment: index 2 with
        // two new texts becomes 1. With no texts the call does nothing, and currentIndex keeps its
        // old value.
        setSelectedIndex(Math.min(currentIndex, Math.max(0, texts.length - 1)));
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == index;
            // Each child gets its own drawable because selected and unselected segments need
            // different fills.
            GradientDrawable background = new GradientDrawable();
            background.setColor(selected ? selectedColor : Color.WHITE);
            // The border is at least one pixel even where 1dp rounds down to 0.
            background.setStroke(Math.max(1, dp(1)), selectedColor);
            segment.setBackground(background);
            // Colours invert: the selected segment is filled with the colour and shows white text,
            // while the others are white with coloured text.
            segment.setTextColor(selected ? Color.WHITE : selectedColor);
            segment.setSelected(selected);
        }
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        setSelectedIndex(currentIndex);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.clickListener = listener;
    }

    private int dp(float value) {
        // applyDimension returns a float and the cast truncates: 8dp at density 1.5 gives 12, and
        // 1dp at 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
