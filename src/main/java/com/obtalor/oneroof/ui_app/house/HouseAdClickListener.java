/*
 * Holds the HouseDetails screen and the ADBean bound to one ad view. A tap offers the ad URL to
 * DynamicLinkUtils first, and only a false result passes the same URL to WebActivity, with null as
 * its last argument.
 */
package com.obtalor.oneroof.ui_app.house;

import android.view.View;

import com.obtalor.baseutils.bean.ADBean;
import com.obtalor.oneroof.activity.DynamicLinkUtils;
import com.obtalor.oneroof.ui_app.utils.WebActivity;

/**
 * Opens the ad's link in the app when it is an app link, otherwise in the web screen.
 */
public final class HouseAdClickListener implements View.OnClickListener {
    public final HouseDetails houseDetails;
    public final ADBean bean;

    public HouseAdClickListener(HouseDetails houseDetails, ADBean bean) {
        this.houseDetails = houseDetails;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        if (!DynamicLinkUtils.start(houseDetails, bean.getUrl(), false)) {
            WebActivity.start(houseDetails, bean.getUrl(), null);
        }
    }
}
