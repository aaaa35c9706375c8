package com.obtalor.baseutils.model;

/**
 * Exact lowercase keys for the two display modes.
 */
public class HouseListShowType {
    //列表显示
    public static final String list = "list";
    //地图显示
    public static final String map = "map";
}
