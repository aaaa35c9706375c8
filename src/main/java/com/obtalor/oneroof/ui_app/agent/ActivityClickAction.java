package com.obtalor.oneroof.ui_app.agent;

import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;

/**
 * Click listener of AgentSearchSuburb: casts the activity to AgentSearchSuburb and closes it, so
 * only that screen may use it. (AgentChat submits through its own inline listener.)
 */
public final class ActivityClickAction implements View.OnClickListener {

    public final int actionId;
    public final BaseActivity activity;

    public ActivityClickAction(BaseActivity baseActivity , int i) {
        this.actionId = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity baseActivity = this.activity;
        switch (this.actionId) {
            default:
                int i = AgentSearchSuburb.DEFAULT_SEARCH_TYPE;
                ((AgentSearchSuburb) baseActivity).finish();
                ((AgentSearchSuburb) baseActivity).closeActivityAnimVertical();
                return;
        }
    }
}
