/*
 * Contract a wheel widget reads to size itself and label each position.
 */
package com.obtalor.baseutils.wheel;

/**
 * Items a WheelView shows: how many there are and the text of each.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
