package com.obtalor.baseutils.model;

public class MapBoxStyle {
    public static final String defaultUrl = "mapbox://styles/example-account/example-style";
}
