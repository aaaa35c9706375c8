/*
 * Binds agent statistics beans to rows of item_agent_stats, one bean per row. Each row shows the
 * suburb name, its total count wrapped in brackets, and a select-more icon chosen from the bean's
 * selected flag.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.AgentStatsBean;
import com.obtalor.uikit.R;

import java.util.List;

public class AgentStatsAdapter extends BaseQuickAdapter<AgentStatsBean, BaseViewHolder> {

    /**
     * A single builder serves every row this adapter binds, so each convert call must empty it
     * before appending.
     */
    private StringBuilder textBuilder = new StringBuilder();

    public AgentStatsAdapter(@Nullable List<AgentStatsBean> data) {
        super(R.layout.item_agent_stats, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AgentStatsBean bean) {
        holder.setText(R.id.item_agent_stats_tv_1, bean.getSuburb());
        textBuilder.setLength(0);
        // A total of 12 renders as "(12)".
        holder.setText(R.id.item_agent_stats_tv_2, textBuilder.append("(").append(bean.getTotalNum()).append(")"));
        if (bean.isSelect()) {
            holder.setImageResource(R.id.item_agent_stats_iv, R.mipmap.icon_select_more_yes);
        } else {
            holder.setImageResource(R.id.item_agent_stats_iv, R.mipmap.icon_select_more_no);
        }
    }
}
