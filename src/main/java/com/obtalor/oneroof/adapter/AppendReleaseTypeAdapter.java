/*
 * Shows property type beans as plain rows of the shared item_common_tv layout, one label per row,
 * with no selection or click state kept by the adapter.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.PropertyTypeBean;
import com.obtalor.uikit.R;

import java.util.List;

public class AppendReleaseTypeAdapter extends BaseQuickAdapter<PropertyTypeBean, BaseViewHolder> {
    public AppendReleaseTypeAdapter(List<PropertyTypeBean> data) {
        super(R.layout.item_common_tv, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PropertyTypeBean bean) {
        holder.setText(R.id.item_common_tv, bean.getLabel());
    }
}
