/*
 * Long-click callback that receives the RecyclerView view holder pressed.
 */
package com.obtalor.baseutils.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder viewHolder);
}
