/*
 * Keeps the signed-in user's profile, tokens, unread-chat count and selected region in
 * ConfigManager string and boolean keys, with in-memory copies for some region values.
 * updateLoginData and updateToken write these keys from server JSON, the getters read them back
 * with fixed fallbacks, and exitLogin removes the login keys and signs out of the IM, push and
 * Facebook sessions. isLogin checks only whether an API token is stored and, when it is not, opens
 * the given login Activity. Every member is static, so all callers share one set of values.
 */
package com.obtalor.baseutils.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.LoginBean;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.utils.ConfigManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 对于用户各种默认数据的存储
 */
@SuppressWarnings("all")
public class UserConfig {


    /**
     * Opening HTML font tags for coloured rich text; the caller must append the closing tag.
     * FONT_GREEN and COLOR_GREEN carry the same hex colour, #ff8400.
     */
    public static String FONT_GREEN = "<font  color='#ff8400'>";
    public static String FONT_BLACK = "<font  color='#333333'>";
    public static String FONT_GRAY_MORE = "<font  color='#18202C'>";
    public static String FONT_COMMERCIAL = "<font  color='#0089ff'>";
    public static String COLOR_GREEN = "#ff8400";

    /**
     * Single shared instance that getLoginBean refills from the stored keys on each call.
     */
    private static LoginBean loginBean;

    //region 用户配置项
    private static double regionLng = 0;
    /**
     * In-memory region values; 0 for a coordinate and null or empty for the strings count as
     * unset.
     */
    private static double regionLat = 0;
    private static String regionId;
    private static String regionName;

    /**
     * 邮箱验证检查，目前总是视为已验证
     *
     * @param context
     * @param toActName
     */
    public static boolean isEmailVerify(Context context, Class toActName) {
        // Always returns true, so a caller never sees an unverified email here and never navigates
        // to toActName.
        return true;
    }

    public static boolean tipsEmailVerify(Context context, Class toActName) {
        return true;
    }
    //endregion

    //region 跟地区有关
    public static void changeRegionLat(double regionLat) {
        // 0 is treated as "no value" and ignored, so a coordinate of exactly 0 is never stored;
        // getRegionLat would map it to the default anyway.
        if (regionLat != 0) {
            ConfigManager.getInstance().putString("regionLat", String.valueOf(regionLat));
            UserConfig.regionLat = regionLat;
        }
    }

    public static void changeRegionLng(double regionLng) {
        if (regionLng != 0) {
            ConfigManager.getInstance().putString("regionLng", String.valueOf(regionLng));
            UserConfig.regionLng = regionLng;
        }
    }

    public static void changeRegionId(String regionId) {
        // Null or empty input is ignored, so the previously stored id stays in effect.
        if (!TextUtils.isEmpty(regionId)) {
            ConfigManager.getInstance().putString("regionId", regionId);
            UserConfig.regionId = regionId;
        }
    }

    public static void changeRegionName(String regionName) {
        if (!TextUtils.isEmpty(regionName)) {
            ConfigManager.getInstance().putString("regionName", regionName);
            UserConfig.regionName = regionName;
        }
    }

    public static double getRegionLng() {
        // Re-reads the stored value on every call, so the stored key always overrides the field
        // when it is present.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("regionLng"))) {
            regionLng = Double.valueOf(ConfigManager.getInstance().loadString("regionLng"));
        }
        // Neither the store nor the field has a value, so a fixed default longitude is used and
        // kept in the field.
        if (regionLng == 0)
            regionLng = 174.863547822;
        return regionLng;
    }

    public static double getRegionLat() {
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("regionLat"))) {
            regionLat = Double.valueOf(ConfigManager.getInstance().loadString("regionLat"));
        }
        if (regionLat == 0)
            regionLat = -36.8202968681;
        return regionLat;
    }

    public static String getRegionId() {
        // The store is read only while the field is empty; after that the cached value is
        // returned, which stays correct because changeRegionId updates both.
        if (TextUtils.isEmpty(regionId)) {
            regionId = ConfigManager.getInstance().loadString("regionId");
        }
        if (TextUtils.isEmpty(regionId)) {
            regionId = "35";
        }
        return regionId;
    }

    public static String getRegionName() {
        if (TextUtils.isEmpty(regionName)) {
            regionName = ConfigManager.getInstance().loadString("regionName");
        }
        if (TextUtils.isEmpty(regionName)) {
            // Fallback name comes from a string resource, so it follows the app's locale.
            regionName = BaseApplication.getResString(R.string.auckland);
        }
        return regionName;
    }
    //endregion

    //region 更新地区的方法
    public static void updateRegion(String regionName, String regionId, String regionLng, String regionLat) {
        // Id and name are saved before the coordinates are parsed; if regionLat or regionLng is
        // null or not a number, Double.valueOf throws to the caller and only id and name have
        // changed.
        changeRegionId(regionId);
        changeRegionName(regionName);
        changeRegionLat(Double.valueOf(regionLat));
        changeRegionLng(Double.valueOf(regionLng));
    }
    //endregion

    //region 跟更新用户数据有关
    public static void updateLoginData(String userDataJson) {
        // Saves the raw JSON first (UserDataHelper also refreshes the websocket host and UUID),
        // then parses it again to mirror single fields into their own keys.
        UserDataHelper.updateUserData(userDataJson);

        LogUtils.logChat("updateUUID:" + UserSetUtils.getUUID());
        try {
            LoginBean userData = HouGardenHttpUtils.getBean(userDataJson, LoginBean.class);
            if (userData != null) {
                if (!TextUtils.isEmpty(userData.getUuid())) {
                    UserSetUtils.updateUUID(userData.getUuid());
                }
                ConfigManager.getInstance().putString("userId", userData.getId());
                // For first "Ann" and an empty last name this stores "Ann " with a trailing space;
                // with both names empty the previous userName is kept.
                if (!TextUtils.isEmpty(userData.getFirst_name()) || !TextUtils.isEmpty(userData.getLast_name())) {
                    String name = (TextUtils.isEmpty(userData.getFirst_name()) ? "" : userData.getFirst_name()) + " " + (TextUtils.isEmpty(userData.getLast_name()) ? "" : userData.getLast_name());
                    ConfigManager.getInstance().putString("userName", name);
                }
                if (!TextUtils.isEmpty(userData.getFirst_name())) {
                    ConfigManager.getInstance().putString("firstName", userData.getFirst_name());
                }
                if (!TextUtils.isEmpty(userData.getAvatar()))
                    ConfigManager.getInstance().putString("userIcon", userData.getAvatar());
                if (!TextUtils.isEmpty(userData.getEmail()))
                    ConfigManager.getInstance().putString("userEmail", userData.getEmail());
                if (!TextUtils.isEmpty(userData.getMobile_number()))
                    ConfigManager.getInstance().putString("userPhone", userData.getMobile_number());

                // The three flags are written unconditionally, unlike the optional string fields
                // above, which keep their old values when blank.
                ConfigManager.getInstance().putBoolean("verifyEmail", userData.is_email_verified());
                ConfigManager.getInstance().putBoolean("verifyPhone", userData.is_mobile_verified());
                ConfigManager.getInstance().putBoolean("userPushEmail", userData.isIs_receive_biz_email());

                if (!TextUtils.isEmpty(userData.getNetease_id()))
                    ConfigManager.getInstance().putString("neteaseId", userData.getNetease_id());
                if (!TextUtils.isEmpty(userData.getNetease_token()))
                    ConfigManager.getInstance().putString("neteaseToken", userData.getNetease_token());

                // notificationNum is overwritten even when null, but time and title change only
                // when a last notification object is present.
                ConfigManager.getInstance().putString("notificationNum", userData.getNotification_no());
                if (userData.getLast_notification() != null) {
                    ConfigManager.getInstance().putString("notificationTime", userData.getLast_notification().getSent_at());
                    ConfigManager.getInstance().putString("notificationTitle", userData.getLast_notification().getSubject());
                }
                // A blank unread count removes chatNum, so getChatNum then reports 0; after this
                // the IM login is started with the freshly stored credentials.
                updateChatNum(userData.getUnread_mail_no());

                //更新聊天部分的信息
                BaseApplication.getInstance().startIMLogin();
            }
        } catch (Exception e) {
            // Parse errors are only printed; the raw JSON saved above stays in place and the IM
            // login is skipped.
            e.printStackTrace();
        }
    }

    //endregion

    //region 私信数量
    public static int getChatNum() {
        try {
            if (TextUtils.isEmpty(ConfigManager.getInstance().loadString("chatNum"))) {
                return 0;
            }
            // A stored value that is not an integer throws NumberFormatException, which the catch
            // turns into 0.
            return Integer.parseInt(ConfigManager.getInstance().loadString("chatNum"));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 刷新私信数量
     *
     * @param numStr
     */
    public static void updateChatNum(String numStr) {
        // Removing the key rather than storing "" makes getChatNum return 0 through its empty
        // check.
        if (TextUtils.isEmpty(numStr)) {
            ConfigManager.getInstance().remove("chatNum");
        } else {
            ConfigManager.getInstance().putString("chatNum", numStr);
        }
    }
    //endregion

    /**
     * 判断是否是 登录状态
     *
     * @param context     Activity  Context
     * @param toActName   跳转跟findover 平行的Activity
     * @param isRigister  是否是去注册登陆的Activity
     * @param isShowRatin 是否是要弹窗显示 给find over 评分的窗口
     * @return
     */

    public static boolean isLogin(Context context, @NotNull Class toActName, boolean isRigister,
                                  boolean isShowRatin) {
        boolean isLoign = false;
        // A null context or a destroyed Activity returns false at once without opening any screen.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return false;
        }

        //新注册的话，校验useriD可能导致错误，直接校验Token判断
        if (TextUtils.isEmpty(getToken())) {
            // Login is decided by the API token alone; when it is missing, toActName is opened and
            // false is returned.
            isLoign = false;
            Intent intent = new Intent(context, toActName);
            intent.putExtra("isShowRating", isShowRatin);
            intent.putExtra("isCreateProfile", isRigister);
            // Starting an Activity from an Application context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

            // Only BaseActivity callers get the vertical transition animation.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).openActivityAnimVertical();
            }

        } else {
            isLoign = true;
        }
        return isLoign;
    }

    /**
     * Defaults isShowRatin to false.
     */
    public static boolean isLogin(Context context, @NotNull Class toActName, boolean isRigister) {
        return isLogin(context, toActName, isRigister, false);
    }

    /**
     * Defaults both isRigister and isShowRatin to false.
     */
    public static boolean isLogin(Context context, @NotNull Class toActName) {
        return isLogin(context, toActName, false);
    }

    @Deprecated
    public static LoginBean getLoginBean() {
        // Every caller receives the same object, so values set on it by one caller remain visible
        // until the next call refreshes them.
        if (loginBean == null) {
            loginBean = new LoginBean();
        }
        loginBean.setId(ConfigManager.getInstance().loadString("userId"));
        loginBean.setAvatar(ConfigManager.getInstance().loadString("userIcon"));
        loginBean.setEmail(ConfigManager.getInstance().loadString("userEmail"));
        // The nickname is the joined first and last name that updateLoginData stored under
        // userName.
        loginBean.setNickname(ConfigManager.getInstance().loadString("userName"));
        loginBean.setFirst_name(ConfigManager.getInstance().loadString("firstName"));
        loginBean.setMobile_number(ConfigManager.getInstance().loadString("userPhone"));
        loginBean.setIs_email_verified(ConfigManager.getInstance().loadBoolean("verifyEmail"));
        loginBean.setIs_mobile_verified(ConfigManager.getInstance().loadBoolean("verifyPhone"));
        loginBean.setIs_receive_biz_email(ConfigManager.getInstance().loadBoolean("userPushEmail"));
        loginBean.setNetease_id(ConfigManager.getInstance().loadString("neteaseId"));
        loginBean.setNetease_token(ConfigManager.getInstance().loadString("neteaseToken"));
        loginBean.setNotification_no(ConfigManager.getInstance().loadString("notificationNum"));
        loginBean.setNotification_time(ConfigManager.getInstance().loadString("notificationTime"));
        loginBean.setNotification_title(ConfigManager.getInstance().loadString("notificationTitle"));
        return loginBean;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static void updateToken(String repoceJson) {
        try {
            JSONObject jsonObject = new JSONObject(repoceJson);
            // A missing or JSON-null "token" leaves the previously stored API token unchanged.
            if (!jsonObject.isNull("token")) {
                ConfigManager.getInstance().putString("apiToken", jsonObject.getString("token"));
            }
            //这个地方之前的refresh命名不统一，需要多种兼容更新。
            if (!jsonObject.isNull("refresh_token")) {
                // "refresh_token" wins when both spellings are present; "refreshToken" is used
                // only as the alternative.
                ConfigManager.getInstance().putString("refreshToken", jsonObject.getString("refresh_token"));
            } else if (!jsonObject.isNull("refreshToken")) {
                ConfigManager.getInstance().putString("refreshToken", jsonObject.getString("refreshToken"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the JSON failed to parse, so UUID and analytics properties are refreshed
        // on every call.
        BaseApplication.getInstance().updateUUID();
        AnalyzeUtils.setupFirebaseUserProperties();
    }

    public static String getToken() {
        return ConfigManager.getInstance().loadString("apiToken");
    }

    public static String getRefreshToken() {
        return ConfigManager.getInstance().loadString("refreshToken");
    }

    //退出登录时，清除用户状态里保存的值
    public static void exitLogin() {
        // The server logout call is made before apiToken and the other keys below are removed.
        UserApi.logout();
        UserDataHelper.exitLogin();
        SearchHistoryDbUtils.clearSavedSearch();
        ConfigManager.getInstance().remove("userId");
        ConfigManager.getInstance().remove("apiToken");
        ConfigManager.getInstance().remove("refreshToken");
        ConfigManager.getInstance().remove("userIcon");
        ConfigManager.getInstance().remove("userEmail");
        ConfigManager.getInstance().remove("userName");
        ConfigManager.getInstance().remove("userPhone");
        ConfigManager.getInstance().remove("verifyEmail");
        ConfigManager.getInstance().remove("verifyPhone");
        ConfigManager.getInstance().remove("neteaseId");
        ConfigManager.getInstance().remove("neteaseToken");
        ConfigManager.getInstance().remove("notificationNum");
        ConfigManager.getInstance().remove("notificationTitle");
        ConfigManager.getInstance().remove("notificationTime");

        // firstName, userPushEmail, chatNum and the region keys are not removed above and survive
        // logout.
        BaseApplication.getInstance().notifyPushTags();
        BaseApplication.getInstance().exitIMLogin();
        LoginManager.getInstance().logOut();
        UserSetUtils.clearLoginSetUUid();
        // Analytics user properties are re-applied after the login UUID has been cleared.
        AnalyzeUtils.setupFirebaseUserProperties();
    }
}
