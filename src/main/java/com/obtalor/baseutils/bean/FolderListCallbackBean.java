/*
 * Bundles an array of folder beans with five integer counts: total, list, offline, offline-all and
 * new. Each count is an independent int that defaults to 0, and none is derived from the beans
 * array here.
 */
package com.obtalor.baseutils.bean;

public class FolderListCallbackBean {
    private int totalCount;
    private int listCount;
    private int offlineCount;
    private int offlineAllCount;
    private int newCount;
    private FolderListBean[] beans;

    /**
     * Returns the stored array itself, or null when setBeans was never called.
     */
    public FolderListBean[] getBeans() {
        return beans;
    }

    /**
     * listCount is set separately from beans, so it need not equal beans.length.
     */
    public int getListCount() {
        return listCount;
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

    public void setBeans(FolderListBean[] beans) {
        this.beans = beans;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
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
