/*
 * Forwards item taps and search text changes from AgentSearchSuburb's adapter and search field to
 * that activity's static selectItem and onSearchChanged.
 */
package com.obtalor.oneroof.ui_app.agent;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.view.SearchEditText;

public final class AgentSearchSuburbListener implements BaseQuickAdapter.OnItemClickListener, SearchEditText.OnSearchListener {

    public final AgentSearchSuburb suburb;

    public AgentSearchSuburbListener(AgentSearchSuburb agentSearchSuburb) {
        this.suburb = agentSearchSuburb;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The adapter position indexes AgentSearchSuburb's items list directly.
        AgentSearchSuburb.selectItem(this.suburb, i);
    }

    @Override
    public void onSearchTextChange() {
        AgentSearchSuburb.onSearchChanged(this.suburb);
    }
}
