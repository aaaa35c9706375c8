/*
 * Reports whether a su file exists at any of a fixed list of paths, which the code takes as the
 * sign of a rooted device.
 */
package com.obtalor.baseutils.utils;

import java.io.File;

/**
 * Looks for a su binary in the usual places.
 */
public class RootUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"};

    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            // Only existence is checked, and the first path found ends the search.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
