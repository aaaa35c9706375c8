/*
 * Reports the device as rooted if any of three checks succeeds, tried in order and stopping at the
 * first hit. The checks look for a build signed with test keys, a Superuser.apk in /system/app,
 * and an executable named su in any PATH directory.
 */
package com.obtalor.baseutils.utils;

import android.os.Build;

import java.io.File;

/**
 * A second root check: a test-keys build, a superuser app, or a su binary on the path.
 */
public class DeviceRootUtils {

    public static boolean isDeviceRooted() {
        return checkBuildTags() || checkSuperuserApk() || checkSuOnPath();
    }

    private static boolean checkBuildTags() {
        String tags = Build.TAGS;
        // Builds signed with test keys carry "test-keys" in Build.TAGS.
        return tags != null && tags.contains("test-keys");
    }

    private static boolean checkSuperuserApk() {
        return new File("/system/app/Superuser.apk").exists();
    }

    private static boolean checkSuOnPath() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        // Each PATH entry is tried as a directory that might contain su.
        for (String dir : path.split(":")) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
