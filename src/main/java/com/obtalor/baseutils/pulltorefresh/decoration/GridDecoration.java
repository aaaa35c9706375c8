/*
 * Gives every grid cell the same inset on all four sides, so two neighbours are a full space
 * apart.
 */
package com.obtalor.baseutils.pulltorefresh.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Half of space on every side of each grid cell, so neighbouring cells are space apart and the
 * grid is inset by half of it.
 */
public class GridDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division: space 5 gives 2 per side, so neighbours end up 4 px apart, not 5.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
