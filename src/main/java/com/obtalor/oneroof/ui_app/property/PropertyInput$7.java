package com.obtalor.oneroof.ui_app.property;

import android.text.TextUtils;

import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.oneroof.ui_app.account.LoginFacebook;

import okhttp3.Headers;

/**
 * Result of the Google or Facebook backend login. A non-empty body is stored as the token; an
 * empty one starts sign-up.
 */
class PropertyInput$7 implements HttpListener {
    final PropertyInput input;
    final String loginProvider;
    final String providerUserId;
    PropertyInput$7(PropertyInput input, String loginProvider, String providerUserId) {
        this.input = input;
        this.loginProvider = loginProvider;
        this.providerUserId = providerUserId;
    }

    @Override
    public void HttpFail(int requestCode) {
        input.dismissLoading();
    }

    @Override
    public void HttpSucceed(int requestCode, String response, Headers headers, Object object) {
        final PropertyInput input = this.input;
        // An empty response opens LoginFacebook, prefilled from the stored profile. Each field
        // stays null when the bean is null or the value is empty.
        if (TextUtils.isEmpty(response)) {
            input.dismissLoading();
            String firstName = null;
            String lastName = null;
            String picture = null;
            String name = null;
            String email = null;
            if (PropertyInput.getFacebookUserInfo(input) != null) {
                if (!TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getFirst_name())) {
                    firstName = PropertyInput.getFacebookUserInfo(input).getFirst_name();
                }
                if (!TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getLast_name())) {
                    lastName = PropertyInput.getFacebookUserInfo(input).getLast_name();
                }
                if (!TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getEmail())) {
                    email = PropertyInput.getFacebookUserInfo(input).getEmail();
                }
                // Facebook's nested picture.data.url wins. The Google photo stored as avatar is
                // used only when that URL is absent.
                if (PropertyInput.getFacebookUserInfo(input).getPicture() != null && PropertyInput.getFacebookUserInfo(input).getPicture().getData() != null && !TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getPicture().getData().getUrl())) {
                    picture = PropertyInput.getFacebookUserInfo(input).getPicture().getData().getUrl();
                }
                if (TextUtils.isEmpty(picture) && !TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getAvatar())) {
                    picture = PropertyInput.getFacebookUserInfo(input).getAvatar();
                }
                if (!TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getName())) {
                    name = PropertyInput.getFacebookUserInfo(input).getName();
                }
            }
            // Used for both providers; loginProvider tells LoginFacebook which one.
            LoginFacebook.start(input, loginProvider, providerUserId, firstName, lastName, picture, null, name, email, false);
        } else {
            // The token is saved first, then the property is claimed.
            UserConfig.updateToken(response);
            input.claimProperty();
        }
    }
}
