/*
 * Adapts a Kotlin two-argument function to one of two screens. Id 0 reads the arguments as a View
 * and a filter bean and opens AgentList's filter popup. Any other id reads them as an Integer and
 * a String and forwards the Integer to MailAgent.
 */
package com.obtalor.oneroof.ui_app.agent;

import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.HouseListFilterBean;

import kotlin.jvm.functions.Function2;

public final class AgentDualCallback implements Function2 {
    public final int actionId;
    public final BaseActivity activity;

    public AgentDualCallback(BaseActivity baseActivity, int i) {
        this.actionId = i;
        this.activity = baseActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The activity cast depends on actionId. Id 0 needs an AgentList, and any other id needs a
        // MailAgent, or the cast throws ClassCastException.
        switch (this.actionId) {
            case 0:
                View view = (View) obj;
                AgentList.showFilterPopup((AgentList) this.activity, view, (HouseListFilterBean) obj2);
                break;
            default:
                Integer num = (Integer) obj;
                String str = (String) obj2;
                ((MailAgent) this.activity).onOptionSelected(num);
                break;
        }
        // Both branches return null to the Kotlin caller.
        return null;
    }
}
