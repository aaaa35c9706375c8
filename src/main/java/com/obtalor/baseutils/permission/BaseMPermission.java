/*
 * Checks Android runtime permissions for an Activity. b collects the permissions still missing,
 * and printMPermissionResult logs each permission's state. Below Android 6 both treat every
 * permission as granted, because only newer releases check permissions at runtime.
 */
package com.obtalor.baseutils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obtalor.baseutils.print.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission checks shared by MPermission.
 */
public class BaseMPermission {

    /**
     * The permissions of the list that are not granted yet; below Android 6 none.
     */
    protected static List<String> b(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        // A null activity or array also yields an empty list, the same answer as "nothing
        // missing".
        if (activity == null || permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Logs whether each permission is granted, e.g. after a permission result.
     */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        if (activity == null || permissions == null) {
            return;
        }
        for (String permission : permissions) {
            // Matches b: below Android 6 every permission counts as granted.
            boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            // preRequest true is logged as "after request" and false as "before request".
            LogUtils.logTest((preRequest ? "after request " : "before request ") + permission + " granted=" + granted);
        }
    }
}
