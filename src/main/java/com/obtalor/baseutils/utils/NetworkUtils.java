/*
 * Answers whether the device has an active, connected network, read from the connectivity system
 * service, with every missing piece treated as offline.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks. A null context counts as no network.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline just like a network that
        // exists but is not connected.
        return info != null && info.isConnected();
    }

    /**
     * Same as isNetworkAvailable; kept for the network-change receiver.
     */
    public static boolean isNetworkAvailableForZhou(Context context) {
        return isNetworkAvailable(context);
    }
}
