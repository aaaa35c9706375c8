/*
 * Forwards item clicks and item-child clicks from any BaseQuickAdapter to the listeners registered
 * on the held AgentPremiumAdapter, always passing that adapter rather than the one that fired the
 * event. Both constructors set the same two fields and differ only in argument order.
 */
package com.obtalor.oneroof.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.oneroof.adapter.AgentPremiumAdapter;

public final class AgentPremiumItemClickListener implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    public final AgentPremiumAdapter adapter;
    public final AgentPremiumView premiumView;

    public AgentPremiumItemClickListener(AgentPremiumAdapter agentPremiumAdapter, AgentPremiumView agentPremiumView) {
        this.adapter = agentPremiumAdapter;
        this.premiumView = agentPremiumView;
    }

    public AgentPremiumItemClickListener(AgentPremiumView agentPremiumView, AgentPremiumAdapter agentPremiumAdapter) {
        this.premiumView = agentPremiumView;
        this.adapter = agentPremiumAdapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // A child-click listener must already be registered on the adapter before a click arrives;
        // the incoming adapter argument is ignored.
        this.adapter.getOnItemChildClickListener().onItemChildClick(this.adapter, view, i);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        this.adapter.getOnItemClickListener().onItemClick(this.adapter, view, i);
    }
}
