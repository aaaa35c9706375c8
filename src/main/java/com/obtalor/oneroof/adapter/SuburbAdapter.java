/*
 * Shows suburbs as labelled rows, each with a selected or unselected check icon taken from the
 * bean's own isSelect flag. Both icon states are set explicitly, so recycled rows show the right
 * one.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.uikit.R;

import java.util.List;

public class SuburbAdapter extends BaseQuickAdapter<SuburbBean, BaseViewHolder> {

    public SuburbAdapter(List<SuburbBean> data) {
        super(R.layout.item_suburb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuburbBean item) {
        helper.setText(R.id.item_suburb_label, item.getLabel());
        if (item.isSelect()) {
            helper.setImageResource(R.id.image_select, R.mipmap.icon_select_more_yes);
        } else {
            helper.setImageResource(R.id.image_select, R.mipmap.icon_select_more_no);
        }
    }
}
