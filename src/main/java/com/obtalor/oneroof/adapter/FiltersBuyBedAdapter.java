/*
 * Binds bedroom filter options to the fixed item_filters_buy_bed layout. Each title is shown as a
 * chip, white on a green background when selected and grey on a grey background otherwise.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.FiltersBedBean;
import com.obtalor.uikit.R;

import java.util.List;

public class FiltersBuyBedAdapter extends BaseQuickAdapter {

    public FiltersBuyBedAdapter(List data) {
        super(R.layout.item_filters_buy_bed, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        // Every item must be a FiltersBedBean; the cast throws for any other type.
        FiltersBedBean bedBean = (FiltersBedBean) item;
        helper.setText(R.id.txt_title, bedBean.getTitle());
        if (bedBean.isSelect()) {
            helper.setTextColor(R.id.txt_title, BaseApplication.getResColor(R.color.colorWhite));
            helper.setBackgroundRes(R.id.txt_title, R.drawable.drawable_filters_green);
        } else {
            helper.setTextColor(R.id.txt_title, BaseApplication.getResColor(R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.txt_title, R.drawable.drawable_filters_gray);
        }
    }
}
