/*
 * Renders a numbered list of inspection slots, each row showing a label with its 1-based position
 * plus formatted end and start times. Taps on the row's icon and on its start and end sections go
 * out through the adapter's item child click listener.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.AppendReleaseInspectionBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class AppendReleaseInspectionAdapter extends BaseQuickAdapter<AppendReleaseInspectionBean, BaseViewHolder> {


    private StringBuilder textBuilder = new StringBuilder();

    public AppendReleaseInspectionAdapter(int layoutResId, List<AppendReleaseInspectionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppendReleaseInspectionBean bean) {
        textBuilder.setLength(0);
        // Position 0 renders as the inspection string followed by " 1", so the numbering follows
        // the current list order.
        holder.setText(R.id.item_append_release_inspection_tv, textBuilder.append(BaseApplication.getResString(R.string.release_rent_inspection)).append(" ").append(holder.getAdapterPosition() + 1));

        // The end time fills tv_2 and the start time fills tv_3, both formatted with the CDay
        // pattern.
        holder.setText(R.id.item_append_release_inspection_tv_2, DateUtils.getRuleTime(bean.getEndTime(), DateUtils.CDay));
        holder.setText(R.id.item_append_release_inspection_tv_3, DateUtils.getRuleTime(bean.getStartTime(), DateUtils.CDay));
        holder.addOnClickListener(R.id.item_append_release_inspection_iv);
        holder.addOnClickListener(R.id.item_append_release_inspection_ll_end);

        holder.addOnClickListener(R.id.item_append_release_inspection_ll_start);
    }
}
