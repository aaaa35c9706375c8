/*
 * Application8 subclass used outside an application. isExtrasMissing always returns false, so the
 * base class never treats the screen as lacking extras. A saved document ends the screen with a
 * success message.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.view.View;

import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.ui_app.rental_application.Application8;
import com.obtalor.uikit.R;

/**
 * The identity document of the user's rental profile, opened from ApplicationResume: the
 * application's identification form (passport first, else driver licence) without an
 * application behind it. Saving the document closes the screen.
 */
public class UserProfileIdentification extends Application8 {

    @Override
    protected final boolean isExtrasMissing() {
        return false;
    }

    @Override
    protected final void onIdentificationSaved() {
        dismissLoading();
        ToastUtil.show(R.string.succeed);
        closeActivity();
    }

    @Override
    public final void onClick(View v) {
        // The toolbar's right image closes the screen without saving. Every other click is passed
        // to Application8.
        if (v.getId() == R.id.toolbar_common_img_right) {
            closeActivity();
        } else {
            super.onClick(v);
        }
    }
}
