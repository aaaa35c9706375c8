/*
 * Callback that receives a latitude and longitude as strings.
 */
package com.obtalor.baseutils.listener;

public interface OnJourneyListener {

    void onRemove(String lat, String lng);
}
