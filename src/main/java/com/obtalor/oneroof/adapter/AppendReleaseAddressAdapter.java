/*
 * Lists address beans by their description text alone. The caller supplies the row layout, so
 * whatever layout is passed must contain item_append_release_address_tv for convert to fill.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.AppendReleaseAddressBean;
import com.obtalor.uikit.R;

import java.util.List;

public class AppendReleaseAddressAdapter extends BaseQuickAdapter<AppendReleaseAddressBean, BaseViewHolder> {


    public AppendReleaseAddressAdapter(int layoutResId, List<AppendReleaseAddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppendReleaseAddressBean bean) {
        holder.setText(R.id.item_append_release_address_tv, bean.getDescription());
    }
}
