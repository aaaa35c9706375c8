/*
 * Shows suburb-profile filter values as chip-like items in the item_house_filters layout. A
 * selected value gets white text on the green background drawable. An unselected one gets gray
 * text on the gray drawable. The selection state lives in each bean, so callers change isSelect
 * and redraw to restyle.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.SuburbProfileFilterValueBean;
import com.obtalor.uikit.R;

import java.util.List;

public class SuburbProfileFilterAdapter extends BaseQuickAdapter<SuburbProfileFilterValueBean, BaseViewHolder> {

    public SuburbProfileFilterAdapter(List<SuburbProfileFilterValueBean> data) {
        super(R.layout.item_house_filters, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuburbProfileFilterValueBean item) {
        helper.setText(R.id.text_filter_item, item.getLabel());
        // The colour and the background are set in both branches, so a recycled chip never keeps
        // the other state's style.
        if (item.isSelect()) {
            helper.setTextColor(R.id.text_filter_item, BaseApplication.getResColor(R.color.colorWhite));
            helper.setBackgroundRes(R.id.text_filter_item, R.drawable.drawable_filters_green);
        } else {
            helper.setTextColor(R.id.text_filter_item, BaseApplication.getResColor(R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.text_filter_item, R.drawable.drawable_filters_gray);
        }
    }


}
