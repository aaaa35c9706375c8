package com.obtalor.oneroof.ui_app.saved_search;

import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.ui_app.account.LoginFacebookPass;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Callback for the login request. It keeps a strong reference to the activity until the request
 * completes.
 */
class SavedSearchLogin$1 implements HttpListener {
    final SavedSearchLogin activity;

    SavedSearchLogin$1(SavedSearchLogin activity) {
        this.activity = activity;
    }

    @Override
    public void HttpSucceed(int requestCode, String resultJson, Headers responseHeaders, Object object) {
        SavedSearchLogin activity = this.activity;

        try {
            activity.dismissLoading();
            JSONObject jsonObject = new JSONObject(resultJson);
            // A response containing "token" is a completed login. Any other response is parsed as
            // a profile and passed on to LoginFacebookPass, and this screen closes.
            if (jsonObject.has("token")) {
                UserConfig.updateToken(resultJson);
                SavedSearchLogin.postLoginEvent(activity);
            } else {
                UserProfileBean bean = (UserProfileBean) HouGardenHttpUtils.getBean(resultJson, UserProfileBean.class);
                // First and last name are joined with no separator: "Ann" + "Lee" gives "AnnLee".
                LoginFacebookPass.start(activity, bean.getEmail(), bean.getAvatar(), bean.getFirst_name() + bean.getLast_name(), false);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissLoading();
            ToastUtil.show(R.string.tips_error);
        }

        AnalyzeUtils.logEvent("sign_in_success");
    }

    @Override
    public void HttpFail(int requestCode) {
        // A failed request only hides the loading dialog; no message is shown.
        this.activity.dismissLoading();
    }
}
