/*
 * Decides when to show one-off or periodic prompts, using flags kept in ConfigManager. A true
 * result from most checks stores a marker at once, so calling the check counts as showing the
 * prompt. The email check spaces reminders using a stored timestamp and count, the scroll check
 * uses a counter, and the view checks use "1" markers. The unlock-login flag is only read by its
 * check and is set only by updateShowUnlockLoginView.
 */
package com.obtalor.baseutils.model;

import android.text.TextUtils;

import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.baseutils.utils.DateUtils;

public class RemindConfig {

    /**
     * 24 × 60 × 60 = 86,400, the wait before the first email reminder.
     */
    private static final long day = 24 * 60 * 60L;
    /**
     * 14 × 86,400 = 1,209,600 in the same unit, the gap between later reminders.
     */
    private static final long twoWeek = 14 * 24 * 60 * 60L;


    public static boolean isEmailRemind() {
        String lastTime = ConfigManager.getInstance().loadString("emailRemindDate");
        // The first call only records the current time and returns false, which starts the waiting
        // period.
        if (TextUtils.isEmpty(lastTime)) {
            ConfigManager.getInstance().putString("emailRemindDate", String.valueOf(System.currentTimeMillis()));
            return false;
        }
        boolean isRemind = false;
        int num = ConfigManager.getInstance().loadInt("emailRemindNum");
        // While the count is below 1 the one-day window applies; after that, the two-week window
        // applies.
        if (num < 1) {
            isRemind = DateUtils.isFormerlyTime(lastTime, day);
        } else {
            isRemind = DateUtils.isFormerlyTime(lastTime, twoWeek);
        }
        if (isRemind) {
            // A reminder restarts the clock and raises the count, e.g. count 0 becomes 1, which
            // switches later checks to the two-week gap.
            ConfigManager.getInstance().putString("emailRemindDate", String.valueOf(System.currentTimeMillis()));
            ConfigManager.getInstance().putInt("emailRemindNum", num + 1);
        }
        return isRemind;
    }

    public static boolean isMainSearchScroll() {
        int size = ConfigManager.getInstance().loadInt("mainSearchScroll");
        // Returns true only while the stored count is below 1, and each true result raises the
        // count.
        if (size >= 1) {
            return false;
        } else {
            ConfigManager.getInstance().putInt("mainSearchScroll", size + 1);
            return true;
        }

    }

    public static boolean isShowHouseListVirtual() {
        String name = "HouseListVirtual";
        String value = ConfigManager.getInstance().loadString(name);
        // Show once: the first call stores "1" and returns true, and later calls find it and
        // return false.
        if (TextUtils.equals(value, "1")) {
            return false;
        } else {
            ConfigManager.getInstance().putString(name, "1");
            return true;
        }

    }

    public static boolean isShowHouseDetailsVirtual() {
        String name = "HouseDetailsVirtual";
        String value = ConfigManager.getInstance().loadString(name);
        // Same show-once pattern, keyed by HouseDetailsVirtual.
        if (TextUtils.equals(value, "1")) {
            return false;
        } else {
            ConfigManager.getInstance().putString(name, "1");
            return true;
        }

    }

    public static boolean isShowSearchSearch() {
        String name = "SavedSearchTips";
        String value = ConfigManager.getInstance().loadString(name);
        // Same show-once pattern, keyed by SavedSearchTips.
        if (TextUtils.equals(value, "1")) {
            return false;
        } else {
            ConfigManager.getInstance().putString(name, "1");
            return true;
        }

    }

    public static boolean isShowUnlockLoginView() {
        String name = "UnlockLoginView";
        String value = ConfigManager.getInstance().loadString(name);
        // Only reads the flag; it stays true until updateShowUnlockLoginView stores "1".
        return !TextUtils.equals(value, "1");
    }

    public static void updateShowUnlockLoginView() {
        String name = "UnlockLoginView";
        ConfigManager.getInstance().putString(name, "1");
    }

}
