/*
 * Routes a tapped agent button to one static action of AgentSearchListAdapter, chosen by the code
 * fixed when the listener was built for that row's bean.
 */
package com.obtalor.oneroof.adapter;

import android.view.View;

import com.obtalor.baseutils.bean.AgentListBean;

/**
 * The agent buttons of AgentSearchListAdapter's rows, one action per code: sales rows use 4
 * (call), 5 (email), 6 (chat); rental rows 7 (call), 8 (email), 1 (chat); rated premium rows 2
 * (email); premium rows 0 (call) and 3 (email).
 */
public final class ItemClickListener implements View.OnClickListener {

    private final AgentSearchListAdapter adapter;
    private final AgentListBean item;
    private final int action;

    /**
     * Each row builds its own listeners, so item is the bean that row showed when it was bound.
     */
    public ItemClickListener(AgentSearchListAdapter adapter, AgentListBean item, int action) {
        this.adapter = adapter;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                AgentSearchListAdapter.callAgentOnly(adapter, item);
                break;
            case 1:
                AgentSearchListAdapter.openAgentChat(adapter, item);
                break;
            case 2:
                AgentSearchListAdapter.sendAgentMailFromList(adapter, item);
                break;
            case 3:
                AgentSearchListAdapter.sendAgentMailFromGrid(adapter, item);
                break;
            case 4:
                AgentSearchListAdapter.callAndRecordAgent(adapter, item);
                break;
            case 5:
                AgentSearchListAdapter.sendAgentEnquiry(adapter, item);
                break;
            case 6:
                AgentSearchListAdapter.chatWithAgent(adapter, item);
                break;
            case 7:
                AgentSearchListAdapter.dialAndRecordAgent(adapter, item);
                break;
            // Code 8 lands here, and so does any code not listed above.
            default:
                AgentSearchListAdapter.openAgentEnquiry(adapter, item);
                break;
        }
    }
}
