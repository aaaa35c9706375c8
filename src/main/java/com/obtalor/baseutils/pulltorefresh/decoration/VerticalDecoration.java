/*
 * Adds a fixed gap below each item of a vertical RecyclerView except the last.
 */
package com.obtalor.baseutils.pulltorefresh.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of space pixels between the items of a vertical list (none after the last).
 */
public class VerticalDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VerticalDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 3 items and space 10, positions 0 and 1 get 10 below and position 2 gets 0. A view
        // with NO_POSITION, or with no adapter, gets 0.
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position < count - 1 ? space : 0);
    }
}
