/*
 * Spaces the items of a horizontal RecyclerView evenly, with a matching gap at both ends of the
 * row.
 */
package com.obtalor.baseutils.pulltorefresh.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of space pixels between the items of a horizontal list, and the same gap before the first
 * and after the last item, so the row starts and ends inset from the screen edges.
 */
public class HorizontalDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontalDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With space 8 the first item gets 8 on the left and right, and every other item 8 on the
        // right only. That makes every gap 8 and puts 8 at both ends.
        outRect.set(position == 0 ? space : 0, 0, space, 0);
    }
}
