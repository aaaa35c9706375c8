/*
 * Dispatches clicks by an int type. Types 0 and 1 send the primary or secondary click to the held
 * PropertyRegister. Any other value opens PropertySearch in callback mode from a HouseInfoMap with
 * no fragment, so start launches it for a result with request code 0.
 */
package com.obtalor.oneroof.ui_app.property;

import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;

public final class PropertyClickListener implements View.OnClickListener {

    public final int type;
    public final BaseActivity activity;
    public PropertyClickListener(BaseActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity baseActivity = this.activity;
        switch (this.type) {
            case 0:
                PropertyRegister.onPrimaryClick((PropertyRegister) baseActivity);
                break;
            case 1:
                PropertyRegister.onSecondaryClick((PropertyRegister) baseActivity);
                break;
            default:
                HouseInfoMap mapActivity = (HouseInfoMap) baseActivity;
                int i = HouseInfoMap.DEFAULT_TYPE;
                mapActivity.getClass();
                PropertySearch.start(mapActivity, true, null);
                break;
        }
    }
}
