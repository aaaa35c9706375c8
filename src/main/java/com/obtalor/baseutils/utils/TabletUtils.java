/*
 * Always reports a non-tablet device, whatever context is passed.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;

public class TabletUtils {
    public static boolean isTabletDevice(Context context) {
        return false;
    }
}
