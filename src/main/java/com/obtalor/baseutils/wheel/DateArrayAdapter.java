/*
 * Serves a fixed string array to a wheel. A null array is treated as empty, and out-of-range
 * indexes yield null, which WheelView skips when drawing.
 */
package com.obtalor.baseutils.wheel;

import android.content.Context;

/**
 * Wheel items taken from a string array. current is the index the caller treats as "now"
 * (today's month, for instance); the adapter only keeps it.
 */
public class DateArrayAdapter implements WheelViewAdapter {
    private final String[] items;
    private final int current;

    public DateArrayAdapter(Context context, String[] items, int current) {
        // The array is kept, not copied, so changing its elements changes the wheel's text.
        this.items = items == null ? new String[0] : items;
        this.current = current;
    }

    public int getCurrent() {
        return current;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }
}
