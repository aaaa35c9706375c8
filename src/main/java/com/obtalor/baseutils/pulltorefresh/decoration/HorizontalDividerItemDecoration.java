/*
 * Draws a horizontal line under each item of a vertical list. The base class decides which items
 * get one; this class reserves size pixels below such items and paints the line into that room.
 * The line spans the parent's width, less its padding and the builder's left and right margins.
 */
package com.obtalor.baseutils.pulltorefresh.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal divider line below each item of a vertical list, inset by margin on the left and
 * right.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final int leftMargin;
    private final int rightMargin;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        this.leftMargin = builder.leftMargin;
        this.rightMargin = builder.rightMargin;
    }

    @Override
    protected Rect getDividerBound(View child, RecyclerView parent) {
        // The cast relies on children of a RecyclerView carrying RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The line starts just below the child's bottom margin. Adding translationY keeps it
        // attached while the item is animating.
        int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
        // With parent width 1080, padding 0 and margin 16, the line runs from x 16 to 1064 and is
        // size pixels tall.
        return new Rect(parent.getPaddingLeft() + leftMargin, top,
                parent.getWidth() - parent.getPaddingRight() - rightMargin, top + size);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Reserves exactly the line's thickness below the item, the room getDividerBound paints
        // into.
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            super(context);
        }

        public Builder margin(int horizontalMargin) {
            // One value applies the same inset on both sides.
            return margin(horizontalMargin, horizontalMargin);
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
