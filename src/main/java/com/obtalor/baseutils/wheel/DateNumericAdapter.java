/*
 * Produces the whole numbers of a range as wheel text without storing them: index i shows minValue
 * + i, and out-of-range indexes give null.
 */
package com.obtalor.baseutils.wheel;

import android.content.Context;

/**
 * Wheel items minValue..maxValue (both included), index 0 being minValue. current is the index
 * the caller treats as "now"; the adapter only keeps it.
 */
public class DateNumericAdapter implements WheelViewAdapter {
    private final int minValue;
    private final int maxValue;
    private final int current;

    public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.current = current;
    }

    public int getCurrent() {
        return current;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive, e.g. 1990..2000 gives 11 items. A maximum below the minimum
        // gives 0 instead of a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
    }
}
