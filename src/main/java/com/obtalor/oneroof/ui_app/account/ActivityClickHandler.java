/*
 * Routes a click to one of three activities, chosen by the integer fixed at construction: 0 clicks
 * ChangePass's submit button, 1 sends the password email through PasswordEmail, and any other
 * value closes a VerifyEmail screen with its exit animation. VerifyEmail registers it with 2,
 * which reaches the default branch. hostActivity must be the type its clickType expects, or the
 * cast in onClick throws ClassCastException.
 */
package com.obtalor.oneroof.ui_app.account;

import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.uikit.R;

public final class ActivityClickHandler implements View.OnClickListener {

    public final int clickType;
    public final BaseActivity hostActivity;

    public ActivityClickHandler(BaseActivity hostActivity, int clickType) {
        this.clickType = clickType;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity act = this.hostActivity;
        switch (clickType) {
            case 0:
                // ChangePass keeps its submit logic on the submit button itself.
                ((ChangePass) act).findViewById(R.id.submit_button).performClick();
                return;
            case 1:
                PasswordEmail.sendPasswordEmail((PasswordEmail) act);
                return;
            default:
                VerifyEmail varEmailAct = (VerifyEmail) act;

                int num = VerifyEmail.NO_FLAG;
                varEmailAct.finish();
                varEmailAct.closeActivityAnim();
        }
    }
}
