/*
 * Binds one calendar day cell from a date value: the weekday and the day of month, formatted by
 * DateUtils.getRuleTime with the patterns EEE and dd (e.g. Mon and 05). A selected day gets the
 * secondary colour background with white text. Otherwise the background is transparent, with
 * darker grey text for days that have data and lighter grey for days without.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.JourneyCalendarBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class JourneyCalendarAdapter extends BaseQuickAdapter<JourneyCalendarBean, BaseViewHolder> {

    public JourneyCalendarAdapter(@Nullable List<JourneyCalendarBean> data) {
        super(R.layout.journey_calendar_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JourneyCalendarBean item) {
        helper.setText(R.id.day, DateUtils.getRuleTime(item.getDate_int(), "EEE"));
        helper.setText(R.id.number, DateUtils.getRuleTime(item.getDate_int(), "dd"));
        // Every branch sets the background and both text colours, so a recycled cell keeps nothing
        // from the day it showed before.
        if (item.isSelect()) {
            helper.setBackgroundColor(R.id.layoutCalendarContent, BaseApplication.getResColor(R.color.secondaryColor));
            helper.setTextColor(R.id.day, BaseApplication.getResColor(R.color.colorWhite));
            helper.setTextColor(R.id.number, BaseApplication.getResColor(R.color.colorWhite));
        } else {
            helper.setBackgroundColor(R.id.layoutCalendarContent, mContext.getResources().getColor(android.R.color.transparent));
            if (item.isHaveData()) {
                helper.setTextColor(R.id.day, BaseApplication.getResColor(R.color.colorGrayMore));
                helper.setTextColor(R.id.number, BaseApplication.getResColor(R.color.colorGrayMore));
            } else {
                helper.setTextColor(R.id.day, BaseApplication.getResColor(R.color.colorGraySmall));
                helper.setTextColor(R.id.number, BaseApplication.getResColor(R.color.colorGraySmall));
            }
        }
    }
}
