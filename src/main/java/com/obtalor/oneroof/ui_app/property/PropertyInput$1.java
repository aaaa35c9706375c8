package com.obtalor.oneroof.ui_app.property;

import android.text.TextUtils;

import com.obtalor.baseutils.okhttp.HttpListener;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Handles the reply to "is this email registered". Registered emails go to PropertyLogin; new ones
 * go to PropertyRegister with the checkbox state.
 */
class PropertyInput$1 implements HttpListener {
    final PropertyInput input;
    PropertyInput$1(PropertyInput input) {
        this.input = input;
    }

    @Override
    public void HttpFail(int requestCode) {
        input.dismissLoading();
    }

    @Override
    public void HttpSucceed(int requestCode, String response, Headers headers, Object object) {
        final PropertyInput input = this.input;
        input.dismissLoading();
        // An empty body leaves this screen open with no navigation.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("registered")) {
                PropertyLogin.start(input, PropertyInput.getEmailInput(input).getText().toString(), PropertyInput.getPropertyId(input), PropertyInput.getImageUrl(input), PropertyInput.getTrackType(input));
            } else {
                PropertyRegister.start(input, PropertyInput.getEmailInput(input).getText().toString(), PropertyInput.getPropertyId(input), PropertyInput.getCheckBox(input).isChecked(), PropertyInput.getImageUrl(input), PropertyInput.getTrackType(input));
            }
            // Finishes only after navigation starts. A parse error or a missing "registered" key
            // keeps the screen open.
            input.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
