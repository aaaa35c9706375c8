/*
 * Drives swipe-to-dismiss and drag-to-reorder for a RecyclerView through ItemTouchHelper,
 * forwarding results to an ItemTouchHelperAdapter. Drag and swipe directions come from the
 * constructor. getMovementFlags adapts drag directions to the layout, and onChildDraw fades rows
 * while they are swiped. onMove and onSwiped report positions to the adapter, which must be
 * non-null by the time a gesture completes.
 */
package com.obtalor.baseutils.recyclerview;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    protected ItemTouchHelperAdapter adapter;

    //拖拽方向
    private int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    //滑动方向
    private int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

    public static final float ALPHA_FULL = 1.0f;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, int swipeFlags) {
        this.adapter = adapter;
        this.swipeFlags = swipeFlags;
    }

    /**
     * dragFlags only acts as an on/off switch: any nonzero value enables dragging and 0 disables
     * it.
     */
    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, int dragFlags, int swipeFlags) {
        this.adapter = adapter;
        this.dragFlags = dragFlags;
        this.swipeFlags = swipeFlags;
    }

    /**
     * 设置滑动和拖动方向
     * @param recyclerView
     * @param viewHolder
     * @return 拖动标志方式
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids may drag in all four directions and other layouts only up and down, whatever bits
        // the stored dragFlags holds; swipe flags pass through unchanged.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = this.dragFlags != 0 ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;//拖拽
            /* 设置滑动懂标志位
             * 第一个参数：设置拖拽的标志位
             * 第二个参数：设置滑动的标志位
             */
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            int dragFlags = this.dragFlags != 0 ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;//拖拽
            /* 设置滑动懂标志位
             * 第一个参数：设置拖拽的标志位
             * 第二个参数：设置滑动的标志位
             */
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * 设置是否滑动删除
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * 设置是否拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag, so dragging only happens when the caller starts it
        // through ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with swipe distance: on a 400-pixel-wide row, a dX of 100 or
            // -100 gives 0.75, and a full-width swipe gives 0.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag and idle states keep the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
    /**
     * 移动
     * */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types cannot swap, so a header cannot be dragged among normal
        // items; returning false tells ItemTouchHelper the move did not happen.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        //当拖拽到达条件时，调用Adapter的onItemMove()
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The adapter's return value is ignored, and the move is always reported as done.
        adapter.onItemMove(fromPosition, toPosition);
        return true;
    }

    /**
     * 侧滑删除
     * */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction, e.g. ItemTouchHelper.START or END, is passed as the second
        // argument.
        adapter.onItemDismiss(viewHolder.getAdapterPosition(),direction);
    }
}
