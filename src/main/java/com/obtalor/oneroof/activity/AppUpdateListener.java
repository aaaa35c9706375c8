/*
 * Handles the app-update response by passing the returned VersionBean with the activity to
 * UrlsConfig.isUpdate. After that check it may also prompt for email verification, passing
 * UserProfile's class to UserConfig.tipsEmailVerify.
 */
package com.obtalor.oneroof.activity;

import androidx.annotation.Nullable;

import com.obtalor.baseutils.bean.VersionBean;
import com.obtalor.baseutils.model.RemindConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.ui_app.profile.UserProfile;

import okhttp3.Headers;

class AppUpdateListener implements HttpListener {
    final MainActivity activity; //由于变量是final的，所以只能赋值依次。

    AppUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void HttpSucceed(int statusCode, String watermark, Headers responHeader, @Nullable Object object) {
        // when there is new version update,popup window hint user to update
        VersionBean versionBean = (VersionBean) object;
        UrlsConfig.isUpdate(versionBean, activity);
        // Both conditions must hold, so a logged-out user is never prompted even with the email
        // reminder on.
        if (UserConfig.isLogin() && RemindConfig.isEmailRemind()) {
            UserConfig.tipsEmailVerify(activity, UserProfile.class);
        }
    }

    @Override
    public void HttpFail(int errorCode) {

    }
}
