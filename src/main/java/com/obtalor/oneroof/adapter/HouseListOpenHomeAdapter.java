/*
 * Binds an open-home day chip with its count and label. Days with no open homes are greyed out on
 * a grey oval, other days show white text on a green oval, and a selected day gets a grey row
 * background.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseListOpenHomeBean;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseListOpenHomeAdapter extends BaseQuickAdapter<HouseListOpenHomeBean, BaseViewHolder> {

    public HouseListOpenHomeAdapter(@Nullable List<HouseListOpenHomeBean> data) {
        super(R.layout.house_list_open_home_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListOpenHomeBean item) {
        helper.setText(R.id.layoutTop_number, item.getCount());
        helper.setText(R.id.layoutTop_day, item.getLabel());

        // An empty count and the literal "0" both mean no open homes; each branch sets both
        // colours and the badge background so a recycled row keeps nothing from its previous item.
        if (TextUtils.isEmpty(item.getCount()) || item.getCount().equals("0")) {
            helper.setTextColor(R.id.layoutTop_day, BaseApplication.getResColor(R.color.colorGraySmall));
            helper.setTextColor(R.id.layoutTop_number, BaseApplication.getResColor(R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.layoutTop_number, R.drawable.oval_gray_10);
        } else {
            helper.setTextColor(R.id.layoutTop_day, BaseApplication.getResColor(R.color.colorGrayMore));
            helper.setTextColor(R.id.layoutTop_number, BaseApplication.getResColor(R.color.colorWhite));
            helper.setBackgroundRes(R.id.layoutTop_number, R.drawable.oval_green_10);
        }

        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.layoutTop, R.color.colorGray_eee);
        } else {
            helper.setBackgroundRes(R.id.layoutTop, R.color.colorWhite);
        }
    }
}
