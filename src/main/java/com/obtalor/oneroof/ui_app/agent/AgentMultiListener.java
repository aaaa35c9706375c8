package com.obtalor.oneroof.ui_app.agent;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.view.SearchEditText;

/**
 * Each callback casts the target to a different type. Item clicks need AgentList for id 1 and
 * MailAgent otherwise. String callbacks need MailAgent, and search changes need
 * AgentReviewAddress. actionId matters only for item clicks.
 */
public final class AgentMultiListener implements OnStringBackListener, BaseQuickAdapter.OnItemClickListener, SearchEditText.OnSearchListener {

    public final int actionId;
    public final Object target;

    public AgentMultiListener(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (this.actionId) {
            case 1:
                AgentList.openItemDetail((AgentList) this.target, i);
                return;
            default:
                ((MailAgent) this.target).onListItemClick(i);
                return;
        }
    }

    @Override
    public void onStringBack(String str) {
        ((MailAgent) this.target).handleStringBack(str);
    }

    @Override
    public void onSearchTextChange() {
        ((AgentReviewAddress) this.target).searchAddresses();
    }
}
