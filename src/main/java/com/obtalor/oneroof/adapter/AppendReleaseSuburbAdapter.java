/*
 * Shows suburb beans as plain rows of the shared item_common_tv layout, each holding only the
 * suburb's label; the adapter keeps no selection or click state of its own.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.uikit.R;

import java.util.List;

public class AppendReleaseSuburbAdapter extends BaseQuickAdapter<SuburbBean, BaseViewHolder> {
    public AppendReleaseSuburbAdapter(List<SuburbBean> data) {
        super(R.layout.item_common_tv, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SuburbBean bean) {
        holder.setText(R.id.item_common_tv, bean.getLabel());
    }
}
