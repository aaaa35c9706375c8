/*
 * Shows each AgentSearchFilterBean as a row with its label and a right-side icon that shows
 * whether it is selected.
 */
package com.obtalor.oneroof.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.AgentSearchFilterBean;
import com.obtalor.uikit.R;

import java.util.List;

public class AgentSearchFilterAdapter extends BaseQuickAdapter {

    public AgentSearchFilterAdapter(@Nullable List data) {
        super(R.layout.item_agent_search_filter, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        AgentSearchFilterBean bean = (AgentSearchFilterBean) item;
        TextView tv = helper.getView(R.id.filter_name);
        tv.setText(bean.getLabel());
        // An icon is set in both branches so that a reused row view never keeps the icon of its
        // last item.
        if (bean.isSelect()) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_select_more_yes, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_select_more_no, 0);
        }
    }
}
