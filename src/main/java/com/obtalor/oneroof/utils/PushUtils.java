/*
 * Keeps four push switches as "1"/"0" strings in ConfigManager and mirrors each change to the
 * server through UserApi.updatePushSetting. The getters compare only against "0", so any other
 * stored value, including a missing one, counts as on. Also opens the system notification settings
 * for this app, asks NotificationManagerCompat whether notifications are allowed at the OS level,
 * and keeps a counter of runtime notification requests.
 */
package com.obtalor.oneroof.utils;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.MyApplication;

public class PushUtils {

    public static final String PUSH_ON = "1";
    public static final String PUSH_OFF = "0";


    public static boolean isOpenSavedSearch() {
        // Compares with the literal "0" rather than PUSH_ON, so any value other than PUSH_OFF
        // reads as enabled.
        return !TextUtils.equals(ConfigManager.getInstance().loadString("push_saved_search"), "0");
    }

    public static void setOpenSavedSearch(boolean isOpenSearch) {
        // The local value is saved before the server call, so if updatePushSetting throws, the
        // exception is only printed and the local switch keeps its new value.
        try {
            if (isOpenSearch) {
                ConfigManager.getInstance().putString("push_saved_search", PUSH_ON);
            } else {
                ConfigManager.getInstance().putString("push_saved_search", PUSH_OFF);
            }
            // The first and last arguments are the same in all four setters; only the server field
            // name and the boolean change.
            UserApi.updatePushSetting(0, "saved_search_alerts", isOpenSearch, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isOpenPushProperty() {
        return !TextUtils.equals(ConfigManager.getInstance().loadString("push_property"), "0");
    }

    public static void setOpenPushProperty(boolean isOpenProperty) {
        try {
            if (isOpenProperty) {
                ConfigManager.getInstance().putString("push_property", PUSH_ON);
            } else {
                ConfigManager.getInstance().putString("push_property", PUSH_OFF);
            }
            UserApi.updatePushSetting(0, "receive_property_push", isOpenProperty, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isOpenPushNews() {
        return !TextUtils.equals(ConfigManager.getInstance().loadString("push_news"), "0");
    }

    public static void setOpenPushNews(boolean isOpenNews) {
        try {
            if (isOpenNews) {
                ConfigManager.getInstance().putString("push_news", PUSH_ON);
            } else {
                ConfigManager.getInstance().putString("push_news", PUSH_OFF);
            }
            UserApi.updatePushSetting(0, "receive_news_push", isOpenNews, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isOpenPushDisturb() {
        return !TextUtils.equals(ConfigManager.getInstance().loadString("push_disturb"), "0");
    }

    public static void setOpenPushDisturb(boolean isOpenPushDisturb) {
        try {
            if (isOpenPushDisturb) {
                ConfigManager.getInstance().putString("push_disturb", PUSH_ON);
            } else {
                ConfigManager.getInstance().putString("push_disturb", PUSH_OFF);
            }
            // The server field here is "reject_night_push" while the local key is "push_disturb";
            // the same boolean is written to both.
            UserApi.updatePushSetting(0, "reject_night_push", isOpenPushDisturb, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public static void goToSetting() {
        //判断系统版本
        Intent mIntent = new Intent();
        // Both branches open ACTION_APP_NOTIFICATION_SETTINGS. From API 26 the package goes in the
        // standard EXTRA_APP_PACKAGE; below that it is sent as "app_package" plus the app's uid
        // under "app_uid".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0
            mIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            mIntent.putExtra(Settings.EXTRA_APP_PACKAGE, MyApplication.getInstance().getPackageName());

        } else {
            mIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            mIntent.putExtra("app_package", MyApplication.getInstance().getPackageName());
            mIntent.putExtra("app_uid", MyApplication.getInstance().getApplicationInfo().uid);
        }
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(mIntent);
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(MyApplication.getInstance()).areNotificationsEnabled();
    }

    /**
     * Nothing in this class decreases the counter, so once dynamicRequestNotification has raised
     * it above zero this keeps returning true.
     */
    public static boolean isDynamicRequestNotification() {
        int count = ConfigManager.getInstance().loadInt("dynamicRequestNotificationCount");
        return count > 0;
    }

    /**
     * Adds one to the stored count that isDynamicRequestNotification checks.
     */
    public static void dynamicRequestNotification() {
        int count = ConfigManager.getInstance().loadInt("dynamicRequestNotificationCount");
        ConfigManager.getInstance().putInt("dynamicRequestNotificationCount", count + 1);
    }
}
