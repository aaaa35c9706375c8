/*
 * WheelView calls this with the previous and the new index, and only when the two differ.
 */
package com.obtalor.baseutils.wheel;

/**
 * Told when the current item of a WheelView changes, by a scroll or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
