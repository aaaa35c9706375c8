/*
 * Static helper that starts a request parameter map from one key/value pair, so callers can keep
 * adding parameters to the map it returns.
 */
package com.facebook.appevents;

import java.util.HashMap;

/** Builds request parameter maps for the app's API calls. */
public final class ParamMaps {

    private ParamMaps() {
    }

    /** A new, mutable map holding the one entry. */
    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
