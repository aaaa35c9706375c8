/*
 * Defers one piece of Base64-encoded text to run(). run() decodes it with the platform default
 * charset and then either logs it through AnalyzeUtils as an event or stores it in UserConfig as
 * the new token.
 */
package com.obtalor.oneroof.ui_app.utils;

import androidx.annotation.IntDef;

import com.google.android.gms.common.util.Base64Utils;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.model.UserConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TokenOrEventRunnable implements Runnable {

    // Any other value updates the token.
    @IntDef({
            Action.UPDATE_TOKEN,
            Action.LOG_EVENT,
            Action.OTHER_EVENT
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface Action {

        int UPDATE_TOKEN = 0;
        int LOG_EVENT = 1;
        int OTHER_EVENT = 2;
    }

    public final String encodedData;
    @Action
    public final int action;

    /**
     * Decoding happens only in run(), so a bad encodedData fails there and not at construction.
     */
    public TokenOrEventRunnable(String encodedData, @Action int action) {
        this.action = action;
        this.encodedData = encodedData;
    }

    @Override
    public final void run() {
        switch (action) {
            // OTHER_EVENT and LOG_EVENT behave identically.
            case Action.OTHER_EVENT:
            case Action.LOG_EVENT:
                AnalyzeUtils.logEvent(new String(Base64Utils.decode(encodedData)));
                break;
            case Action.UPDATE_TOKEN:
            default:
                UserConfig.updateToken(new String(Base64Utils.decode(encodedData)));
                break;
        }
    }
}
