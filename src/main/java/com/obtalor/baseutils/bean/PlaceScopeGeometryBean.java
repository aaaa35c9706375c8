/*
 * A holder for one field, rings: three nested levels of string lists, stored without parsing or
 * validation.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class PlaceScopeGeometryBean {
    private List<List<List<String>>> rings;

    public List<List<List<String>>> getRings() {
        return rings;
    }

    public void setRings(List<List<List<String>>> rings) {
        this.rings = rings;
    }
}
