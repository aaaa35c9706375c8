/*
 * Lists agents as numbered cards. Each row shows a heading made from the agent label and a
 * two-digit position number, then the agent's name, phone number and email.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.AgentBean;
import com.obtalor.uikit.R;

import java.util.List;

public class ApplicationAgentAdapter extends BaseQuickAdapter<AgentBean, BaseViewHolder> {
    /**
     * Every row shares this builder, so convert empties it before building each heading.
     */
    private StringBuilder textBuilder = new StringBuilder();

    public ApplicationAgentAdapter(List<AgentBean> data) {
        super(R.layout.item_application_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AgentBean bean) {
        textBuilder.setLength(0);
        // Positions below 9 get a leading zero: position 0 shows "01" and position 8 shows "09",
        // while position 9 shows "10" with no padding.
        if (holder.getAdapterPosition() < 9) {
            textBuilder.append(BaseApplication.getResString(R.string.house_rent_application_6_agent));
            textBuilder.append(" 0");
            textBuilder.append(holder.getAdapterPosition() + 1);
        } else {
            textBuilder.append(BaseApplication.getResString(R.string.house_rent_application_6_agent));
            textBuilder.append(" ");
            textBuilder.append(holder.getAdapterPosition() + 1);
        }

        holder.setText(R.id.item_application_agent_tv_1, textBuilder.toString());
        holder.setText(R.id.item_application_agent_tv_2, bean.getName());
        holder.setText(R.id.item_application_agent_tv_3, bean.getPhone_number());
        holder.setText(R.id.item_application_agent_tv_4, bean.getEmail());
    }
}
