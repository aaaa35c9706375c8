/*
 * Handles the server's reply to a social sign-in started by SuburbTrackInput, keeping the provider
 * name and token that request was sent with. A non-empty reply is stored as the session token, a
 * MessageEvent is broadcast and the screen closes. An empty reply sends the user on to
 * LoginFacebook, prefilled with whatever profile fields the activity collected from the provider.
 * A failed request only hides the loading dialog, so the user stays on the screen and can retry.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import android.text.TextUtils;

import com.obtalor.baseutils.bean.FaceBookUserInfoBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.oneroof.ui_app.account.LoginFacebook;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

class LoginThreeListener implements HttpListener {

    /**
     * The activity's profile is read when the reply arrives, not when the listener is built, so it
     * reflects whatever the activity holds at that moment.
     */
    final SuburbTrackInput activity;
    /**
     * For Facebook this is the account's user id, for Google the account id; it is passed on
     * unchanged to LoginFacebook.
     */
    final String token;
    final String provider;

    LoginThreeListener(SuburbTrackInput activity, String provider, String privateIdToken) {
        this.activity = activity;
        this.provider = provider;
        this.token = privateIdToken;
    }

    @Override
    public void HttpFail(int requestCode) {
        activity.dismissLoading();
    }

    @Override
    public void HttpSucceed(int requestCode, String result, Headers responseHeaders, Object object) {
        // With an empty body no token is stored, and the flow continues to LoginFacebook with the
        // same provider and token plus any profile fields.
        if (TextUtils.isEmpty(result)) {
            activity.dismissLoading();
            String first_name = null;
            String last_name = null;
            String avatar = null;
            String nick_name = null;
            String email = null;
            // The profile is null if the Graph request returned nothing, and then every field
            // stays null; empty strings are also left as null.
            FaceBookUserInfoBean userInfo = SuburbTrackInput.getUserInfo(activity);
            if (userInfo != null) {
                if (!TextUtils.isEmpty(SuburbTrackInput.getUserInfo(activity).getFirst_name())) {
                    first_name = SuburbTrackInput.getUserInfo(activity).getFirst_name();
                }
                if (!TextUtils.isEmpty(SuburbTrackInput.getUserInfo(activity).getLast_name())) {
                    last_name = SuburbTrackInput.getUserInfo(activity).getLast_name();
                }
                if (!TextUtils.isEmpty(SuburbTrackInput.getUserInfo(activity).getEmail())) {
                    email = SuburbTrackInput.getUserInfo(activity).getEmail();
                }
                // The nested picture url from a Facebook profile wins, and the plain avatar set on
                // the Google path is used only when that gave nothing.
                if (SuburbTrackInput.getUserInfo(activity).getPicture() != null && SuburbTrackInput.getUserInfo(activity).getPicture().getData() != null && !TextUtils.isEmpty(SuburbTrackInput.getUserInfo(activity).getPicture().getData().getUrl())) {
                    avatar = SuburbTrackInput.getUserInfo(activity).getPicture().getData().getUrl();
                }
                if (TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(SuburbTrackInput.getUserInfo(activity).getAvatar())) {
                    avatar = SuburbTrackInput.getUserInfo(activity).getAvatar();
                }
                if (!TextUtils.isEmpty(SuburbTrackInput.getUserInfo(activity).getName())) {
                    nick_name = SuburbTrackInput.getUserInfo(activity).getName();
                }
            }
            SuburbTrackInput activity1 = this.activity;

            String provider1 = this.provider;
            String token1 = this.token;
            LoginFacebook.start(activity1, provider1, token1, first_name, last_name, avatar, null,
                    nick_name, email, false);
        } else {
            // The body is stored as the token before the event is posted, so receivers of the
            // event can already read it from UserConfig.
            UserConfig.updateToken(result);
            MessageEvent<Object> messageEvent = new MessageEvent<>();
            messageEvent.setCode(57);
            EventBus.getDefault().post(messageEvent);
            //登录
            activity.finish();
            activity.closeActivityAnimVertical();
        }
    }
}
