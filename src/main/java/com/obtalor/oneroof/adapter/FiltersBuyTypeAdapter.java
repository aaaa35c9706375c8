/*
 * Binds property type filter options as chips in the item_filters_buy_type_new_text layout: white
 * text on green for selected types and grey on grey for the rest.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.PropertyTypeBean;
import com.obtalor.uikit.R;

import java.util.List;

public class FiltersBuyTypeAdapter extends BaseQuickAdapter {

    public FiltersBuyTypeAdapter(List data) {
        // Delegates to the two-argument constructor, so both constructors end up with the same
        // layout and data.
        this(data, false);
    }

    public FiltersBuyTypeAdapter(List<PropertyTypeBean> data, boolean b) {
        super(R.layout.item_filters_buy_type_new_text, data);
    }


    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        PropertyTypeBean bean = (PropertyTypeBean) item;
        helper.setText(R.id.txt_title, bean.getLabel());
        // Both branches set colour and background, so a recycled chip never keeps the look of an
        // earlier item.
        if (bean.isSelect()) {
            helper.setTextColor(R.id.txt_title, BaseApplication.getResColor(R.color.colorWhite));
            helper.setBackgroundRes(R.id.txt_title, R.drawable.drawable_filters_green);
        } else {
            helper.setTextColor(R.id.txt_title, BaseApplication.getResColor(R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.txt_title, R.drawable.drawable_filters_gray);
        }
    }
}
