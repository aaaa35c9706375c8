/*
 * Handles a click on a LoginFacebook screen by clickType: 0 finishes the activity and plays its
 * close animation, and any other value calls performClick on the buttonNext view, so that button's
 * own listener does the work.
 */
package com.obtalor.oneroof.ui_app.account;

import android.view.View;

import com.obtalor.uikit.R;

public final class FacebookClickHandler implements View.OnClickListener {
    public final int clickType;
    public final LoginFacebook facebookActivity;

    public FacebookClickHandler(LoginFacebook facebookActivity, int i) {
        this.clickType = i;
        this.facebookActivity = facebookActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginFacebook facebookActivity = this.facebookActivity;
        switch (clickType) {
            case 0:

                int flag1 = LoginFacebook.DEFAULT_FLAG;
                facebookActivity.finish();
                facebookActivity.closeActivityAnim();
                return;
            default:

                // LoginFacebook runs its email-registered check from the next button's listener.
                facebookActivity.findViewById(R.id.buttonNext).performClick();
                return;
        }
    }
}
