package com.obtalor.oneroof.ui_app.suburb_analyze;

import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.bean.SchoolsBean;
import com.obtalor.baseutils.okhttp.HttpListener;

import java.util.ArrayList;

import okhttp3.Headers;

class SuburbProfileDetails$3 implements HttpListener {
    final SuburbProfileDetails activity;

    SuburbProfileDetails$3(SuburbProfileDetails suburbProfileDetails) {
        this.activity = suburbProfileDetails;
    }

    /**
     * On failure the map entrance simply receives no school data.
     */
    @Override
    public void HttpFail(int i) {
    }

    @Override
    public void HttpSucceed(int i, String str, Headers headers, Object t) {
        // Every school returned for the suburb is marked zoned, and the zoned-change option is
        // hidden.
        SchoolBean[] schoolBeanArr = (SchoolBean[]) t;
        SchoolsBean schoolsBean = new SchoolsBean();
        ArrayList<SchoolBean> arrayList = new ArrayList<>();
        for (SchoolBean schoolBean : schoolBeanArr) {
            schoolBean.setZoned(true);
            arrayList.add(schoolBean);
        }
        schoolsBean.setZoned(arrayList);
        schoolsBean.setShowZonedChange(false);
        SuburbProfileDetails.getHouseMapEntrance(this.activity).setSchoolData(schoolsBean);
    }
}
