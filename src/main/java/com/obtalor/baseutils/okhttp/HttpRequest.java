/*
 * Fixes the result class for the property-track request, so callers pass only the listener that
 * HouseApi.propertyTrackType reports to.
 */
package com.obtalor.baseutils.okhttp;

import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.PropertyTrackConfigBean;

/**
 * Shortcuts for requests whose result type is always the same.
 */
public class HttpRequest {

    /**
     * The property-tracking choices, parsed into PropertyTrackConfigBean.
     */
    public static void getPropertyTrackConfig(HttpListener listener) {
        HouseApi.propertyTrackType(PropertyTrackConfigBean.class, listener);
    }
}
