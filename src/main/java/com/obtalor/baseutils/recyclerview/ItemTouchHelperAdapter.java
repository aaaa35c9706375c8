/*
 * Receives drag moves and swipe dismissals from an item touch callback.
 */
package com.obtalor.baseutils.recyclerview;

public interface ItemTouchHelperAdapter {
    //移动
    boolean onItemMove(int fromPosition, int toPosition);

    //侧滑删除
    void onItemDismiss(int position,int pos);
}
