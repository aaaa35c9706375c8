// Stand-in for Mapbox's accounts library (com.mapbox.mapboxsdk:mapbox-android-accounts, not served):
// the two calls the Maps SDK's AccountsManager makes when Mapbox.getInstance starts.
package com.mapbox.android.accounts.v1;

import java.util.UUID;

public final class MapboxAccounts {
    private MapboxAccounts() {}

    /** A fresh end-user id; the SDK stores it and reuses it. */
    public static String obtainEndUserId() {
        return UUID.randomUUID().toString();
    }

    /** The maps SKU token for that user: a fixed prefix, the user id and the time it was made. */
    public static String obtainMapsSkuUserToken(String userId) {
        return "100" + userId + "-" + System.currentTimeMillis();
    }
}
