/*
 * Static helpers that read display metrics and configuration from the application's resources on
 * every call, plus a shortcut to this app's system settings page. All of them depend on
 * BaseApplication.getInstance() already holding the running application.
 */
package com.obtalor.baseutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.obtalor.baseutils.BaseApplication;

/**
 * Screen sizes and unit conversions, read from the application's resources.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int getPxByDp(float dp) {
        // 1.5dp at density 2 gives 3 pixels; Math.round rounds a half pixel up.
        return Math.round(dp * metrics().density);
    }

    public static int getPxByDp(int dp) {
        return getPxByDp((float) dp);
    }

    /**
     * Pixels to sp, rounded.
     */
    public static int pxToSp(float px) {
        // Divides by scaledDensity, which includes the user's font scale: 28px at scaledDensity 2
        // gives 14.
        return Math.round(px / metrics().scaledDensity);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * A tablet: the screen size class is large or bigger.
     */
    public static boolean isPad() {
        // The masked size class is compared as a number, so both LARGE and XLARGE count as a
        // tablet.
        return (BaseApplication.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Width of a dialog on a tablet: 60% of the screen width.
     */
    public static int getPadDialogWidth() {
        // A 1200-pixel-wide screen gives 720; the cast truncates any fraction.
        return (int) (getScreenWidth() * 0.6f);
    }

    /**
     * Side margin of content on a tablet (a sixth of the screen width); on a phone 15dp.
     */
    public static int getPadMargin() {
        // 1200 pixels wide gives 200 on a tablet; on a phone, 15dp at density 3 gives 45.
        return isPad() ? getScreenWidth() / 6 : getPxByDp(15);
    }

    /**
     * Opens this app's page in the system settings, where permissions are granted.
     */
    public static void jumpToPermissionsSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI with this app's own package name picks which app's details page opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
