/*
 * Shows testimonial strings in a list, one string per row of item_agent_testimonials, written into
 * the row's only text view; rows have no click handling or selection state.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.uikit.R;

import java.util.List;

public class AgentTestimonialsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AgentTestimonialsAdapter(@Nullable List<String> data) {
        super(R.layout.item_agent_testimonials, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        holder.setText(R.id.item_agent_testimonials_tv, s);
    }
}
