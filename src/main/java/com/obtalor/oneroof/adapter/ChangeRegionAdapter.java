/*
 * Shows region beans in the item_change_region layout, one label per row, with no selection or
 * click state kept by the adapter.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.RegionBean;
import com.obtalor.uikit.R;

import java.util.List;

public class ChangeRegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {
    public ChangeRegionAdapter(List<RegionBean> data) {
        super(R.layout.item_change_region, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RegionBean bean) {
        holder.setText(R.id.item_change_region_tv, bean.getLabel());
    }
}
