/*
 * Passes clicks on to the agent registration screen it was built with. Only kind 8 calls the
 * static submit on that activity; every other kind makes its clicks do nothing.
 */
package com.braze.ui.inappmessage;

import android.view.View;

import com.obtalor.oneroof.activity.enquiry.MainAgentRegister;

/** Click on the agent registration screen: kind 8 submits the form. */
public final class AgentRegisterSubmitListener implements View.OnClickListener {

    private final MainAgentRegister activity;
    private final int kind;

    public AgentRegisterSubmitListener(MainAgentRegister activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 8) {
            MainAgentRegister.submit(activity);
        }
    }
}
