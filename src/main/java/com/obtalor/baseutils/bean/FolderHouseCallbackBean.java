/*
 * Bundles an array of houses with four integer counts: total, offline, offline-all and new. The
 * counts are plain ints that default to 0 and are set independently, so nothing here ties them to
 * the array length or to each other.
 */
package com.obtalor.baseutils.bean;

public class FolderHouseCallbackBean {
    private int totalCount;
    private int offlineCount;
    private int offlineAllCount;
    private int newCount;
    private HouseListBean[] houses;

    /**
     * Returns the stored array, not a copy.
     */
    public HouseListBean[] getHouses() {
        return houses;
    }

    public int getNewCount() {
        return newCount;
    }

    public int getOfflineAllCount() {
        return offlineAllCount;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setHouses(HouseListBean[] houses) {
        this.houses = houses;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void setOfflineAllCount(int offlineAllCount) {
        this.offlineAllCount = offlineAllCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
