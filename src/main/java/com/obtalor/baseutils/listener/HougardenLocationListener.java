/*
 * Callback for a location lookup, giving latitude and longitude or failure.
 */
package com.obtalor.baseutils.listener;

import org.jetbrains.annotations.NotNull;

public interface HougardenLocationListener {
    void succeed(@NotNull Double lat,@NotNull Double lng);

    void fail();
}
