/*
 * Turns a tap on an agency row's office button into a call, or into revealing that office's email
 * by flagging the bean and rebinding the list.
 */
package com.obtalor.oneroof.adapter;

import android.view.View;

import com.obtalor.baseutils.bean.OfficeListBean;

/**
 * The office buttons of AgentSearchListAdapter's agency rows: 1 calls the office; 0 and 2 (the
 * "Email agency" button) show the office's email address on the button, as the office page does.
 */
public final class OfficeItemClickListener implements View.OnClickListener {

    private final AgentSearchListAdapter adapter;
    private final OfficeListBean item;
    private final int action;

    public OfficeItemClickListener(AgentSearchListAdapter adapter, OfficeListBean item, int action) {
        this.adapter = adapter;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            AgentSearchListAdapter.callOffice(adapter, item);
        } else if (!item.isShowEmail()) {
            item.setShowEmail(true);
            adapter.notifyDataSetChanged();
        }
    }
}
