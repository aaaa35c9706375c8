package com.obtalor.oneroof.ui_app.suburb_analyze;

import android.text.TextUtils;
import android.widget.TextView;

import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.uikit.R;

import okhttp3.Headers;

class SuburbProfileDetails$4 implements HttpListener {
    final SuburbProfileDetails activity;
    final String type;

    SuburbProfileDetails$4(SuburbProfileDetails suburbProfileDetails, String str) {
        this.activity = suburbProfileDetails;
        this.type = str;
    }

    /**
     * A failed request leaves that list in its initial state.
     */
    @Override
    public void HttpFail(int i) {
    }

    @Override
    public void HttpSucceed(int i, String str, Headers headers, Object t) {
        HouseListBean[] houseListBeanArr = (HouseListBean[]) t;
        // A null or empty response returns early. The title view then keeps its layout visibility
        // and no adapter is set.
        if (houseListBeanArr == null || houseListBeanArr.length == 0) {
            return;
        }
        // The type given to the constructor picks the target. "1" fills the sale list and "5" the
        // rent list. Any other value changes nothing.
        if (TextUtils.equals(this.type, "1")) {
            TextView titleView = (TextView) this.activity.findViewById(R.id.sale_empty_layout);
            TextView seeMoreView = (TextView) this.activity.findViewById(R.id.see_more_realEstate);
            SuburbProfileDetails.showHouseList(this.activity,
                    SuburbProfileDetails.getSaleList(this.activity), titleView, houseListBeanArr);
        }
        if (TextUtils.equals(this.type, "5")) {
            TextView titleView = (TextView) this.activity.findViewById(R.id.rent_empty_layout);
            TextView seeMoreView = (TextView) this.activity.findViewById(R.id.see_more_rentals);
            SuburbProfileDetails.showHouseList(this.activity,
                    SuburbProfileDetails.getRentList(this.activity), titleView, houseListBeanArr);
        }
    }
}
