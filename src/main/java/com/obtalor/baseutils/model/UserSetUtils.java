/*
 * Persists small per-device flags and timestamps in ConfigManager: app-gate display timing,
 * first-open detection, the analytics UUID and its login copy, and the push and IM push switches.
 * isShowAppgate combines the login state from UserConfig with the first-open check and a 12-hour
 * interval, and records each time it decides to show.
 */
package com.obtalor.baseutils.model;

import android.text.TextUtils;

import com.obtalor.baseutils.utils.ConfigManager;

public class UserSetUtils {

    public static boolean isShowAppgate() {
        boolean logined = UserConfig.isLogin();//当前是否可能登陆
        // Logged-in users and a first launch both return false without touching the timestamp.
        boolean isShow4Login = false;
        //判断是不是没有打开过的
        if (!logined && !isFirstOpenApplication()) {
            // A never-shown gate stores 0, so the elapsed time is very large and the interval
            // check passes.
            long timeAppgateShow = ConfigManager.getInstance().loadLong("last_appgeate_show_date");

            // Example: last shown 13 hours ago gives 46,800,000 ms, which is at least 43,200,000,
            // so it returns true.
            isShow4Login = (System.currentTimeMillis() - timeAppgateShow) >= appgeateInterval;

            // The timestamp is written as soon as true is decided, so further calls within 12
            // hours return false.
            if (isShow4Login) {
                //注意，可能展示Dialog的时候就需要更新
                updateAppgateDate();
            }
        }
        return isShow4Login;
    }

    /**
     * 12 × 60 × 60 × 1000 = 43,200,000 ms, twelve hours.
     */
    public final static long appgeateInterval = 12 * 60 * 60 * 1000;

    public static void updateAppgateDate() {
        ConfigManager.getInstance().putLong("last_appgeate_show_date", System.currentTimeMillis());
    }


    public static void updateLastCloseApplicationData() {
        ConfigManager.getInstance().putLong("last_close_application_date", System.currentTimeMillis());
    }

    /**
     * 是否第一次打开,同时,一旦更新后，也不需要展示了
     *
     * @return
     */
    public static boolean isFirstOpenApplication() {
        // True until updateLastCloseApplicationData has stored a close time at least once.
        return ConfigManager.getInstance().loadLong("last_close_application_date") == 0;
    }


    //region  更新uuid相关

    public static String getUUID() {
        return ConfigManager.getInstance().loadString("analysis_uuid_number");
    }

    /**
     * Stores the value as given, including null or empty.
     */
    public static void updateUUID(String uuid) {
        ConfigManager.getInstance().putString("analysis_uuid_number", uuid);
    }
    //endregion


    //region  登录uuid相关

    public static boolean isLoginSetUUid() {
        // Separate key from the analytics UUID; it is set by loginSetUUid and cleared on logout.
        return !TextUtils.isEmpty(ConfigManager.getInstance().loadString("analysis_uuid_number_Login"));
    }

    public static void loginSetUUid(String uuid) {
        ConfigManager.getInstance().putString("analysis_uuid_number_Login", uuid);
    }

    /**
     * 退出登录的时候清理登录的uuid
     */
    public static void clearLoginSetUUid() {
        ConfigManager.getInstance().remove("analysis_uuid_number_Login");
    }
    //endregion


    //region 处理是否开启APP的推送
    public static void setOpenPush(boolean isOpen) {
        try {
            if (isOpen) {
                ConfigManager.getInstance().putString("push", "1");
            } else {
                ConfigManager.getInstance().putString("push", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isOpenPush() {
        // An unset or empty value counts as enabled, so push is on until setOpenPush(false) stores
        // "0".
        return TextUtils.isEmpty(ConfigManager.getInstance().loadString("push")) || ConfigManager.getInstance().loadString("push").equals("1");
    }
    //endregion

    //region 处理是否开启APP的IM的推送
    public static void setOpenIMPush(boolean isOpen) {
        try {
            if (isOpen) {
                ConfigManager.getInstance().putString("IMPush", "1");
            } else {
                ConfigManager.getInstance().putString("IMPush", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isOpenIMPush() {
        // Only a null value defaults to enabled here; any stored value other than "1" counts as
        // disabled.
        return (ConfigManager.getInstance().loadString("IMPush") == null || ConfigManager.getInstance().loadString("IMPush").equals("1"));
    }
    //endregion
}
