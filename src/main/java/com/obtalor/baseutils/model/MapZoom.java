/*
 * Float map zoom levels from 5.2 up to 18; a larger value gives a closer view.
 */
package com.obtalor.baseutils.model;

public class MapZoom {
    //整个新西兰
    public static final float NEW_ZEALAND_ZOOM = 5.2f;
    //局域
    public static final float REGION_ZOOM = 12f;
    //suburb
    public static final float SUBURB_ZOOM = 14F;
    //街道
    public static final float STREET_ZOOM = 16F;
    //具体的房子
    public static final float PROPERTY_ZOOM = 18f;
}
