/*
 * Lists furniture options as rows of a label and a select-more icon, so the screen can show which
 * options are ticked; the tick comes only from each bean's selected flag.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.FurnitureBean;
import com.obtalor.uikit.R;

import java.util.List;

public class AppendReleaseFurnitureAdapter extends BaseQuickAdapter<FurnitureBean, BaseViewHolder> {
    public AppendReleaseFurnitureAdapter(List<FurnitureBean> data) {
        super(R.layout.item_append_release_furniture, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FurnitureBean bean) {
        holder.setText(R.id.item_append_release_furniture_tv, bean.getLabel());
        // Both branches set the icon, so a recycled row never keeps the previous bean's tick.
        if (bean.isSelect()) {
            holder.setImageResource(R.id.item_append_release_furniture_iv, R.mipmap.icon_select_more_yes);
        } else {
            holder.setImageResource(R.id.item_append_release_furniture_iv, R.mipmap.icon_select_more_no);
        }

    }
}
