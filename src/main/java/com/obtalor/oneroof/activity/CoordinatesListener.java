/*
 * Forwards each location fix to AnalyzeApi.coordinates, converting both values with
 * String.valueOf, so a latitude of -36.85 is sent as "-36.85".
 */
package com.obtalor.oneroof.activity;

import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.listener.HougardenLocationListener;

import org.jetbrains.annotations.NotNull;

class CoordinatesListener implements HougardenLocationListener {
    @Override
    public void succeed(@NotNull Double latitude, @NotNull Double longitude) {
        AnalyzeApi.coordinates(0, String.valueOf(latitude), String.valueOf(longitude), null);
    }

    @Override
    public void fail() {
    }
}
