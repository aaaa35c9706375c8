/*
 * Adapts PropertyDetails to a Kotlin no-argument function: each invoke calls openAgents on the
 * held details and returns null.
 */
package com.obtalor.oneroof.ui_app.property;

import kotlin.jvm.functions.Function0;

public final class PropertyDetailsCallback implements Function0 {
    public final PropertyDetails details;
    public PropertyDetailsCallback(PropertyDetails details) {
        this.details = details;
    }

    @Override
    public final Object invoke() {
        PropertyDetails.openAgents(details);
        return null;
    }
}
