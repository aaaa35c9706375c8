/*
 * Reads the running app's own package info to report its version name and code. Lookup failures
 * and a null context both fall back to "" or 0 instead of throwing.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The installed app's version name and code; "" and 0 when they cannot be read.
 */
public class APKVersionCodeUtils {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVerName(Context context) {
        PackageInfo info = context == null ? null : info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = context == null ? null : info(context);
        if (info == null) {
            return 0;
        }
        // On Android 9 and later getLongVersionCode returns the full long code; earlier releases
        // only have the int field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }
}
