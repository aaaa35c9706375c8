/*
 * Adapts a Kotlin one-argument function to AgentList.applyFilter. It casts the argument to String,
 * passes it along with the wrapped AgentList, and returns null.
 */
package com.obtalor.oneroof.ui_app.agent;

import kotlin.jvm.functions.Function1;

public final class DeleteConfirmListener implements Function1 {

    public final AgentList agentList;

    public DeleteConfirmListener(AgentList agentList) {
        this.agentList = agentList;
    }

    @Override
    public final Object invoke(Object obj) {
        AgentList.applyFilter(this.agentList, (String) obj);
        return null;
    }
}
