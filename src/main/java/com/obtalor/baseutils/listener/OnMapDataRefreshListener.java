/*
 * Single callback telling a listener to refresh map data.
 */
package com.obtalor.baseutils.listener;

public interface OnMapDataRefreshListener {
    /**
     * 通知刷新数据
     */
    void onMapDataRefresh();
}
