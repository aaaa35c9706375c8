/*
 * Lists districts as selectable rows with a label, an optional badge for the number of checked
 * suburbs, and selected styling for the current district.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.DistrictBean;
import com.obtalor.uikit.R;

import java.util.List;

public class DistrictAdapter extends BaseQuickAdapter<DistrictBean, BaseViewHolder> {
    public DistrictAdapter(List<DistrictBean> data) {
        super(R.layout.item_district, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DistrictBean bean) {
        holder.setText(R.id.item_district_tv, bean.getLabel());
        // The badge appears only when the count is not null, empty or "0", so "3" shows it and "0"
        // hides it.
        if (!TextUtils.isEmpty(bean.getCheckSuburbNum()) && !bean.getCheckSuburbNum().equals("0")) {
            holder.setVisible(R.id.item_district_tv_num, true);
            holder.setText(R.id.item_district_tv_num, bean.getCheckSuburbNum());
        } else {
            holder.setVisible(R.id.item_district_tv_num, false);
        }
        // The selected district gets the secondary text colour on a white background; the others
        // get grey text on the grey background.
        if (bean.isSelect()) {
            holder.setTextColor(R.id.item_district_tv, BaseApplication.getResColor(R.color.secondaryColor));
            holder.setBackgroundRes(R.id.item_district_ll, R.color.colorWhite);
        } else {
            holder.setTextColor(R.id.item_district_tv, BaseApplication.getResColor(R.color.colorGraySuitable));
            holder.setBackgroundRes(R.id.item_district_ll, R.color.colorGray_bg);
        }
    }
}
