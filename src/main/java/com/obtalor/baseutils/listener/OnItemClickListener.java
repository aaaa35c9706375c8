/*
 * Item click callback carrying the item's position and clicked view.
 */
package com.obtalor.baseutils.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
