/*
 * Stores the complete login JSON under one ConfigManager key and parses it back into a LoginBean
 * on demand. updateUserData is the single write path: it refreshes the websocket host and, for
 * non-empty JSON, copies the parsed UUID into UserSetUtils. exitLogin records the current time as
 * the last app-gate time and then clears the stored JSON.
 */
package com.obtalor.baseutils.model;

import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.LoginBean;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.utils.ConfigManager;

public class UserDataHelper {

    /**
     * Also serves as the ConfigManager key under which the JSON is stored.
     */
    private static final String TAG = "user_data_model";

    public static String getUserDataJson() {
        return ConfigManager.getInstance().loadString(TAG);
    }

    public static void updateUserData(String dataJson) {
        // The websocket host is refreshed on every call, including the clearing call from
        // exitLogin.
        BaseApplication.getInstance().refreshWebSocketHost();
        if (TextUtils.isEmpty(dataJson)) {
            ConfigManager.getInstance().remove(TAG);
        } else {
            // The UUID is re-read from the just-stored JSON; when the JSON has no uuid, the stored
            // UUID is overwritten with that missing value.
            ConfigManager.getInstance().putString(TAG, dataJson);
            //更新UUid
            UserSetUtils.updateUUID(getUserData().getUuid());
        }

    }

    public static void exitLogin() {
        // Stamping the gate time on logout makes isShowAppgate wait a full interval before showing
        // again.
        UserSetUtils.updateAppgateDate();
        updateUserData(null);
    }

    public static LoginBean getUserData() {
        // A missing or unparseable JSON yields an empty LoginBean, so callers never receive null.
        LoginBean loginBean = HouGardenHttpUtils.getBean(getUserDataJson(), LoginBean.class, false);
        if (loginBean == null) {
            return new LoginBean();
        }
        return loginBean;

    }

}
