/*
 * Base for RecyclerView divider decorations. A Builder collects colour, size, last-divider and
 * visibility settings, and a subclass's constructor copies them into final fields. The subclass
 * supplies the geometry through setItemOffsets and getDividerBound. getItemOffsets and onDraw both
 * ask hasDivider per child, so the room reserved and the lines drawn always agree.
 */
package com.obtalor.baseutils.pulltorefresh.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the divider decorations: a solid divider of one colour and size after each item. The
 * last item gets one only with showLastDivider, and a VisibilityProvider can hide any divider.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Decides per adapter position whether that item's divider is hidden.
     */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final int color;
    protected final int size;
    protected final boolean showLastDivider;
    protected final VisibilityProvider visibilityProvider;
    /**
     * One fill paint set to the divider colour in the constructor; onDraw reuses it for every
     * rectangle.
     */
    protected final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        this.color = builder.color;
        this.size = builder.size;
        this.showLastDivider = builder.showLastDivider;
        this.visibilityProvider = builder.visibilityProvider;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Whether the child at this adapter position gets a divider.
     */
    protected boolean hasDivider(int position, RecyclerView parent) {
        // Views being removed or not yet bound report NO_POSITION and get neither room nor a line.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // With 5 items, positions 0 to 3 get a divider and 4 does not. With no adapter the count
        // is 0, so no position passes unless showLastDivider is set.
        if (!showLastDivider && position >= count - 1) {
            return false;
        }
        // The provider is consulted last, so it can hide dividers but never add one to the last
        // item.
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }

    /**
     * The divider's bounds for a child that has one.
     */
    protected abstract Rect getDividerBound(View child, RecyclerView parent);

    /**
     * Reserves the divider's room next to the child.
     */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Adapter position, not child index, so the same item gets the same decision wherever it
        // is laid out.
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) {
            setItemOffsets(outRect, position, parent);
        } else {
            // Items without a divider reserve no room.
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A fully transparent colour draws nothing, so the loop is skipped; the reserved room
        // stays.
        if (Color.alpha(color) == 0) {
            return;
        }
        // Only attached children are visited, so dividers are drawn just for the items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child), parent)) {
                // getDividerBound returns a fresh Rect for each child on every frame.
                c.drawRect(getDividerBound(child, parent), paint);
            }
        }
    }

    /**
     * Collects the divider's settings; subclasses' builders return themselves from each setter.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        protected final Context context;
        /**
         * Defaults: a light grey divider 1 px thick, with none after the last item and none
         * hidden.
         */
        private int color = Color.LTGRAY;
        private int size = 1;
        private boolean showLastDivider = false;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            // The unchecked cast is correct when T is the concrete builder's own type, as in
            // HorizontalDividerItemDecoration.Builder, so chained calls keep that type.
            return (T) this;
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return (T) this;
        }
    }
}
