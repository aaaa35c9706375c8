/*
 * Adapts PropertyMap to a Kotlin four-argument function: invoke casts each argument to Boolean,
 * passes them in the same order to updateFilters, and returns null.
 */
package com.obtalor.oneroof.ui_app.property;

import kotlin.jvm.functions.Function4;

public final class PropertyMapAction implements Function4 {

    public final PropertyMap map;
    public PropertyMapAction(PropertyMap propertyMap) {
        this.map = propertyMap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        PropertyMap.updateFilters(this.map, (Boolean) obj, (Boolean) obj2, (Boolean) obj3, (Boolean) obj4);
        return null;
    }
}
