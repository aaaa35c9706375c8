/*
 * Shows district beans as plain rows of the shared item_common_tv layout, each row carrying only
 * the district's label, with no selection or click state kept by the adapter.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.DistrictBean;
import com.obtalor.uikit.R;

import java.util.List;

public class AppendReleaseCityAdapter extends BaseQuickAdapter<DistrictBean, BaseViewHolder> {


    public AppendReleaseCityAdapter(List<DistrictBean> data) {
        super(R.layout.item_common_tv, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DistrictBean bean) {
        holder.setText(R.id.item_common_tv, bean.getLabel());
    }
}
