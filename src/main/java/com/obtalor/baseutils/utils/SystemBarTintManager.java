/*
 * Looks up the status bar height once, when the manager is built, from the platform's
 * status_bar_height dimension, and hands it out through SystemBarConfig.
 */
package com.obtalor.baseutils.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Reads the system bar sizes of an activity's window.
 */
public class SystemBarTintManager {

    private final SystemBarConfig config;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity.getResources());
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Resources resources) {
            // getIdentifier returns 0 when no such resource exists, which is why only a positive
            // id is read.
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            // getDimensionPixelSize converts the dimension to whole pixels for this device's
            // density.
            statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        }

        /**
         * In pixels; 0 when the system does not say.
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
