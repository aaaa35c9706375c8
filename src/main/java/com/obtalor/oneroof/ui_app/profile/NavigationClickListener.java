/*
 * Handles a navigation click for one of two hosts, chosen by type: 0 finishes a JourneyActivity
 * with its close animation, and any other value calls SavedSearchA.toggleEdit.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;

public final class NavigationClickListener implements View.OnClickListener {

    public final int type;
    public final BaseActivity activity;

    public NavigationClickListener(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The host passed in must match the type, or the cast throws.
        switch (type) {
            case 0:
                JourneyActivity act0 = (JourneyActivity) activity;
                act0.finish();
                act0.closeActivityAnim();
                break;
            default:
                SavedSearchA.toggleEdit((SavedSearchA) activity);
                break;
        }
    }
}
