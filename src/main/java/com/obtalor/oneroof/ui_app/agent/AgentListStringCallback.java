/*
 * Implements Kotlin's Function1 so it can stand wherever a (String) -> Unit is expected, passing
 * each string unchanged to AgentList.applyFilter and returning Unit.
 */
package com.obtalor.oneroof.ui_app.agent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Confirm callback of the agent filter popup: the chosen filter values, joined by "_", replace
 * the list's filters.
 */
public final class AgentListStringCallback implements Function1<String, Unit> {
    private final AgentList activity;

    public AgentListStringCallback(AgentList activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(String result) {
        AgentList.applyFilter(activity, result);
        return Unit.INSTANCE;
    }
}
